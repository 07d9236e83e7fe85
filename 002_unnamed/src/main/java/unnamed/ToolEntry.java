package unnamed;

/**
 * One registered device tool: its kind, its tag and the running tool itself.
 */
public final class ToolEntry {
    public final String kind;
    public final String tag;
    public final Object value;

    public ToolEntry(String kind, String tag, Object value) {
        this.kind = kind;
        this.tag = tag;
        this.value = value;
    }
}
