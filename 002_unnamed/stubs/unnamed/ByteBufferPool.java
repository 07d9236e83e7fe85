// Stand-in for io.flutter.plugin.common.BasicMessageChannel as GroupApiSetup, AutomationHost and the webview
// relays name it (Flutter engine, not rebuilt). Other files use the name for other roles (a protobuf map
// entry codec, the shared_preferences store, the accessibility channel); those are not written here.
package unnamed;

public class ByteBufferPool extends MessageChannel {
    /** The engine's native side, as the accessibility channel role holds it. */
    public Object jni;

    public ByteBufferPool(SuspendContinuation3 messenger, String name, CertificateValueFactory codec) {
        super(messenger, name, codec);
    }

    // The protobuf map entry role (MapEntryLite's metadata, as EventSizer sizes entries): key and value
    // field types and the value's default.
    public Object keyType;
    public Object valueType;
    public Object defaultValue;

    public ByteBufferPool(com.google.protobuf.WireFormat.FieldType keyType, com.google.protobuf.WireFormat.FieldType valueType, Object defaultValue) {
        super(null, null, null);
        this.keyType = keyType;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }

    // The text view attribute role (androidx TintTypedArray, as the text helper reads a font): the wrapped
    // TypedArray, and a font resource read through it.
    public Object attributes;

    public android.graphics.Typeface getFont(int index, int style, Object callback) {
        return ((android.content.res.TypedArray) attributes).getFont(index);
    }
}
