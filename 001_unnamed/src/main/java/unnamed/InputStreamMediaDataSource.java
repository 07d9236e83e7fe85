package unnamed;

public final class InputStreamMediaDataSource implements ByteOrderedDataInputStream {
    public final RuntimeIdentity identity;

    public InputStreamMediaDataSource(RuntimeIdentity runtimeIdentity) {
        ContinuationImpl4.checkNotNullParameter(runtimeIdentity, StringDecoder.decode(Text.of(""), Text.of("")));
        this.identity = runtimeIdentity;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InputStreamMediaDataSource)) {
            return false;
        }
        InputStreamMediaDataSource inputStreamMediaDataSource = (InputStreamMediaDataSource) obj;
        return ContinuationImpl4.areEqual(this.identity, inputStreamMediaDataSource.identity);
    }

    @Override
    public final int hashCode() {
        return this.identity.hashCode();
    }

    @Override
    public final String toString() {
        return "Ready(identity=" + this.identity + ")";
    }
}
