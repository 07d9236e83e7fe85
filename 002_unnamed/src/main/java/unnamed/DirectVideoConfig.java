package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DirectVideoConfig {
    public final int audioPort;
    public final boolean audioMuted;
    public final String host;
    public final String token;
    public final String label;
    public final int port;
    public final int version;
    public final byte[] publicKey;
    public final byte[] sharedSecret;
    public final int frameRate;
    public final boolean hasFrameRate;
    public final boolean secure;

    public DirectVideoConfig(String host, String token, String label, int port, int version, byte[] publicKey, byte[] sharedSecret, int audioPort, boolean audioMuted, int frameRate, boolean hasFrameRate, boolean secure) {
        if (frameRate != 30 && frameRate != 60 && frameRate != 90 && frameRate != 120) {
            Logger3.fail("DIRECT_VIDEO_CONFIG");
            throw null;
        }
        this.frameRate = frameRate;
        this.hasFrameRate = hasFrameRate;
        if (audioPort < 0 || audioPort > 65535) {
            Logger3.fail("DIRECT_VIDEO_CONFIG");
            throw null;
        } else if (((audioMuted || secure) && audioPort == 0) || (audioMuted && secure)) {
            Logger3.fail("DIRECT_VIDEO_CONFIG");
            throw null;
        } else {
            this.audioPort = audioPort;
            this.audioMuted = audioMuted;
            this.secure = secure;
            boolean valid = false;
            if (host.matches("") && token.matches("") && label.length() <= 80 && label.matches("") && port >= 1 && port <= 65535 && version >= 2 && version <= 3 && publicKey.length == 32 && sharedSecret.length == 32) {
                valid = true;
            }
            if (valid) {
                this.host = host;
                this.token = token;
                this.label = label;
                this.port = port;
                this.version = version;
                this.publicKey = (byte[]) publicKey.clone();
                this.sharedSecret = (byte[]) sharedSecret.clone();
                return;
            }
            Logger3.fail("DIRECT_VIDEO_CONFIG");
            throw null;
        }
    }

    public final void writeTo(ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        int audioPort = this.audioPort;
        boolean audioMuted = this.audioMuted;
        boolean hasFrameRate = this.hasFrameRate;
        boolean secure = this.secure;
        dataOutputStream.writeInt(secure ? 1447318069 : hasFrameRate ? 1447318068 : audioMuted ? 1447318067 : audioPort == 0 ? 1447318065 : 1447318066);
        dataOutputStream.writeUTF(this.host);
        dataOutputStream.writeUTF(this.token);
        dataOutputStream.writeUTF(this.label);
        dataOutputStream.writeInt(this.port);
        dataOutputStream.writeInt(this.version);
        dataOutputStream.write(this.publicKey);
        dataOutputStream.write(this.sharedSecret);
        if (audioPort != 0) {
            dataOutputStream.writeInt(audioPort);
        }
        if (audioMuted || secure) {
            dataOutputStream.writeBoolean(false);
        }
        if (hasFrameRate) {
            dataOutputStream.writeInt(this.frameRate);
        }
        dataOutputStream.flush();
    }
}
