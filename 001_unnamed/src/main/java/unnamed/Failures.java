package unnamed;

import kotlin.ResultKt;

/** Result failures (kotlin.Result). */
public final class Failures {
    private Failures() {
    }

    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static Object of(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static String decode(java.nio.charset.CharsetDecoder decoder, ByteBuffer2 buffer) throws java.nio.charset.CharacterCodingException {
        return decoder.decode(buffer.remaining()).toString();
    }
}
