package unnamed;

import java.io.File;

import kotlin.io.FilesKt;

/** Kotlin stdlib's File.copyTo (kotlin.io) under the name this code calls. */
public final class StateMachineContinuation {
    private StateMachineContinuation() {
    }

    /** Fails with FileAlreadyExistsException when target exists; creates target's parent directories. */
    public static File copyFile(File source, File target) {
        return FilesKt.copyTo(source, target, false, 8192);
    }
}
