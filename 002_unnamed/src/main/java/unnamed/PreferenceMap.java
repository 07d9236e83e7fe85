package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The datastore preferences file message PreferenceMap { map<string, Value> preferences = 1; }
 * (PreferencesProto.PreferenceMap role), read and written through protobuf-javalite's coded
 * streams. A malformed file gives a ParseException.
 */
public final class PreferenceMap implements SerializableMessage {
    public final LinkedHashMap<String, PreferenceValue> preferences = new LinkedHashMap<>();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new PreferenceMap(), o -> {
            PreferenceMap copy = new PreferenceMap();
            copy.preferences.putAll(((PreferenceMap) o).preferences);
            return copy;
        });
    }

    public static Map mutablePreferencesMap(PreferenceMap message) {
        return message.preferences;
    }

    public Map getPreferences() {
        return java.util.Collections.unmodifiableMap(preferences);
    }

    public static PreferenceMap parseFrom(InputStream input) throws ParseException {
        PreferenceMap message = new PreferenceMap();
        try {
            CodedInputStream in = CodedInputStream.newInstance(input);
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return message;
                }
                if (tag != 10) {
                    if (!in.skipField(tag)) {
                        return message;
                    }
                    continue;
                }
                int limit = in.pushLimit(in.readRawVarint32());
                String key = "";
                PreferenceValue value = PreferenceValue.defaultInstance();
                while (true) {
                    int entryTag = in.readTag();
                    if (entryTag == 0) {
                        break;
                    } else if (entryTag == 10) {
                        key = in.readStringRequireUtf8();
                    } else if (entryTag == 18) {
                        int valueLimit = in.pushLimit(in.readRawVarint32());
                        value = PreferenceValue.parse(in);
                        in.popLimit(valueLimit);
                    } else if (!in.skipField(entryTag)) {
                        break;
                    }
                }
                in.popLimit(limit);
                message.preferences.put(key, value);
            }
        } catch (InvalidProtocolBufferException e) {
            throw new ParseException(e.getMessage(), e);
        } catch (IOException e) {
            throw new ParseException(e.getMessage(), e);
        }
    }

    private static int entrySize(String key, PreferenceValue value) {
        int valueSize = value.serializedSize();
        return CodedOutputStream.computeStringSize(1, key) + CodedOutputStream.computeTagSize(2)
                + CodedOutputStream.computeUInt32SizeNoTag(valueSize) + valueSize;
    }

    @Override
    public int serializedSize(Object schema) {
        int size = 0;
        for (Map.Entry<String, PreferenceValue> entry : preferences.entrySet()) {
            int entrySize = entrySize(entry.getKey(), entry.getValue());
            size += CodedOutputStream.computeTagSize(1) + CodedOutputStream.computeUInt32SizeNoTag(entrySize) + entrySize;
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        CodedOutputStream out = output.stream;
        for (Map.Entry<String, PreferenceValue> entry : preferences.entrySet()) {
            out.writeTag(1, 2);
            out.writeUInt32NoTag(entrySize(entry.getKey(), entry.getValue()));
            out.writeString(1, entry.getKey());
            out.writeTag(2, 2);
            out.writeUInt32NoTag(entry.getValue().serializedSize());
            entry.getValue().writeTo(out);
        }
        output.wrote();
    }
}
