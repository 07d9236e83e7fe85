package unnamed;

/** The answer to a lease edit and the number of leases it was given at. */
public final class EditStatus {
    public final StatusCode code;
    public final int count;

    public EditStatus(StatusCode code, int count) {
        this.code = code;
        this.count = count;
    }
}
