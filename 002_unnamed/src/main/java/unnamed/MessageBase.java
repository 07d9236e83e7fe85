package unnamed;

/**
 * Base of the lite protocol messages (protobuf's AbstractMessageLite role).
 */
public abstract class MessageBase implements SerializableMessage {
}
