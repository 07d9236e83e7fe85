/*
 * Immutable record of one scan result: host, port, source, name, service and two optional labels.
 * Equality, hashing and the string form all cover the same seven fields.
 */
package unnamed;

public final class ScanHit {
   public final String host;
   public final long port;
   public final String source;
   public final String name;
   public final String service;
   public final String displayName;
   public final String identityHint;

   public ScanHit(String host, long port, String source, String name, String service, String displayName, String identityHint) {
      super();
      this.host = host;
      this.port = port;
      this.source = source;
      this.name = name;
      this.service = service;
      this.displayName = displayName;
      this.identityHint = identityHint;
   }

   // Bit 0x20 leaves displayName unset, bit 0x40 leaves identityHint unset.
   public ScanHit(String host, long port, String source, String name, String service, String displayName, String identityHint, int defaults) {
      // Other bits of defaults are ignored; defaults 0x60 drops both optional labels, and 0 keeps
      // both.
      this(host, port, source, name, service, (defaults & 0x20) != 0 ? null : displayName, (defaults & 0x40) != 0 ? null : identityHint);
   }

   @Override
   public final boolean equals(Object other) {
      // Only an object of exactly this class can be equal. The same reference returns true without
      // comparing fields; otherwise all seven fields must match, with port compared by value.
      if (other != null && other.getClass().equals(ScanHit.class)) {
         if (this != other) {
            ScanHit hit = (ScanHit) other;
            if (!CommonUtils.areEqual(this.host, hit.host) || this.port != hit.port || !CommonUtils.areEqual(this.source, hit.source) || !CommonUtils.areEqual(this.name, hit.name) || !CommonUtils.areEqual(this.service, hit.service) || !CommonUtils.areEqual(this.displayName, hit.displayName) || !CommonUtils.areEqual(this.identityHint, hit.identityHint)) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Starts from the class hash times 31 and folds the fields in declaration order with
      // multiplier 31, so equal hits give equal hashes.
      int result = ScanHit.class.hashCode() * 31;
      result = ErrorReporter.mixHash(this.host, result, 31);
      result = ErrorReporter.mixLongHash(this.port, result, 31);
      result = ErrorReporter.mixHash(this.source, result, 31);
      result = ErrorReporter.mixHash(this.name, result, 31);
      result = ErrorReporter.mixHash(this.service, result, 31);
      result = ErrorReporter.mixHash(this.displayName, result, 31);
      return CommonUtils.hashCodeOrZero(this.identityHint) + result;
   }

   @Override
   public final String toString() {
      // Fields print in declaration order; a null field prints as null.
      return "ScanHit(host=" + this.host + ", port=" + this.port + ", source=" + this.source + ", name=" + this.name + ", service=" + this.service + ", displayName=" + this.displayName + ", identityHint=" + this.identityHint + ')';
   }
}
