// Stand-in for androidx.window's ConsumerAdapter.Subscription (androidx.window, not served): the
// method call that removes a registered consumer.
package unnamed;

import java.lang.reflect.Method;

public final class ConsumerBinding {
    public final Method method;
    public final Object receiver;
    public final Object argument;

    public ConsumerBinding(Method method, Object receiver, Object argument) {
        this.method = method;
        this.receiver = receiver;
        this.argument = argument;
    }
}
