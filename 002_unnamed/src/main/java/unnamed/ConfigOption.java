package unnamed;

/**
 * Immutable value holder; equals and hashCode both cover all five fields. Its text form is
 * labelled RemoteFile, so log lines show that name.
 */
public final class ConfigOption {
    public final String name;
    public final String path;
    public final boolean directory;
    public final long bytes;
    public final boolean readable;

    public ConfigOption(String name, String path, boolean directory, long bytes, boolean readable) {
        this.name = name;
        this.path = path;
        this.directory = directory;
        this.bytes = bytes;
        this.readable = readable;
    }

    @Override
    public final boolean equals(Object other) {
        // Requires an exact class match, so null or any other type is unequal.
        if (other != null && other.getClass().equals(ConfigOption.class)) {
            if (this != other) {
                ConfigOption rf = (ConfigOption) other;
                return ObjectUtils.areEqual(this.name, rf.name) && ObjectUtils.areEqual(this.path, rf.path) && ObjectUtils.areEqual(this.directory,
                        rf.directory) && ObjectUtils.areEqual(this.bytes, rf.bytes) && ObjectUtils.areEqual(this.readable, rf.readable);
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds name, path, directory, bytes and readable in that order with multiplier 31, seeded
        // from the class hash.
        return ObjectUtils.hashBoolean(this.readable) + ErrorReporter.hashLongInto(this.bytes,
                (ObjectUtils.hashBoolean(this.directory) + ErrorReporter.hashStringInto(this.path, ErrorReporter.hashStringInto(this.name,
                        ConfigOption.class.hashCode() * 31, 31), 31))
                        * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RemoteFile(name=");
        sb.append(this.name);
        sb.append(", path=");
        sb.append(this.path);
        sb.append(", directory=");
        sb.append(this.directory);
        sb.append(", bytes=");
        sb.append(this.bytes);
        sb.append(", readable=");
        sb.append(this.readable);
        sb.append(")");
        return sb.toString();
    }
}
