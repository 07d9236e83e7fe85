package unnamed;

public abstract class SerializerHolder {
    /**
     * One shared EventSizer: STRING key, MESSAGE value, PreferenceValue default.
     */
    public static final EventSizer SERIALIZER = new EventSizer(WireFieldType.STRING, WireFieldType.MESSAGE, PreferenceValue.defaultInstance());
}
