package unnamed;

/** Kotlin stdlib helpers: lazy values and suppressed failures. */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static LazyValue lazyValue(Callback initializer) {
        return new LazyValue(initializer);
    }

    public static FileSystemConfig lazy(Callback initializer) {
        return new FileSystemConfig(kotlin.LazyKt.lazy(initializer));
    }

    public static int available(PendingState source) {
        return io.ktor.utils.io.ByteReadChannelOperationsKt.getAvailableForRead(source.channel);
    }

    public static void addSuppressed(Throwable target, Throwable suppressed) {
        if (target != suppressed) {
            target.addSuppressed(suppressed);
        }
    }

    public static Object startSuspended(StateMachineContinuation2 iterator, Object completion, kotlin.jvm.functions.Function2 block) {
        return StateMachineContinuation2.iterate(block);
    }
}
