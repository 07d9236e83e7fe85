package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.LinkedHashSet;

public final class KeyState {

    public final Serializable keyAlias;
    public final Object keyStore;
    public boolean wireless;

    public KeyState() {
        this.keyAlias = new LinkedHashSet();
        this.keyStore = new LinkedHashSet();
    }

    public KeyState(boolean wireless) {
        try {
            this.wireless = wireless;
            this.keyAlias = wireless ? "vmos-cast-mobile-wireless-v2" : "vmos-cast-mobile-adb-v1";
            KeyStore openKs = KeyStore.getInstance("AndroidKeyStore");
            openKs.load((KeyStore.LoadStoreParameter) null);
            this.keyStore = openKs;
            synchronized (KeyState.class) {
                if (!((KeyStore) this.keyStore).containsAlias((String) this.keyAlias)) {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                    // Purposes: sign, plus decrypt for the wireless key.
                    KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder((String) this.keyAlias, (wireless ? 2 : 0) | 4)
                            .setKeySize(2048)
                            .setDigests(wireless ? new String[]{"NONE", "SHA-256", "SHA-384", "SHA-512"} : new String[]{"NONE"})
                            .setSignaturePaddings(wireless ? new String[]{"PKCS1", "PSS"} : new String[]{"PKCS1"});
                    if (wireless) {
                        builder.setEncryptionPaddings("NoPadding");
                    }
                    generator.initialize(builder.build());
                    generator.generateKeyPair();
                }

                byte[] data = "VMOS Cast ADB identity self-check".getBytes(Charsets2.DEFAULT);
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                byte[] digestData = digest.digest(data);
                byte[] digestSig = this.signDigest(digestData);
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initVerify(((KeyStore) this.keyStore).getCertificate((String) this.keyAlias).getPublicKey());
                signature.update(data);
                if (!signature.verify(digestSig)) {
                    throw new IllegalStateException("ADB_IDENTITY_SELF_CHECK_FAILED");
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Little-endian copy of the value, zero-padded or cut to 256 bytes.
    public static final byte[] toFixedBytes(BigInteger value) {
        byte[] value2 = value.toByteArray();
        byte[] data = value2;
        if (value2.length != 0) {
            byte[] reversed = new byte[value2.length];
            int last = value2.length - 1;
            for (int i = 0; i <= last; i++) {
                reversed[last - i] = value2[i];
            }
            data = reversed;
        }
        int index = 0;
        byte[] padded = new byte[256];
        while (index < 256) {
            padded[index] = index < data.length ? data[index] : (byte) 0;
            ++index;
        }

        return padded;
    }

    // Maps (x, y) through the 4x4 matrix in keyAlias and widens the bounds in keyStore;
    // the flag marks a matrix without perspective.
    public void expandBounds(double x, double y) {
        double[] matrix = (double[]) this.keyAlias;
        double scale = 1.0;
        if (!this.wireless) {
            double px = matrix[3] * x;
            scale = 1.0 / (matrix[7] * y + px + matrix[15]);
        }

        double mx = matrix[0] * x;
        double v3 = (matrix[4] * y + mx + matrix[12]) * scale;
        double my = matrix[1] * x;
        double v4 = (matrix[5] * y + my + matrix[13]) * scale;
        double[] bounds = (double[]) this.keyStore;
        if (v3 < bounds[0]) {
            bounds[0] = v3;
        } else if (v3 > bounds[1]) {
            bounds[1] = v3;
        }

        if (v4 < bounds[2]) {
            bounds[2] = v4;
            return;
        }

        if (v4 > bounds[3]) {
            bounds[3] = v4;
        }
    }

    // ADB public key: word count, -1/n[0] mod 2^32, modulus, R^2 mod n and exponent, little-endian.
    public byte[] getPublicKeyBlob() throws KeyStoreException {
        KeyStore ks = (KeyStore) this.keyStore;
        String s = (String) this.keyAlias;
        PublicKey publicKey = ks.getCertificate(s).getPublicKey();
        RSAPublicKey rsaKey = (RSAPublicKey) publicKey;
        BigInteger modulus = rsaKey.getModulus();
        BigInteger wordBase = BigInteger.ONE.shiftLeft(0x20);
        int inverse = modulus.mod(wordBase).modInverse(wordBase).negate().mod(wordBase).intValue();
        BigInteger r = BigInteger.ONE.shiftLeft(0x1000);
        BigInteger value = r.mod(modulus);
        ByteBuffer buffer = ByteBuffer.allocate(0x20C).order(ByteOrder.LITTLE_ENDIAN).putInt(0x40).putInt(inverse).put(toFixedBytes(modulus)).put(toFixedBytes(value)).putInt(rsaKey.getPublicExponent().intValue());
        byte[] blob = (Base64.encodeToString(buffer.array(), 2) + " vmos-cast-mobile\u0000").getBytes(Charsets2.DEFAULT);
        return blob;
    }

    public byte[] signDigest(byte[] digestBytes) {
        try {
            if (digestBytes.length == 20) {
                Signature signature = Signature.getInstance("NONEwithRSA");
                KeyStore ks = (KeyStore) this.keyStore;
                String s = (String) this.keyAlias;
                Key key = ks.getKey(s, null);
                PrivateKey prvKey = (PrivateKey) key;
                signature.initSign(prvKey);
                // SHA-1 DigestInfo prefix followed by the digest
                signature.update(ByteUtils.concat(new byte[]{48, 33, 48, 9, 6, 5, 43, 0x0E, 3, 2, 26, 5, 0, 4, 20}, digestBytes));
                byte[] signData = signature.sign();
                return signData;
            }

            ErrorLog.fail("Failed requirement.");
            return null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public KeyState(boolean wireless, double[] matrix, double[] bounds) {
        this.wireless = wireless;
        this.keyAlias = matrix;
        this.keyStore = bounds;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
