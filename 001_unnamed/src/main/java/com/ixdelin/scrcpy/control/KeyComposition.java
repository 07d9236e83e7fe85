package com.ixdelin.scrcpy.control;

import java.text.Normalizer;

/** Splits an accented character into the dead-key accent and the base letter typed after it. */
public final class KeyComposition {
    private KeyComposition() {
    }

    public static String decompose(char c) {
        String nfd = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
        if (nfd.length() != 2) return null;
        char accent;
        switch (nfd.charAt(1)) {
            case '\u0300': accent = '`'; break;
            case '\u0301': accent = '\u00b4'; break;
            case '\u0302': accent = '^'; break;
            case '\u0303': accent = '~'; break;
            case '\u0308': accent = '\u00a8'; break;
            default: return null;
        }
        return "" + accent + nfd.charAt(0);
    }
}
