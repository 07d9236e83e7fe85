package unnamed;

import io.ktor.http.Parameters;

// ktor's Parameters under the name the daemon uses
public interface ParameterMap extends Parameters {
}
