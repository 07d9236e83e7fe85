package unnamed;

import io.ktor.util.Attributes;

// ktor's call Attributes under the name the daemon uses
public interface CallAttributes extends Attributes {
}
