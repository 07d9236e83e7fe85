package unnamed;

import org.slf4j.LoggerFactory;

// slf4j's LoggerFactory under the name the daemon uses
public abstract class Loggers {
    public static Logger2 getLogger(String name) {
        ChannelImpl logger = new ChannelImpl(name, null, true);
        logger.setDelegate(LoggerFactory.getLogger(name));
        return logger;
    }
}
