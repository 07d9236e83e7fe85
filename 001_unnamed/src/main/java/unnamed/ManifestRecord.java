package unnamed;

/** A release named by its protocol major and hash, as the manifests and the releases folder record it. */
public final class ManifestRecord {
    public final int protocolMajor;
    public final String releaseHash;

    public ManifestRecord(int protocolMajor, String releaseHash) {
        this.protocolMajor = protocolMajor;
        this.releaseHash = releaseHash;
    }

    public final void validate() {
        if (protocolMajor <= 0 || !NameRules.RELEASE_HASH.matches(releaseHash)) {
            throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ManifestRecord)) return false;
        ManifestRecord other = (ManifestRecord) o;
        return protocolMajor == other.protocolMajor && releaseHash.equals(other.releaseHash);
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(protocolMajor) * 31 + releaseHash.hashCode();
    }

    @Override
    public String toString() {
        return "ManifestRecord(protocolMajor=" + protocolMajor + ", releaseHash=" + releaseHash + ')';
    }
}
