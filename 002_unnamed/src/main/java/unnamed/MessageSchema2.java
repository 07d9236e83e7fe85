/*
 * Per-type operations a message schema supplies, with messages passed as plain objects: compare,
 * hash and size them, parse and write them, and merge, freeze and create them.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema2 {
    boolean equalsOf(LiteMessage a, LiteMessage b);

    int hashOf(LiteMessage message);

    boolean isInitialized(Object obj);

    void makeImmutable(Object obj);

    void mergeInto(Object obj, Object obj2);

    void readFrom(Object obj, Headers reader, DiskCache registry) throws IOException;

    int sizeOf(LiteMessage message);

    void writeTo(Object obj, ImageDecoderHolder writer);

    LiteMessage newInstance();
}
