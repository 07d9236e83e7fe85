package com.ixdelin.scrcpy;

/** Server options, parsed from key=value arguments; entries that are not key=value or not known are skipped. */
public final class Options {
    private int videoPort;
    private int audioPort;
    private int controlPort;

    public int getVideoPort() {
        return videoPort;
    }

    public int getAudioPort() {
        return audioPort;
    }

    public int getControlPort() {
        return controlPort;
    }

    public static Options parse(String... args) {
        Options options = new Options();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq <= 0) continue;
            String key = arg.substring(0, eq);
            String value = arg.substring(eq + 1);
            switch (key) {
                case "video_port":
                    options.videoPort = Integer.parseInt(value);
                    break;
                case "audio_port":
                    options.audioPort = Integer.parseInt(value);
                    break;
                case "control_port":
                    options.controlPort = Integer.parseInt(value);
                    break;
                default:
                    break;
            }
        }
        return options;
    }
}
