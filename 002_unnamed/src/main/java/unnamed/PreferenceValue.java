package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * The datastore preferences message Value (PreferencesProto.Value role): one of boolean (1),
 * float (2), integer (3), long (4), string (5), string_set (6), double (7), bytes (8), read and
 * written through protobuf-javalite's coded streams. getValueCase() gives the field number set,
 * 0 when none is.
 */
public final class PreferenceValue {
    private static final PreferenceValue DEFAULT_INSTANCE = new PreferenceValue();
    public int valueCase;
    public Object value;

    public static PreferenceValue defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new PreferenceValue(), o -> {
            PreferenceValue copy = new PreferenceValue();
            copy.valueCase = ((PreferenceValue) o).valueCase;
            copy.value = ((PreferenceValue) o).value;
            return copy;
        });
    }

    public int getValueCase() {
        return valueCase;
    }

    public boolean getBoolean() {
        return valueCase == 1 && (Boolean) value;
    }

    public float getFloat() {
        return valueCase == 2 ? (Float) value : 0f;
    }

    public int getInteger() {
        return valueCase == 3 ? (Integer) value : 0;
    }

    public long getLong() {
        return valueCase == 4 ? (Long) value : 0L;
    }

    public String getString() {
        return valueCase == 5 ? (String) value : "";
    }

    public StringSet getStringSet() {
        return valueCase == 6 ? (StringSet) value : new StringSet();
    }

    public double getDouble() {
        return valueCase == 7 ? (Double) value : 0d;
    }

    public ByteString getBytes() {
        return valueCase == 8 ? (ByteString) value : ByteString.EMPTY;
    }

    private static void set(PreferenceValue message, int valueCase, Object value) {
        message.valueCase = valueCase;
        message.value = value;
    }

    public static void setBoolean(PreferenceValue message, boolean value) {
        set(message, 1, value);
    }

    public static void setFloat(PreferenceValue message, float value) {
        set(message, 2, value);
    }

    public static void setInteger(PreferenceValue message, int value) {
        set(message, 3, value);
    }

    public static void setLong(PreferenceValue message, long value) {
        set(message, 4, value);
    }

    public static void setString(PreferenceValue message, String value) {
        set(message, 5, value);
    }

    public static void setStringSet(PreferenceValue message, StringSet value) {
        set(message, 6, value);
    }

    public static void setDouble(PreferenceValue message, double value) {
        set(message, 7, value);
    }

    public static void setBytes(PreferenceValue message, ByteString value) {
        set(message, 8, value);
    }

    int serializedSize() {
        switch (valueCase) {
            case 1: return CodedOutputStream.computeBoolSize(1, (Boolean) value);
            case 2: return CodedOutputStream.computeFloatSize(2, (Float) value);
            case 3: return CodedOutputStream.computeInt32Size(3, (Integer) value);
            case 4: return CodedOutputStream.computeInt64Size(4, (Long) value);
            case 5: return CodedOutputStream.computeStringSize(5, (String) value);
            case 6: {
                int size = ((StringSet) value).serializedSize();
                return CodedOutputStream.computeTagSize(6) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
            }
            case 7: return CodedOutputStream.computeDoubleSize(7, (Double) value);
            case 8: return CodedOutputStream.computeBytesSize(8, ((ByteString) value).bytes);
            default: return 0;
        }
    }

    void writeTo(CodedOutputStream out) throws IOException {
        switch (valueCase) {
            case 1: out.writeBool(1, (Boolean) value); break;
            case 2: out.writeFloat(2, (Float) value); break;
            case 3: out.writeInt32(3, (Integer) value); break;
            case 4: out.writeInt64(4, (Long) value); break;
            case 5: out.writeString(5, (String) value); break;
            case 6:
                out.writeTag(6, 2);
                out.writeUInt32NoTag(((StringSet) value).serializedSize());
                ((StringSet) value).writeTo(out);
                break;
            case 7: out.writeDouble(7, (Double) value); break;
            case 8: out.writeBytes(8, ((ByteString) value).bytes); break;
            default: break;
        }
    }

    static PreferenceValue parse(CodedInputStream in) throws IOException {
        PreferenceValue message = new PreferenceValue();
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return message;
                case 8: set(message, 1, in.readBool()); break;
                case 21: set(message, 2, in.readFloat()); break;
                case 24: set(message, 3, in.readInt32()); break;
                case 32: set(message, 4, in.readInt64()); break;
                case 42: set(message, 5, in.readStringRequireUtf8()); break;
                case 50: {
                    int limit = in.pushLimit(in.readRawVarint32());
                    set(message, 6, StringSet.parse(in));
                    in.popLimit(limit);
                    break;
                }
                case 57: set(message, 7, in.readDouble()); break;
                case 66: set(message, 8, new ByteString(in.readBytes())); break;
                default:
                    if (!in.skipField(tag)) {
                        return message;
                    }
            }
        }
    }
}
