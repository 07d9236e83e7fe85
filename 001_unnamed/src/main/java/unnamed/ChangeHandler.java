package unnamed;

import com.galtator.cast.control.service.ScreencastManager;

import java.util.List;

/**
 * Two-argument callbacks by kind: 0 gives a lease control of its screencasts while it is CLEAN (ScreencastManager);
 * 2 and 3 copy one parameter with its values into a parameters builder (request and route parameters).
 */
public final class ChangeHandler implements StatusChangeHandler {
    public final Object target;
    public final int kind;

    public ChangeHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object first, Object second) {
        if (kind == 0) {
            ((ScreencastManager) target).setLeaseControlMode((String) first, second == Lookup.CLEAN);
        } else {
            ((HeaderBuilder) target).appendAll((String) first, (List<String>) second);
        }
        return kotlin.Unit.INSTANCE;
    }
}
