package unnamed;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/** The lock file one lease at a time holds (the controlling lease); holderKey names it. */
public final class DirectoryLock implements AutoCloseable {
    public final Path path;
    public final FileChannel channel;
    public FileLock fileLock;
    public String holderKey;

    public DirectoryLock(Path path) throws IOException {
        this.path = path;
        Files.createDirectories(path.toAbsolutePath().getParent());
        this.channel = FileChannel.open(path, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
    }

    /** Lets go of the lock if key holds it. */
    public final synchronized void release(String key) {
        if (holderKey == null || !holderKey.equals(key)) {
            return;
        }
        holderKey = null;
        FileLock lock = fileLock;
        fileLock = null;
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException e) {
                System.err.println("lease lock release failed: " + e.getMessage());
            }
        }
    }

    @Override
    public final synchronized void close() {
        holderKey = null;
        fileLock = null;
        try {
            channel.close();
        } catch (IOException e) {
            System.err.println("lease lock close failed: " + e.getMessage());
        }
    }
}
