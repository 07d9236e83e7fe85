package unnamed;

// ktor's call parameters (Parameters) under the name the daemon uses
public interface CallParameters extends ParameterMap {
}
