/*
 * Immutable value describing an app entry. Its five fields are compared, hashed and printed one by
 * one.
 */
package unnamed;

// 远程应用条目：包名、名称、版本及系统/启用标记。
public final class ConfigRecord {
  public final String packageName;
  public final String name;
  public final String version;
  public final boolean system;
  public final boolean enabled;

  public ConfigRecord(String packageName, String name, String version, boolean system, boolean enabled) {
    this.packageName = packageName;
    this.name = name;
    this.version = version;
    this.system = system;
    this.enabled = enabled;
  }

  @Override
  public boolean equals(Object o) {
    // Null or any other class returns false first. After that, identity short-circuits; otherwise
    // all five fields must match, checked in declaration order.
    if (o == null || o.getClass() != ConfigRecord.class) {
      return false;
    }
    if (this == o) {
      return true;
    }
    ConfigRecord other = (ConfigRecord) o;
    if (!BufferReader.areEqual(this.packageName, other.packageName)) {
      return false;
    }
    if (!BufferReader.areEqual(this.name, other.name)) {
      return false;
    }
    if (!BufferReader.areEqual(this.version, other.version)) {
      return false;
    }
    if (!BufferReader.areEqual(this.system, other.system)) {
      return false;
    }
    if (!BufferReader.areEqual(this.enabled, other.enabled)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Seeds with the class hash times 31, then folds in packageName, name, version and system,
    // multiplying by 31 after each. enabled is added last, with no final multiply.
    int result = ConfigRecord.class.hashCode() * 31;
    result = ErrorReporter.stringHashStep(packageName, result, 31);
    result = ErrorReporter.stringHashStep(name, result, 31);
    result = ErrorReporter.stringHashStep(version, result, 31);
    result = (BufferReader.hashOf(system) + result) * 31;
    return BufferReader.hashOf(enabled) + result;
  }

  @Override
  public String toString() {
    // Prints under the label RemoteApp, not the class name.
    return ErrorReporter.startBuilder("RemoteApp(packageName=", packageName, ", name=", name, ", version=") + version + ", system=" + system + ", enabled=" + enabled + ')';
  }
}
