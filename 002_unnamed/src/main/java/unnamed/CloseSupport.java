package unnamed;

/** Closes a resource as kotlin.io.CloseableKt.closeFinally does: a failure while closing joins the cause. */
public final class CloseSupport {
    private CloseSupport() {
    }

    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (Throwable closeException) {
                throw CloseSupport.<RuntimeException>sneakyThrow(closeException);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeException) {
            cause.addSuppressed(closeException);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
