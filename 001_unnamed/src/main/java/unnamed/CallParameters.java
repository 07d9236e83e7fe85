package unnamed;

import io.ktor.http.Parameters;

// ktor's call Parameters under the name the daemon uses
public interface CallParameters extends Parameters {
}
