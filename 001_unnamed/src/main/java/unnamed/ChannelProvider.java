package unnamed;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

// slf4j's ILoggerFactory under the name the daemon uses
public interface ChannelProvider extends ILoggerFactory {
    Logger2 getChannel(String name);

    @Override
    default Logger getLogger(String name) {
        return getChannel(name);
    }
}
