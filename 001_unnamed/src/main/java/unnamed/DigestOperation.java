package unnamed;

import java.nio.file.Path;

/** A bound method reference of one argument: index 3 digests a file (PathResolver), 1 reads a pid (ProcessIdentityReader). */
public final class DigestOperation implements Invocable {
    public final int kind;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;
    public final int index;

    public DigestOperation(int kind, Object receiver, Class owner, String name, String signature, int flags, int index) {
        this.kind = kind;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public Object invoke(Object arg) {
        try {
            switch (index) {
                case 1:
                    return ((ProcessIdentityReader) receiver).read(((Number) arg).longValue());
                case 3:
                    return ((PathResolver) receiver).digest((Path) arg);
                default:
                    throw new IllegalStateException("no such reference: " + index);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
