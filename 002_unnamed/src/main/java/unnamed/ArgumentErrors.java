package unnamed;

/** Kotlin stdlib's require failure (IllegalArgumentException with the message) under the name this code calls. */
public final class ArgumentErrors {
    private ArgumentErrors() {
    }

    public static RuntimeException illegalArgument(Object message) {
        throw new IllegalArgumentException(message.toString());
    }
}
