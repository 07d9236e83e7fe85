package unnamed;

import com.galtator.cast.control.service.ProcessCompatKt;

import org.slf4j.helpers.NOPLogger;

/**
 * Kind 2: the logger factory that gives loggers which log nothing (slf4j's NOP factory). Kind 8: the ensure step's
 * wait for a started runtime to announce itself (bind).
 */
public final class ContextKey implements ChannelProvider {
    public final int kind;

    public ContextKey(int kind) {
        this.kind = kind;
    }

    @Override
    public Logger2 getChannel(String name) {
        return SilentChannel.INSTANCE;
    }

    /**
     * Waits for the runtime's announcement on the ready channel until the launch deadline; the identity must be the
     * one expected. A runtime that ends or does not answer in time is a failed spawn.
     */
    public static RuntimeIdentity bind(SessionRecord record, LaunchedProcess spawned, ControlChannel2 channel,
                                       TimeoutScheduler scheduler) throws InterruptedException {
        while (true) {
            String line = channel.nextAnnouncement(50L);
            if (line != null) {
                RuntimeIdentity identity;
                try {
                    identity = SocketUtils.parseResponse(line, record);
                } catch (IllegalArgumentException e) {
                    throw new ProcessFailure(Messages.decode(StringTable.get(""), StringTable.get("")),
                            Messages.decode(StringTable.get(""), StringTable.get("")), e);
                }
                scheduler.cancel();
                return identity;
            }
            if (scheduler.expired) {
                throw new ProcessFailure(Messages.decode(StringTable.get(""), StringTable.get("")),
                        Messages.decode(StringTable.get(""), StringTable.get("")), null);
            }
            if (!ProcessCompatKt.isAliveCompat((Process) spawned.target)) {
                throw new ProcessFailure(Messages.decode(StringTable.get(""), StringTable.get("")),
                        Messages.decode(StringTable.get(""), StringTable.get("")), null);
            }
        }
    }

    /** slf4j's no-op logger under the daemon's logger type. */
    static final class SilentChannel extends NOPLogger implements Logger2 {
        static final SilentChannel INSTANCE = new SilentChannel();
    }
}
