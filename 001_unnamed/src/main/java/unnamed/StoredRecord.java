package unnamed;

/** An entry of the launch ledger: a launch in progress or a registered runtime. */
public interface StoredRecord {
    Identity getIdentity();

    void validate();
}
