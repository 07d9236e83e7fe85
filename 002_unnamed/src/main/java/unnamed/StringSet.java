package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * The datastore preferences message StringSet { repeated string strings = 1; }
 * (PreferencesProto.StringSet role), read and written through protobuf-javalite's coded streams.
 */
public final class StringSet {
    public StringListProto strings = new StringListProto();

    public StringListProto getStrings() {
        return strings;
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new StringSet(), o -> {
            StringSet copy = new StringSet();
            copy.strings = new StringListProto(((StringSet) o).strings);
            return copy;
        });
    }

    public static void addAllStrings(StringSet set, Iterable values) {
        for (Object value : values) {
            set.strings.add((String) value);
        }
    }

    int serializedSize() {
        int size = 0;
        for (String s : strings) {
            size += CodedOutputStream.computeStringSize(1, s);
        }
        return size;
    }

    void writeTo(CodedOutputStream out) throws IOException {
        for (String s : strings) {
            out.writeString(1, s);
        }
    }

    static StringSet parse(CodedInputStream in) throws IOException {
        StringSet set = new StringSet();
        while (true) {
            int tag = in.readTag();
            if (tag == 0) {
                return set;
            }
            if (tag == 10) {
                set.strings.add(in.readStringRequireUtf8());
            } else if (!in.skipField(tag)) {
                return set;
            }
        }
    }
}
