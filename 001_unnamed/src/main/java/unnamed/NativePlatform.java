package unnamed;

import io.ktor.util.Platform;

// ktor's Platform.Native under the name the daemon uses
public final class NativePlatform {
    public static final NativePlatform INSTANCE = new NativePlatform();
    public final Platform platform = Platform.Native.INSTANCE;
}
