package unnamed;

public final class TransferFile {
   public final String token;
   public final String name;
   public final Long bytes;

   public TransferFile(String token, String name, Long bytes) {
      this.token = token;
      this.name = name;
      this.bytes = bytes;
   }

   @Override
   public final boolean equals(Object other) {
      if (other != null && other.getClass().equals(TransferFile.class)) {
         if (this != other) {
            TransferFile file = (TransferFile)other;
            if (!BufferReader.areEqual(this.token, file.token) || !BufferReader.areEqual(this.name, file.name) || !BufferReader.areEqual(this.bytes, file.bytes)) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return BufferReader.hashOf(this.bytes) + ErrorReporter.hashAdd(this.name, ErrorReporter.hashAdd(this.token, TransferFile.class.hashCode() * 31, 31), 31);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("TransferFile(token=");
      builder.append(this.token);
      builder.append(", name=");
      builder.append(this.name);
      builder.append(", bytes=");
      builder.append(this.bytes);
      builder.append(')');
      return builder.toString();
   }
}
