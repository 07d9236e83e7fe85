package unnamed;

/** A found file candidate as recorded on the target: its data, name and label. */
public final class PreviewResponse {
    public final Object data;
    public final String name;
    public final String label;

    public PreviewResponse(Object data, String name, String label) {
        this.data = data;
        this.name = name;
        this.label = label;
    }
}
