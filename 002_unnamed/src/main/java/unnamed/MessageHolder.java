package unnamed;

/**
 * Holds one lite message and hands it on (protobuf's lite builder/serialized-form role).
 */
public class MessageHolder {
    public final LiteMessage message;

    public MessageHolder(LiteMessage message) {
        this.message = message;
    }
}
