/*
 * Holds a major.minor.patch version with an optional pre-release text, which can be parsed from a
 * string. Versions are compared through a BigInteger key that a WindowExtensionProbe builds on
 * first use. Equality and hashing look only at the three numbers, while ordering goes by that key.
 */
package unnamed;

import java.math.BigInteger;

public final class SemanticVersion implements Comparable {
    public static final SemanticVersion INITIAL;
    public final int major;
    public final int minor;
    public final int patch;
    public final String preRelease;
    public final SynchronizedLazy comparableKey;

    static {
        new SemanticVersion(0, 0, 0, "");
        INITIAL = new SemanticVersion(0, 1, 0, "");
        new SemanticVersion(1, 0, 0, "");
    }

    /** Parses "major.minor.patch" with an optional "-description"; anything else gives null. */
    public static SemanticVersion parse(String versionString) {
        if (versionString == null || versionString.trim().isEmpty()) {
            return null;
        }
        // Both dots are required, so "1.2" gives null, and matches needs the whole string, so "
        // 1.2.3" also gives null. "1.2.3-beta" gives preRelease "beta". A number too large for an
        // int makes Integer.parseInt throw NumberFormatException.
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(versionString);
        if (!matcher.matches()) {
            return null;
        }
        String description = matcher.group(4) != null ? matcher.group(4) : "";
        return new SemanticVersion(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)), description);
    }

    public SemanticVersion(int i, int i2, int i3, String str) {
        this.major = i;
        this.minor = i2;
        this.patch = i3;
        this.preRelease = str;
        WindowExtensionProbe keyFactory = new WindowExtensionProbe(1, this);
        this.comparableKey = new SynchronizedLazy(keyFactory);
    }

    @Override
    public final int compareTo(Object other) {
        SemanticVersion other2 = (SemanticVersion) other;
        other2.getClass();
        // The key is computed once per instance by the SynchronizedLazy and then reused.
        Object value = this.comparableKey.getValue();
        value.getClass();
        BigInteger first = (BigInteger) value;
        Object value2 = other2.comparableKey.getValue();
        value2.getClass();
        return first.compareTo((BigInteger) value2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SemanticVersion)) {
            return false;
        }
        SemanticVersion semanticVersion = (SemanticVersion) obj;
        // preRelease is ignored here, so 1.2.3-beta equals 1.2.3.
        return this.major == semanticVersion.major && this.minor == semanticVersion.minor && this.patch == semanticVersion.patch;
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, so 1.2.3 hashes to ((527+1)*31+2)*31+3 = 507473.
        return ((((527 + this.major) * 31) + this.minor) * 31) + this.patch;
    }

    @Override
    public final String toString() {
        String str = this.preRelease;
        // The suffix is added only when preRelease is not blank, so 1.2.3 with "rc1" prints
        // 1.2.3-rc1.
        return this.major + "." + this.minor + "." + this.patch + (!StringUtils3.isBlank(str) ? "-".concat(str) : "");
    }
}
