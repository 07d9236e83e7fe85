package unnamed;

import com.google.protobuf.WireFormat;

/**
 * Computes encoded sizes of map entries whose key is field 1 and whose value is field 2.
 */
public final class EventSizer {
    public final ByteBufferPool codec;

    public EventSizer(WireFormat.FieldType fieldType, WireFormat.FieldType fieldType2, PreferenceValue preferenceValue) {
        this.codec = new ByteBufferPool(fieldType, fieldType2, preferenceValue);
    }

    /**
     * Returns key tag plus key payload plus value tag plus value payload. Wrong boxed types fail
     * with ClassCastException, and null fixed-width values with NullPointerException.
     */
    public static int sizeOf(ByteBufferPool codec, Object obj, Object obj2) {

        int tagSize;
        int keySize;
        int length;
        int lengthSize;
        int valueSize;

        WireFormat.FieldType type = (WireFormat.FieldType) codec.keyType;
        // read but not used
        int state = EntrySizeSupport.state;
        int keyTagSize = WireSizes.tagSize(1);
        // group fields carry a start and an end tag
        if (type == WireFormat.FieldType.GROUP) {
            tagSize = keyTagSize * 2;
        } else {
            tagSize = keyTagSize;
        }
        // Cases follow the declaration order of WireFormat.FieldType; reordering its constants changes
        // which size rule applies.
        switch (type.ordinal()) {
            // Fixed-width types only check the boxed type; their size never depends on the value.
            case 0:
                ((Double) obj).getClass();
                keySize = 8;
                break;
            case 1:
                ((Float) obj).getClass();
                keySize = 4;
                break;
            case 2:
                keySize = WireSizes.uint64Size((Long) obj);
                break;
            case 3:
                keySize = WireSizes.uint64Size((Long) obj);
                break;
            case 4:
                // The int is widened with sign extension, so a negative value is sized as a 64-bit
                // one.
                keySize = WireSizes.uint64Size(((Integer) obj).intValue());
                break;
            case 5:
                ((Long) obj).getClass();
                keySize = 8;
                break;
            case 6:
                ((Integer) obj).getClass();
                keySize = 4;
                break;
            case 7:
                ((Boolean) obj).getClass();
                keySize = 1;
                break;
            // A ByteSequence gets its own length prefix added; a String uses stringSize alone with
            // no separate prefix added.
            case 8:
                if (obj instanceof ByteSequence) {
                    length = ((ByteSequence) obj).size();
                    lengthSize = WireSizes.uint32Size(length);
                } else {
                    length = WireSizes.stringSize((String) obj);
                    lengthSize = 0;
                }
                keySize = length + lengthSize;
                break;
            // Group payload has no length prefix; its extra end tag was counted in tagSize.
            case 9:
                keySize = ((LiteMessage) (MessageBase) obj).serializedSize(null);
                break;
            // Message payload plus the length prefix that precedes it.
            case 10:
                length = ((LiteMessage) (MessageBase) obj).serializedSize(null);
                keySize = length + WireSizes.uint32Size(length);
                break;
            case 11:
                if (obj instanceof ByteSequence) {
                    length = ((ByteSequence) obj).size();
                    lengthSize = WireSizes.uint32Size(length);
                } else {
                    length = ((byte[]) obj).length;
                    lengthSize = WireSizes.uint32Size(length);
                }
                keySize = length + lengthSize;
                break;
            case 12:
                keySize = WireSizes.uint32Size((Integer) obj);
                break;
            case 13:
                keySize = WireSizes.uint64Size(((Integer) obj).intValue());
                break;
            case 14:
                ((Integer) obj).getClass();
                keySize = 4;
                break;
            case 15:
                ((Long) obj).getClass();
                keySize = 8;
                break;
            case 16: {
                int intValue = (Integer) obj;
                // Zigzag keeps small magnitudes small: -1 becomes 1, 1 becomes 2, -2 becomes 3.
                keySize = WireSizes.uint32Size(intValue >> 31 ^ intValue << 1);
                break;
            }
            case 17: {
                long longValue = (Long) obj;
                keySize = WireSizes.uint64Size(longValue >> 63 ^ longValue << 1);
                break;
            }
            default:
                // Unknown types size as 0.
                Logger3.error("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }
        int valueTagSize = WireSizes.tagSize(2);
        if (((WireFormat.FieldType) codec.valueType) == WireFormat.FieldType.GROUP) {
            valueTagSize *= 2;
        }
        // Same rules as the key switch, applied to the value.
        switch (((WireFormat.FieldType) codec.valueType).ordinal()) {
            case 0:
                ((Double) obj2).getClass();
                valueSize = 8;
                break;
            case 1:
                ((Float) obj2).getClass();
                valueSize = 4;
                break;
            case 2:
                valueSize = WireSizes.uint64Size((Long) obj2);
                break;
            case 3:
                valueSize = WireSizes.uint64Size((Long) obj2);
                break;
            case 4:
                valueSize = WireSizes.uint64Size(((Integer) obj2).intValue());
                break;
            case 5:
                ((Long) obj2).getClass();
                valueSize = 8;
                break;
            case 6:
                ((Integer) obj2).getClass();
                valueSize = 4;
                break;
            case 7:
                ((Boolean) obj2).getClass();
                valueSize = 1;
                break;
            case 8:
                if (obj2 instanceof ByteSequence) {
                    length = ((ByteSequence) obj2).size();
                    lengthSize = WireSizes.uint32Size(length);
                } else {
                    length = WireSizes.stringSize((String) obj2);
                    lengthSize = 0;
                }
                valueSize = length + lengthSize;
                break;
            case 9:
                valueSize = ((LiteMessage) (MessageBase) obj2).serializedSize(null);
                break;
            case 10:
                length = ((LiteMessage) (MessageBase) obj2).serializedSize(null);
                valueSize = length + WireSizes.uint32Size(length);
                break;
            case 11:
                if (obj2 instanceof ByteSequence) {
                    length = ((ByteSequence) obj2).size();
                    lengthSize = WireSizes.uint32Size(length);
                } else {
                    length = ((byte[]) obj2).length;
                    lengthSize = WireSizes.uint32Size(length);
                }
                valueSize = length + lengthSize;
                break;
            case 12:
                valueSize = WireSizes.uint32Size((Integer) obj2);
                break;
            case 13:
                valueSize = WireSizes.uint64Size(((Integer) obj2).intValue());
                break;
            case 14:
                ((Integer) obj2).getClass();
                valueSize = 4;
                break;
            case 15:
                ((Long) obj2).getClass();
                valueSize = 8;
                break;
            case 16: {
                int intValue = (Integer) obj2;
                valueSize = WireSizes.uint32Size(intValue >> 31 ^ intValue << 1);
                break;
            }
            case 17: {
                long longValue = (Long) obj2;
                valueSize = WireSizes.uint64Size(longValue >> 63 ^ longValue << 1);
                break;
            }
            default:
                Logger3.error("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }
        return tagSize + keySize + valueTagSize + valueSize;
    }
}
