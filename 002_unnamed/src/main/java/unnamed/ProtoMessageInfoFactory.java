/*
 * Supplies message info for LiteMessage subclasses through the shared INSTANCE of kind 0, taking
 * it from each class's default instance. Any other kind supports nothing and throws if asked for
 * message info.
 */
package unnamed;

public final class ProtoMessageInfoFactory implements ComponentRegistry {
    public final int kind;
    public static final ProtoMessageInfoFactory INSTANCE = new ProtoMessageInfoFactory(0);

    public ProtoMessageInfoFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Component messageInfoFor(Class cls) {
        int i = this.kind;
        if (i != 0) {
            throw new IllegalStateException("This should never be called.");
        } else if (LiteMessage.class.isAssignableFrom(cls)) {
            try {
                // Failures from the default-instance lookup are rethrown as RuntimeException
                // naming the class.
                return (Component) LiteMessage.getDefaultInstance(cls.asSubclass(LiteMessage.class)).newMessageInfo(3);
            } catch (Exception e) {
                throw new RuntimeException("Unable to get message info for ".concat(cls.getName()), e);
            }
        } else {
            // Classes outside LiteMessage log a warning and yield null instead of throwing.
            ErrorLog.warn("Unsupported message type: ".concat(cls.getName()));
            return null;
        }
    }

    @Override
    public final boolean isSupported(Class cls) {
        int i = this.kind;
        if (i != 0) {
            return false;
        }
        // Matches messageInfoFor: kind 0 accepts exactly the LiteMessage subclasses.
        return LiteMessage.class.isAssignableFrom(cls);
    }
}
