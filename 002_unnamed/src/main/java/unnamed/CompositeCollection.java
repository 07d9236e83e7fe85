package unnamed;

import android.net.Network;

import java.util.Objects;

/**
 * Key of one discovered service: its name and the network it was seen on (null before API 33).
 */
public final class CompositeCollection {
    public final String name;
    public final Network network;

    public CompositeCollection(String name, Network network) {
        this.name = name;
        this.network = network;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CompositeCollection)) return false;
        CompositeCollection that = (CompositeCollection) other;
        return this.name.equals(that.name) && Objects.equals(this.network, that.network);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode() * 31 + (this.network == null ? 0 : this.network.hashCode());
    }
}
