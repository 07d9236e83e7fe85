/*
 * Immutable progress record for a script request, with a sequence number and completed and total
 * counts, compared by value.
 */
package unnamed;

public final class ScriptProgress {
  public final String requestId;
  public final long sequence;
  public final long completed;
  public final long total;

  public ScriptProgress(String requestId, long sequence, long completed, long total) {
    this.requestId = requestId;
    this.sequence = sequence;
    this.completed = completed;
    this.total = total;
  }

  @Override
  public final boolean equals(Object other) {
    // Requires the exact class before comparing fields, so null or any other type is unequal.
    if (other == null || !other.getClass().equals(ScriptProgress.class)) {
      return false;
    }
    if (this == other) {
      return true;
    }
    ScriptProgress that = (ScriptProgress) other;
    return BufferReader.valuesEqual(this.requestId, that.requestId) && BufferReader.valuesEqual(Long.valueOf(this.sequence), Long.valueOf(that.sequence)) && BufferReader.valuesEqual(Long.valueOf(this.completed), Long.valueOf(that.completed)) && BufferReader.valuesEqual(Long.valueOf(this.total), Long.valueOf(that.total));
  }

  @Override
  public final int hashCode() {
    // Seeds the hash with the class hash times 31. It folds in requestId, sequence and completed
    // through the combine helpers with 31, then adds total's hash last.
    int hash = ScriptProgress.class.hashCode() * 31;
    hash = ErrorReporter.combineStringHash(this.requestId, hash, 31);
    hash = ErrorReporter.combineLongHash(this.sequence, hash, 31);
    hash = ErrorReporter.combineLongHash(this.completed, hash, 31);
    return BufferReader.longHash(this.total) + hash;
  }

  @Override
  public final String toString() {
    String str = this.requestId;
    return "ScriptProgress(requestId=" + str + ", sequence=" + this.sequence + ", completed=" + this.completed + ", total=" + this.total + ")";
  }
}
