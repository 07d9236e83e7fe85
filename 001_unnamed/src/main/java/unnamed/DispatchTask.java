/*
 * A continuation that stores the resumed value, sets the sign bit of label, and re-enters the
 * owner's resume with itself.
 */
package unnamed;

import java.io.IOException;

public final class DispatchTask extends AppleWifiPeer {
    public Object result;
    public final StreamConfig owner;
    public int label;

    public DispatchTask(StreamConfig streamConfig, AppleWifiPeer mainEventDeliverer3) {
        super(mainEventDeliverer3);
        this.owner = streamConfig;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
