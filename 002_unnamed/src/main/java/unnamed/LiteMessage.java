package unnamed;

/**
 * A generated lite protocol message (protobuf's GeneratedMessageLite role); the schema registry
 * tells lite messages apart by this class.
 */
public abstract class LiteMessage extends MessageBase {
}
