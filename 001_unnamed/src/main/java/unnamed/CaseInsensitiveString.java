/*
 * Wraps a string so that equality and hashing ignore letter case, which lets "Host" and "host"
 * match as map keys. The hash is computed once at construction from the lower-cased characters.
 */
package unnamed;

public final class CaseInsensitiveString {
    public final String content;
    public final int hash;

    public CaseInsensitiveString(String content) {
        ContinuationImpl4.checkNotNullParam(content, "content");
        this.content = content;
        int i = 0;
        for (int i2 = 0; i2 < content.length(); i2++) {
            // Each character is lower-cased before it is hashed, so case variants get the same
            // hash; int overflow simply wraps.
            i = (i * 31) + Character.toLowerCase(content.charAt(i2));
        }
        this.hash = i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        CaseInsensitiveString caseInsensitiveString = obj instanceof CaseInsensitiveString ? (CaseInsensitiveString) obj : null;
        String str = caseInsensitiveString != null ? caseInsensitiveString.content : null;
        // A null argument or any non-CaseInsensitiveString gives false.
        return str != null && str.equalsIgnoreCase(this.content);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.hash;
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.content;
    }
}
