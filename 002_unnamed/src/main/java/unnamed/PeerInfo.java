package unnamed;

import java.util.Objects;

/** The sender that connected to the receiver, as announced by the helper: identity, name and model. */
public final class PeerInfo {
    public final String identity;
    public final String name;
    public final String model;

    public PeerInfo(String identity, String name, String model) {
        this.identity = identity;
        this.name = name;
        this.model = model;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PeerInfo)) {
            return false;
        }
        PeerInfo o = (PeerInfo) other;
        return Objects.equals(identity, o.identity) && Objects.equals(name, o.name) && Objects.equals(model, o.model);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(identity, name, model);
    }

    @Override
    public final String toString() {
        return "PeerInfo(identity=" + identity + ", name=" + name + ", model=" + model + ")";
    }
}
