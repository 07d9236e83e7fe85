package unnamed;

// a JSON request body, kept as text until its fields are read
public final class JsonBody extends BaseRecord2 {
    public final String text;

    public JsonBody(String text) {
        this.text = text;
    }
}
