/*
 * Value holder pairing an AppleWifiPeer with the Network it was seen on and its set of services,
 * with equality, hashing and text built from all three fields.
 */
package unnamed;

import android.net.Network;

import java.util.LinkedHashSet;

public final class ResolvedPeer {

  public final AppleWifiPeer peer;
  public final Network network;
  public final LinkedHashSet services;

  public ResolvedPeer(
      AppleWifiPeer peer,
      Network network,
      LinkedHashSet services) {
    this.peer = peer;
    this.network = network;
    this.services = services;
  }

  @Override
  public final boolean equals(Object obj) {
    if(this == obj) return  true;
    else {
      if(obj instanceof ResolvedPeer) {
        ResolvedPeer other = (ResolvedPeer)obj;
        // network is compared through objectsEqual, while peer and services call equals directly,
        // so those two must be non-null.
        if(this.peer.equals(other.peer) && ObjectUtils.objectsEqual(this.network, other.network)
                 && this.services.equals(other.services)) {
          return true;
        }
      }

      return false;
    }
  }

  @Override
  public final int hashCode() {
    // The hash is (peer*31 + network)*31 + services, with 0 for a null network; for example, a
    // peer hash of 1, no network and a services hash of 2 give 963.
    int hash = this.peer.hashCode();
    int combined = 0;
    hash *= 31;
    Network network = this.network;
    if(network != null) {
      combined = network.hashCode();
    }

    combined = (hash + combined) * 31;
    return this.services.hashCode() + combined;
  }

  @Override
  public final String toString() {
    return "ResolvedPeer(peer=" + this.peer + ", network=" + this.network + ", services=" + this.services + ")";
  }
}
