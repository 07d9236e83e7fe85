package unnamed;

import java.security.SecureRandom;

/** Makes a lease's secret: 32 random bytes as lower-case hex. */
public final class MetadataGenerator implements Callback {
    public static final MetadataGenerator INSTANCE = new MetadataGenerator();
    private static final SecureRandom RANDOM = new SecureRandom();

    private MetadataGenerator() {
    }

    @Override
    public Object invoke() {
        byte[] data = new byte[32];
        RANDOM.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }
}
