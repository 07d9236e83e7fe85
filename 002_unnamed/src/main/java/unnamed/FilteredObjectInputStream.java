package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads back the string lists that ProfileInstallerHelper.encodeList writes; any class other than
 * a list of strings is refused, so stored data cannot make it build other objects.
 */
public final class FilteredObjectInputStream extends ObjectInputStream {
    private static final Set<String> ALLOWED = new HashSet<>(Arrays.asList(
            "java.util.ArrayList", "java.util.Arrays$ArrayList", "java.util.LinkedList",
            "java.lang.String", "[Ljava.lang.String;", "[Ljava.lang.Object;"));

    public FilteredObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        if (!ALLOWED.contains(desc.getName())) {
            throw new ClassNotFoundException(desc.getName());
        }
        return super.resolveClass(desc);
    }
}
