package unnamed;

import java.util.Arrays;
import java.util.List;

/** One bonded peer in an Apple control event: address, whether it is bonded, display name. */
public final class ProcessingContinuation {
    public final String address;
    public final boolean bonded;
    public final String name;

    public ProcessingContinuation(String address, boolean bonded, String name) {
        this.address = address;
        this.bonded = bonded;
        this.name = name;
    }

    public List<Object> toList() {
        return Arrays.asList(address, bonded, name);
    }
}
