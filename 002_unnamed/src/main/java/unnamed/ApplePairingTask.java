/*
 * Imports an Apple Wi-Fi pairing record chosen by URI. It reads the content, stores it in the
 * session's pair file with owner-only access, and has the controller inspect that file. From the
 * result it validates a remote identifier and derives a display name. checkCancelled is called
 * between stages so a cancelled import stops at the next one. Success and failure alike go into a
 * result, which is posted to the controller's handler with the request id, session and file;
 * invoke itself always returns Unit.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;

public final class ApplePairingTask implements Job2 {
    public final ImportTimeout session;
    public final PairingController host;
    public final Uri uri;
    public final int requestId;

    public ApplePairingTask(ImportTimeout envConfigOverrides, PairingController hostRef, Uri uri, int requestId) {
        this.session = envConfigOverrides;
        this.host = hostRef;
        this.uri = uri;
        this.requestId = requestId;
    }

    @Override
    public final Object invoke() {
        Object result;
        PairingController hostRef = this.host;
        Uri uri = this.uri;
        ImportTimeout envConfigOverrides = this.session;
        String pairId = envConfigOverrides.pairId;
        File file = envConfigOverrides.pairFile;
        try {
            envConfigOverrides.checkCancelled();
            // The helper binary must exist before any content is read; without it the import fails
            // with a component-missing code.
            if (!hostRef.helperBinary().isFile()) {
                throw new IllegalStateException("APPLE_WIFI_COMPONENT_MISSING");
            }
            AssetFileDescriptor descriptor = hostRef.context.getContentResolver().openAssetFileDescriptor(uri, "r", envConfigOverrides.cancellationSignal);
            if (descriptor == null) {
                throw new IllegalStateException("APPLE_WIFI_PAIR_INVALID");
            }
            // The descriptor is registered with the session before reading, and the input stream
            // is registered the same way below.
            envConfigOverrides.register(descriptor);
            byte[] bytes;
            try {
                FileInputStream input = descriptor.createInputStream();
                input.getClass();
                envConfigOverrides.register(input);
                try {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    while (true) {
                        int read = input.read(chunk);
                        if (read < 0) {
                            bytes = buffer.toByteArray();
                            bytes.getClass();
                            break;
                        }
                        // Reads are capped at 131072 bytes in total. With 4096-byte chunks, 32
                        // full reads reach the cap exactly, and any further data throws. A read
                        // that returns zero bytes is also treated as invalid.
                        if (read <= 0 || buffer.size() + read > 131072) {
                            throw new IllegalStateException("APPLE_WIFI_PAIR_INVALID");
                        }
                        buffer.write(chunk, 0, read);
                    }
                } catch (Throwable readError) {
                    // On any read failure the stream is closed with the original error passed
                    // along, and then that error is rethrown.
                    try {
                        throw readError;
                    } catch (Throwable rethrown) {
                        Closer.closeSafely(input, readError);
                        throw rethrown;
                    }
                }
                // Normal path: the stream and then the descriptor are closed only after the whole
                // content has been buffered.
                input.close();
            } catch (Throwable streamError) {
                try {
                    throw streamError;
                } catch (Throwable rethrown) {
                    Closer.closeSafely(descriptor, streamError);
                    throw rethrown;
                }
            }
            descriptor.close();
            envConfigOverrides.checkCancelled();
            // An empty record is rejected here. The upper bound repeats the limit applied while
            // reading.
            if (bytes.length == 0 || bytes.length > 131072) {
                throw new IllegalArgumentException("APPLE_WIFI_PAIR_INVALID");
            }
            file.getClass();
            FileOutputStream output = new FileOutputStream(file);
            try {
                output.write(bytes);
            } catch (Throwable writeError) {
                try {
                    throw writeError;
                } catch (Throwable rethrown) {
                    Closer.closeSafely(output, writeError);
                    throw rethrown;
                }
            }
            output.close();
            // Only the owner may read or write the stored pair record
            file.setReadable(false, false);
            file.setWritable(false, false);
            file.setReadable(true, true);
            file.setWritable(true, true);
            envConfigOverrides.checkCancelled();
            // The controller parses the stored file. Only its "remoteIdentifier" (required;
            // getString throws if it is absent) and its optional "name" are used.
            JSONObject inspectPairRecord = hostRef.inspectPairRecord(file, envConfigOverrides);
            envConfigOverrides.checkCancelled();
            String remoteIdentifier = inspectPairRecord.getString("remoteIdentifier");
            int length = remoteIdentifier.length();
            // The identifier must be 6 to 128 characters long and contain no ISO control
            // characters. For example, "abc123" passes, while a 5-character value or one
            // containing a newline fails.
            boolean valid = 6 <= length && length < 129;
            for (int i = 0; valid && i < remoteIdentifier.length(); i++) {
                if (Character.isISOControl(remoteIdentifier.charAt(i))) {
                    valid = false;
                }
            }
            if (!valid) {
                throw new IllegalArgumentException("APPLE_WIFI_PAIR_INVALID");
            }
            // A missing or JSON-null name falls back to the generic device label.
            String optString = inspectPairRecord.isNull("name") ? "iPhone / iPad" : inspectPairRecord.optString("name", "iPhone / iPad");
            optString.getClass();
            // The name is cut to 128 characters first, and control characters are stripped
            // afterwards, so the result can be shorter than 128.
            String truncated = Strings.truncate(optString, 128);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < truncated.length(); i++) {
                char charAt = truncated.charAt(i);
                if (!Character.isISOControl(charAt)) {
                    sb.append(charAt);
                }
            }
            String displayName = sb.toString();
            // If stripping leaves only whitespace or nothing at all, the generic label is used
            // instead.
            if (Strings.isBlank(displayName)) {
                displayName = "iPhone / iPad";
            }
            // A success holds the session's pair id, the cleaned display name and the validated
            // identifier.
            result = Results.constructor_impl(new Trio(pairId, displayName, remoteIdentifier));
        } catch (Throwable error) {
            // Every throwable, including the coded state and argument exceptions above, becomes a
            // failure result instead of propagating out of invoke.
            result = ErrorReporter.failure(error);
        }
        // The continuation gets the file as well, whether the import succeeded or failed.
        hostRef.handler.post(new M4Continuation(hostRef, requestId, envConfigOverrides, file, result));
        return Unit.INSTANCE;
    }
}
