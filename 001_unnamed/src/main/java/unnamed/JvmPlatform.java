package unnamed;

import io.ktor.util.Platform;

// ktor's Platform.Jvm under the name the daemon uses
public final class JvmPlatform {
    public static final JvmPlatform INSTANCE = new JvmPlatform();
    public final Platform platform = Platform.Jvm.INSTANCE;

}
