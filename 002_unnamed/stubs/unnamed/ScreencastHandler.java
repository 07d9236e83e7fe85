// Stand-in for io.flutter.plugin.common.BinaryMessenger.BinaryReply (Flutter engine, not rebuilt).
// The tree names its one method both reply and accept; each implementer writes one of them.
package unnamed;

import java.nio.ByteBuffer;

public interface ScreencastHandler {
    default void reply(ByteBuffer reply) {
        accept(reply);
    }

    default void accept(ByteBuffer reply) {
        reply(reply);
    }
}
