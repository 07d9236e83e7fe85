/*
 * Value holding a pairing's id, name and remote, with equality, hashing and text built from all
 * three fields.
 */
package unnamed;

public final class Pairing {
  public final String id;
  public final String name;
  public final String remote;

  public Pairing(String id, String name, String remote) {
    // getClass throws NullPointerException for a null id, so id is checked when the object is
    // built.
    id.getClass();
    this.id = id;
    this.name = name;
    this.remote = remote;
  }

  @Override // java.lang.Object
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Pairing)) {
      return false;
    }
    Pairing that = (Pairing) other;
    return VmosUtils.objectsEqual(this.id, that.id) && this.name.equals(that.name) && this.remote.equals(that.remote);
  }

  @Override // java.lang.Object
  public final int hashCode() {
    // Combines id, name and remote with multiplier 31 in that order, the same fields equals
    // compares.
    return (((this.id.hashCode() * 31) + this.name.hashCode()) * 31) + this.remote.hashCode();
  }

  @Override // java.lang.Object
  public final String toString() {
    String str = this.id;
    String str2 = this.name;
    return ErrorReporter.appendTail(ErrorReporter.concatFields("Pairing(id=", str, ", name=", str2, ", remote="), this.remote, ")");
  }
}
