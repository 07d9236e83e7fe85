/*
 * Encodes values, method calls and result envelopes into exactly sized direct ByteBuffers through
 * StandardCodecHelper, and decodes them back. A success envelope is byte 0 followed by the value.
 * An error envelope is byte 1 followed by its fields. A method call is the name and then the
 * arguments, with no leading byte. Each decoder sets native byte order and treats leftover bytes
 * as corruption, logging and returning null rather than throwing.
 */
package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StandardMessageCodec implements MessageCodec {
    public static final StandardMessageCodec INSTANCE;

    static {
        // Reading StandardCodecHelper.INSTANCE loads that class before this singleton is created.
        StandardCodecHelper helper = StandardCodecHelper.INSTANCE;
        INSTANCE = new StandardMessageCodec();
    }

    @Override
    public final ByteBuffer encodeValue(Object value) {
        try {
            ByteStreamWriter writer = new ByteStreamWriter();
            // The leading 0 marks a success envelope, which decodeEnvelope returns as a plain
            // value.
            writer.write(0);
            StandardCodecHelper.INSTANCE.writeValue(writer, value);
            ByteBuffer buffer = ByteBuffer.allocateDirect(writer.size());
            buffer.put(writer.toByteArray(), 0, writer.size());
            return buffer;
        } catch (Throwable error) {
            throw rethrowUnchecked(error);
        }
    }

    @Override
    public final ByteBuffer encodeErrorEnvelope(String code, String message) {
        try {
            ByteStreamWriter writer = new ByteStreamWriter();
            writer.write(1);
            StandardCodecHelper helper = StandardCodecHelper.INSTANCE;
            // Writes four values after the error byte: the literal "error", then code, then null,
            // then message.
            helper.writeValue(writer, "error");
            helper.writeValue(writer, code);
            helper.writeValue(writer, null);
            helper.writeValue(writer, message);
            ByteBuffer buffer = ByteBuffer.allocateDirect(writer.size());
            buffer.put(writer.toByteArray(), 0, writer.size());
            return buffer;
        } catch (Throwable error) {
            throw rethrowUnchecked(error);
        }
    }

    @Override
    public final ByteBuffer encodeErrorEnvelopeWithDetails(String code, String message, Object details) {
        try {
            ByteStreamWriter writer = new ByteStreamWriter();
            writer.write(1);
            StandardCodecHelper helper = StandardCodecHelper.INSTANCE;
            helper.writeValue(writer, code);
            helper.writeValue(writer, message);
            if (details instanceof Throwable) {
                helper.writeValue(writer, Log.getStackTraceString((Throwable) details));
            } else {
                helper.writeValue(writer, details);
            }
            ByteBuffer buffer = ByteBuffer.allocateDirect(writer.size());
            buffer.put(writer.toByteArray(), 0, writer.size());
            return buffer;
        } catch (Throwable error) {
            throw rethrowUnchecked(error);
        }
    }

    @Override
    public final ByteBuffer encodeMethodCall(HttpStatusCodeContent call) {
        ByteStreamWriter writer = new ByteStreamWriter();
        StandardCodecHelper helper = StandardCodecHelper.INSTANCE;
        helper.writeValue(writer, (String) call.first);
        helper.writeValue(writer, call.second);
        ByteBuffer buffer = ByteBuffer.allocateDirect(writer.size());
        buffer.put(writer.toByteArray(), 0, writer.size());
        return buffer;
    }

    @Override
    public final HttpStatusCodeContent decodeMethodCall(ByteBuffer buffer) {
        // Changes the byte order of the caller's buffer itself, not of a copy.
        buffer.order(ByteOrder.nativeOrder());
        StandardCodecHelper helper = StandardCodecHelper.INSTANCE;
        Object methodName = helper.readValue(buffer);
        Object args = helper.readValue(buffer);
        // The call is accepted only if the name is a String and no bytes remain. One trailing byte
        // is enough to mark it corrupted.
        if (methodName instanceof String && !buffer.hasRemaining()) {
            return new HttpStatusCodeContent((String) methodName, args, 17, false);
        }
        Logger3.error("Method call corrupted");
        return null;
    }

    @Override
    public final Object decodeEnvelope(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        // Byte 0 returns the value only when it used up the buffer. Otherwise, like byte 1, it
        // goes on to read code, message and details from the current position. Any other first
        // byte is corrupted.
        byte flag = buffer.get();
        if (flag != 0) {
            if (flag != 1) {
                Logger3.error("Envelope corrupted");
                return null;
            }
        } else {
            Object value = StandardCodecHelper.INSTANCE.readValue(buffer);
            if (!buffer.hasRemaining()) {
                return value;
            }
        }
        StandardCodecHelper helper = StandardCodecHelper.INSTANCE;
        Object code = helper.readValue(buffer);
        Object message = helper.readValue(buffer);
        Object details = helper.readValue(buffer);
        // Only a String code, a null or String message, and a fully read buffer turn into a thrown
        // EnvelopeException.
        if (code instanceof String && (message == null || (message instanceof String)) && !buffer.hasRemaining()) {
            throw new EnvelopeException((String) code, (String) message, details);
        }
        Logger3.error("Envelope corrupted");
        return null;
    }

    /**
     * Lets checked exceptions from the writer pass through unchanged without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
