package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A generated lite protocol message (protobuf's GeneratedMessageLite role); the schema registry
 * tells lite messages apart by this class.
 */
public abstract class LiteMessage extends MessageBase {
    /** Default instances by message class, put there by each message class as it initialises. */
    public static final ConcurrentHashMap<Class<?>, LiteMessage> defaultInstances = new ConcurrentHashMap<>();

    public static <T extends LiteMessage> void registerDefaultInstance(Class<T> cls, T instance) {
        defaultInstances.put(cls, instance);
    }

    /** The class's default instance; the class is initialised first when it has not registered yet. */
    public static <T extends LiteMessage> T getDefaultInstance(Class<T> cls) {
        LiteMessage instance = defaultInstances.get(cls);
        if (instance == null) {
            try {
                Class.forName(cls.getName(), true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = defaultInstances.get(cls);
        }
        if (instance == null) {
            throw new IllegalStateException("Unable to get default instance for: " + cls.getName());
        }
        return cls.cast(instance);
    }

    /** The message's generated per-method hook (dynamicMethod); the argument picks the method. */
    public abstract Object newMessageInfo(int method);
}
