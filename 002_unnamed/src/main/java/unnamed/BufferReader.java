package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public class BufferReader {
    private BufferReader() {
    }

    /** For HashHelper, which adds no members of its own. */
    protected BufferReader(RuntimeChecks utils) {
    }

    public static void closeWithCause(AutoCloseable closeable, Throwable cause) {
        CloseSupport.closeFinally(closeable, cause);
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static <T> List<T> listOf(T value) {
        return Collections.singletonList(value);
    }

    public static <T> List<T> singletonBatch(T value) {
        return Collections.singletonList(value);
    }

    public static int hashOf(Object value) {
        return Objects.hashCode(value);
    }

    public static <T> List<T> wrapResult(T value) {
        return Collections.singletonList(value);
    }

    public static boolean equalValues(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static <T> List<T> successOf(T value) {
        return Collections.singletonList(value);
    }

    public static <T> List<T> wrapReply(T value) {
        return Collections.singletonList(value);
    }

    public static <T> List<T> wrapSuccess(T value) {
        return Collections.singletonList(value);
    }

    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        CloseSupport.closeFinally(closeable, cause);
    }

    public static boolean valuesEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static int hashValue(Object value) {
        return Objects.hashCode(value);
    }

    public static int longHash(Object value) {
        return Objects.hashCode(value);
    }

    public static <T> List<T> wrap(T value) {
        return Collections.singletonList(value);
    }

    public static <T> List<T> singletonList(T value) {
        return Collections.singletonList(value);
    }

    public static int systemProp(String name, int defaultValue, int minValue) {
        return (int) readLongProperty(name, defaultValue, minValue, Integer.MAX_VALUE);
    }

    public static <T> List<T> toBytes(T value) {
        return Collections.singletonList(value);
    }

    public static void closeWithSuppressed(AutoCloseable closeable, Throwable cause) {
        CloseSupport.closeFinally(closeable, cause);
    }

    public static long readLongProperty(String name, long defaultValue, long minValue, long maxValue) {
        String value = System.getProperty(name);
        if (value == null) {
            return defaultValue;
        }
        long parsed = Long.parseLong(value);
        if (parsed < minValue || parsed > maxValue) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + minValue + ".." + maxValue + ", but is '" + parsed + "'");
        }
        return parsed;
    }

    /** An exception no job took: to the context's handler, else the thread's (kotlinx.coroutines). */
    public static void handleCoroutineException(Combinator context, Throwable exception) {
        kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(context, exception);
    }

    public static Object threadContextElements(Combinator context) {
        return kotlinx.coroutines.internal.ThreadContextKt.threadContextElements(context);
    }

    public static Object updateThreadContext(Combinator context, Object countOrElement) {
        return kotlinx.coroutines.internal.ThreadContextKt.updateThreadContext(context, countOrElement);
    }

    public static void restoreThreadContext(Combinator context, Object oldState) {
        kotlinx.coroutines.internal.ThreadContextKt.restoreThreadContext(context, oldState);
    }
    /**
     * Reads the next value of a Flutter standard-codec reply (type byte, then its size: one byte, or
     * 254 and an unsigned 16-bit size, or 255 and an int) and gives it when it is a string of at most
     * maxBytes UTF-8 bytes. A longer string is skipped; a null or any other type gives null.
     */
    public static String readBoundedString(java.nio.ByteBuffer buffer, int maxBytes) {
        if ((buffer.get() & 0xff) != 7) {
            return null;
        }
        int size = buffer.get() & 0xff;
        if (size == 254) {
            size = buffer.getShort() & 0xffff;
        } else if (size == 255) {
            size = buffer.getInt();
        }
        byte[] bytes = new byte[size];
        buffer.get(bytes);
        return size <= maxBytes ? new String(bytes, java.nio.charset.StandardCharsets.UTF_8) : null;
    }

    /**
     * A binary frame of the screenshot stream: the sequence as an unsigned 32-bit big-endian
     * number, one flag byte (bit 0: screen off), then the JPEG.
     */
    public static VcsImageFrame parseImageFrame(byte[] payload) {
        if (payload.length < 5) {
            throw new IllegalStateException("VCS_STREAM_PROTOCOL");
        }
        long sequence = java.nio.ByteBuffer.wrap(payload).getInt() & 0xffffffffL;
        return new VcsImageFrame(sequence, (payload[4] & 1) != 0, java.util.Arrays.copyOfRange(payload, 5, payload.length));
    }
}
