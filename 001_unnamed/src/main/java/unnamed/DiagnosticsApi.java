package unnamed;

// a JSON request body, kept as text until its fields are read
public final class DiagnosticsApi extends BaseRecord2 {
    public final String codec;

    public DiagnosticsApi(String codec) {
        this.codec = codec;
    }
}
