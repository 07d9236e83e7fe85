package unnamed;

/**
 * A state of the preferences data store (androidx.datastore.core.State): not yet read, data,
 * a read failure, or final. Each carries the version it was seen at.
 */
public abstract class DataStoreState {
    public final int version;

    public DataStoreState(int version) {
        this.version = version;
    }
}
