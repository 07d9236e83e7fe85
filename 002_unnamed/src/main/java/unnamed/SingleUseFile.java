/*
 * Hands out its file only once: the first `takeFile` returns it and sets `fileTaken`, and later
 * calls return null.
 */
package unnamed;

import java.io.File;

public final class SingleUseFile extends FileEntry {
   public boolean fileTaken;

   @Override
   public final File takeFile() {
      if (this.fileTaken) {
         return null;
      }
      this.fileTaken = true;
      return this.file;
   }

   public SingleUseFile(File file) {
      super(file);
   }
}
