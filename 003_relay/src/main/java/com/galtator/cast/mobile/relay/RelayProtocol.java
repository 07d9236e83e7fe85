package com.galtator.cast.mobile.relay;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.X509TrustManager;

/**
 * What the relays share: the config the owner writes on stdin, the pinned trust of the phone's
 * TLS server, the relay's side of the authentication and a plain copy loop.
 *
 * Authentication, spoken right after the TLS handshake (the phone's side, RelayConnection and
 * TlsVideoServer in the app, speaks the other half and returns its socket from accept() only
 * after the last step):
 * 1. server to relay: a fresh 32-byte random challenge;
 * 2. relay to server: HMAC-SHA256 keyed with the 32-byte secret of the config over the
 *    challenge (32 bytes);
 * 3. server to relay: one byte 1 when the HMAC matches (compared in constant time); otherwise
 *    the server closes the connection.
 * The server is already proven by the certificate pin, the secret never crosses the wire and
 * the fresh challenge makes a recorded answer useless.
 */
public final class RelayProtocol {
    public static final int VDR1 = 0x56445231, VDR3 = 0x56445233, VDR4 = 0x56445234, VDR5 = 0x56445235;

    /**
     * Config as the app's DirectVideoConfig.writeTo writes it: a tag VDR1..VDR5, socketName,
     * auxiliaryName and host (UTF), port, channels, the SHA-256 pin of the server certificate
     * (32 bytes), the secret (32 bytes), then videoPort unless VDR1, the diagnostics flag for
     * VDR3 (self-ack, writeFlow) and VDR5 (peer acknowledgements, feedback), and maxFps for VDR4
     * and VDR5. Read field by field, so stdin is not read past the config.
     */
    public static final class Config {
        public final String socketName, auxiliaryName, host;
        public final int port, channels, videoPort, maxFps;
        public final byte[] certificatePin = new byte[32], secret = new byte[32];
        public final boolean writeFlow, feedback, diagnostics;

        private Config(DataInputStream in, int tag) throws IOException {
            socketName = in.readUTF();
            auxiliaryName = in.readUTF();
            host = in.readUTF();
            port = in.readInt();
            channels = in.readInt();
            in.readFully(certificatePin);
            in.readFully(secret);
            videoPort = tag == VDR1 ? 0 : in.readInt();
            writeFlow = tag == VDR3;
            feedback = tag == VDR5;
            diagnostics = (writeFlow || feedback) && in.readBoolean();
            maxFps = tag >= VDR4 ? in.readInt() : 120;
        }

        public static Config read(InputStream input) throws IOException {
            DataInputStream in = new DataInputStream(input);
            int tag = in.readInt();
            if (tag < VDR1 || tag > VDR5) throw new IOException("DIRECT_VIDEO_CONFIG");
            return new Config(in, tag);
        }
    }

    /** Trusts only a server whose certificate has the given SHA-256. */
    public static X509TrustManager pinnedTrust(byte[] pin) {
        byte[] expected = pin.clone();
        return new X509TrustManager() {
            @Override public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException("RELAY_CLIENT");
            }

            @Override public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    if (chain == null || chain.length == 0 || !MessageDigest.isEqual(expected,
                            MessageDigest.getInstance("SHA-256").digest(chain[0].getEncoded()))) {
                        throw new CertificateException("RELAY_PIN");
                    }
                } catch (GeneralSecurityException error) {
                    throw new CertificateException("RELAY_PIN", error);
                }
            }

            @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        };
    }

    /** The relay's half of the exchange described above. */
    public static void clientAuthenticate(InputStream input, OutputStream output, byte[] secret) throws IOException {
        DataInputStream in = new DataInputStream(input);
        byte[] challenge = new byte[32];
        in.readFully(challenge);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            DataOutputStream out = new DataOutputStream(output);
            out.write(mac.doFinal(challenge));
            out.flush();
        } catch (GeneralSecurityException error) {
            throw new IOException("RELAY_AUTH", error);
        }
        if (in.read() != 1) throw new IOException("RELAY_AUTH");
    }

    /** Copies until end of stream, flushing each chunk. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[65536];
        int count;
        while ((count = in.read(buffer)) >= 0) {
            out.write(buffer, 0, count);
            out.flush();
        }
    }

    private RelayProtocol() {}
}
