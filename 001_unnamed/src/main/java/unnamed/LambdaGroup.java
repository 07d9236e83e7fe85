package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/** Small no-argument lambdas by index: 15 makes a path's lock, 17 and 18 the failures of a malformed release folder. */
public final class LambdaGroup implements Callback {
    public final int kind;

    public LambdaGroup(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 15:
                return new ReentrantLock();
            case 17:
            case 18:
                return new ArtifactException(Messages.unmask(Text.decode(""), Text.decode("")),
                        Messages.unmask(Text.decode(""), Text.decode("")), null);
            default:
                throw new IllegalStateException("no such lambda: " + kind);
        }
    }
}
