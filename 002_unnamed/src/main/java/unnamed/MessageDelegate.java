package unnamed;

/**
 * Adds nothing to MessageHolder; it only passes the message on.
 */
public final class MessageDelegate extends MessageHolder {
    public MessageDelegate(LiteMessage message) {
        super(message);
    }
}
