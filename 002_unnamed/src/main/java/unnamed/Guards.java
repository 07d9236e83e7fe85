package unnamed;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Objects;
import kotlin.UninitializedPropertyAccessException;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class Guards {
    private Guards() {
    }

    public static RuntimeException throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /**
     * The id the credentials list shows for the app's ADB key (wireless false) or its wireless pairing key:
     * the SHA-256 of its public key in hex, or null while that key does not exist.
     */
    public static String credentialKeyId(boolean wireless) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            Certificate certificate = keyStore.getCertificate(wireless ? "vmos-cast-mobile-wireless-v2" : "vmos-cast-mobile-adb-v1");
            if (certificate == null) {
                return null;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded())) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw Guards.<RuntimeException>sneakyThrow(e);
        }
    }

    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
