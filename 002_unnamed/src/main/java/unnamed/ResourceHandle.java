package unnamed;

/** The preferences datastore's open connection to its file (androidx.datastore StorageConnection role). */
public interface ResourceHandle {
    void close();
}
