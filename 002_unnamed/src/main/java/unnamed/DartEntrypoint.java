package unnamed;

public final class DartEntrypoint {
  public DartEntrypoint(String bundlePath, String functionName) {
    this.bundlePath = bundlePath;
    this.assetPath = null;
    this.function = functionName;
  }

  public DartEntrypoint(
      String bundlePath, String assetPath, String function) {
    this.bundlePath = bundlePath;
    this.assetPath = assetPath;
    this.function = function;
  }

  /** The path to the app bundle that contains the Dart code of this entrypoint. */
  public final String bundlePath;

  /** Optional; not part of equality or the hash code. */
  public final String assetPath;

  /** The name of the Dart function to run within the Dart code of this entrypoint. */
  public final String function;

  @Override
  public String toString() {
    return "DartEntrypoint( " + "bundle path: " + bundlePath + ", function: " + function + " )";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DartEntrypoint.class != o.getClass()) {
      return false;
    }

    DartEntrypoint that = (DartEntrypoint) o;

    if (!bundlePath.equals(that.bundlePath)) {
      return false;
    }
    return function.equals(that.function);
  }

  @Override
  public int hashCode() {
    int result = bundlePath.hashCode();
    result = 31 * result + function.hashCode();
    return result;
  }
}
