/*
 * A shared EventSizer, built once at class load from the STRING and MESSAGE wire types and the
 * PreferenceValue default instance.
 */
package unnamed;

import com.google.protobuf.WireFormat;

public abstract class SerializerHolder {
    public static final EventSizer SERIALIZER = new EventSizer(WireFormat.FieldType.STRING, WireFormat.FieldType.MESSAGE, PreferenceValue.defaultInstance());
}
