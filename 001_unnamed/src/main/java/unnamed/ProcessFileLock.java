/*
 * Serializes work on a file across threads and processes. A ReentrantLock, shared by every
 * instance for the same normalized path, excludes other threads in this JVM, and an OS file lock
 * excludes other processes. withFileLock takes the mutex and then the file lock, runs the callback
 * and releases them in reverse order. The mutex is needed because OS file locks are held on behalf
 * of the whole JVM, not per thread.
 */
package unnamed;

import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ProcessFileLock {
   /**
    * Static so that all instances share it; keyed by the absolute normalized path text, so
    * dir/../x and x resolved from one working directory share a mutex.
    */
   public static final ConcurrentHashMap locksByPath = new ConcurrentHashMap<>();
   public final Path file;
   public final ReentrantLock mutex;

   public ProcessFileLock(Path file) {
      Texts.select(Support.text(""), Support.text(""));
      this.file = file.toAbsolutePath().normalize();
      ConcurrentHashMap locks = locksByPath;
      String key = this.file.toString();
      LambdaGroup factory = new LambdaGroup(15);
      // computeIfAbsent installs at most one lock per key, so concurrent constructors for one path
      // receive the same object.
      Object lock = locks.computeIfAbsent(key, new FunctionAdapter(2, factory));
      Checks2.notNullValue(lock, Texts.select(Support.text(""), Support.text("")));
      this.mutex = (ReentrantLock)lock;
   }

   public final Object withFileLock(Callback block) {
      try {
         Path file = this.file;
         Texts.select(Support.text(""), Support.text(""));
         Lock mutex = this.mutex;
         mutex.lock();
         try {
            // Parent directories and the file are created on demand; the channel is opened for
            // writing because the exclusive lock taken below needs a writable channel.
            Files.createDirectories(file.getParent());
            FileChannel channel = FileChannel.open(file, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            Throwable channelFailure = null;

            try {
               // Blocks until no other process holds a conflicting lock on the file.
               FileLock lock = channel.lock();
               Throwable lockFailure = null;

               try {
                  return block.invoke();
               } catch (Throwable e) {
                  lockFailure = e;
                  throw e;
               } finally {
                  CoreUtils.closeFinally(lock, lockFailure);
               }
            } catch (Throwable e) {
               channelFailure = e;
               throw e;
            } finally {
               // Without a failure the channel is closed directly; otherwise the channel and the
               // failure go to Support.closeFinally.
               if (channelFailure == null) {
                  channel.close();
               } else {
                  Support.closeFinally(channel, channelFailure);
               }
            }
         } finally {
            // The mutex is released last, after the file lock and the channel, so no two threads
            // of this JVM try to lock the file at the same time.
            mutex.unlock();
         }
      } catch (Throwable undeclared) {
         // Rethrows checked exceptions such as IOException without declaring them.
         throw sneakyThrow(undeclared);
      }
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
