package com.ixdelin.scrcpy;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class StringFog {
    private StringFog() {
    }

    public static String decrypt(String data, String key) {
        return data;
    }
}
