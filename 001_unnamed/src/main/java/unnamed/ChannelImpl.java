package unnamed;

import java.util.Queue;

import org.slf4j.helpers.SubstituteLogger;

// slf4j's SubstituteLogger under the name the daemon uses
public final class ChannelImpl extends SubstituteLogger implements Logger2 {
    public ChannelImpl(String name, Queue queue, boolean createdPostInitialization) {
        super(name, queue, createdPostInitialization);
    }
}
