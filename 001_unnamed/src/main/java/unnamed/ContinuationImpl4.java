package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

/** Null and equality checks (kotlin.jvm.internal.Intrinsics) and small helpers. */
public abstract class ContinuationImpl4 {
    /** As a route selector: whether the path segment at {@code index} matches. */
    public abstract Match matchAt(PathContext pathContext, int index);

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullParam(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void ensureDirectory(Path path) {
        try {
            Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Whether any key lies under {@code prefix} as an object path ("prefix.child"). */
    public static boolean hasObjectKey(Map map, String prefix) {
        String start = prefix + ".";
        for (Object key : map.keySet()) {
            if (((String) key).startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
