package unnamed;

/**
 * The data state of the preferences data store (androidx.datastore.core.Data): the values read, their
 * hash code and the version they were seen at.
 */
public final class DataState extends DataStoreState {
    public final Object value;
    public final int hashCode;

    /**
     * The third argument goes to DataStoreState. The first two are kept as value and hashCode.
     */
    public DataState(Object obj, int i, int i2) {
        super(i2);
        this.value = obj;
        this.hashCode = i;
    }
}
