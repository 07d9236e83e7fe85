package unnamed;

import io.ktor.server.engine.ServerEngineUtilsKt;

// ktor's working directory path (the default watch path)
public abstract class WorkingDirectory {
    public static final String PATH = ServerEngineUtilsKt.getWORKING_DIRECTORY_PATH();
}
