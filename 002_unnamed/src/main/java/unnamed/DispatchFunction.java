/*
 * Runs one of several two-argument operations chosen by id. They fold context elements into a
 * string, merge an element into a Combinator context, unbox and cast values, and complete an
 * UpdateScope's continuation with a cancellation. Any other id sends a JSON request line over an
 * AdbStream and reads back one JSON reply line. All branches share one try block, so any
 * Throwable, checked or not, leaves through sneakyThrow without being declared.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class DispatchFunction implements SuspendFunction2 {
   /**
    * Selects the branch in invoke; any value outside 0 to 10 falls to the JSON request/reply
    * branch.
    */
   public final int id;

   public DispatchFunction(int id) {
      this.id = id;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      try {
         switch(this.id) {
         case 0:
            String joined = (String)first;
            ContextElement element = (ContextElement)second;
            // The getClass calls act as null checks: a null argument throws NullPointerException
            // here.
            joined.getClass();
            element.getClass();
            // An empty accumulator yields the element alone, so "" plus A gives "A", then "A" plus
            // B gives "A, B".
            if (joined.length() == 0) {
               return element.toString();
            } else {
               StringBuilder builder = new StringBuilder(128);
               builder.append(joined);
               builder.append(", ");
               builder.append(element);
               return builder.toString();
            }
         case 1:
            Combinator context = (Combinator)first;
            ContextElement added = (ContextElement)second;
            context.getClass();
            added.getClass();
            Combinator merged = added;
            // Any element with the added key is removed first, so the added element replaces it.
            // If the remainder is EmptyCoroutineContext.m, the added element alone is returned.
            Combinator remaining = context.minusKey(added.getKey());
            if (remaining != EmptyCoroutineContext.m) {
               // When an interceptor element (key CODEC_1) exists, it is taken out and appended last in the
               // merged chain.
               ContextElement interceptor = (ContextElement)remaining.get(ControlPackets.CODEC_1);
               if (interceptor == null) {
                  merged = new CombinedContext2(remaining, added);
               } else {
                  Combinator rest = remaining.minusKey(ControlPackets.CODEC_1);
                  if (rest == EmptyCoroutineContext.m) {
                     merged = new CombinedContext2(merged, interceptor);
                  } else {
                     CombinedContext2 withAdded = new CombinedContext2(rest, added);
                     merged = new CombinedContext2(withAdded, interceptor);
                  }
               }
            }

            return merged;
         case 2:
            // Returns the shared Boolean constant for the unboxed value; a non-Boolean first
            // argument throws ClassCastException.
            return ((Boolean)first).booleanValue() ? Boolean.TRUE : Boolean.FALSE;
         case 3:
         case 4:
            // Ids 3 and 4 behave the same and delegate to the context's own plus.
            return ((Combinator)first).plus((ContextElement)second);
         case 5:
            UpdateScope scope = (UpdateScope)first;
            Throwable cause = (Throwable)second;
            scope.getClass();
            Continuation3 continuation = scope.continuation;
            // A null cause is replaced, so the continuation always completes with a non-null
            // cause.
            if (cause == null) {
               cause = new CancellationException("DataStore scope was cancelled before updateData could complete");
            }

            continuation.complete(new CancellationBase(cause, false));
            return Unit.INSTANCE;
         case 6:
            ((Boolean)first).booleanValue();
            ((Boolean)second).booleanValue();
            return Unit.INSTANCE;
         case 7:
            // Adds one to the Integer accumulator after checking that the second argument is a
            // ContextElement, so 2 becomes 3.
            int count = (Integer)first;
            second = (ContextElement)second;
            return count + 1;
         case 8:
            return first;
         case 9:
            // Only a null first argument passes; anything else throws ClassCastException, and the
            // result is always null.
            if (first != null) {
               throw new ClassCastException();
            }

            ContextElement ignored = (ContextElement)second;
            return (Void)null;
         case 10:
            // Returns the first argument unchanged, throwing ClassCastException if it is not a
            // ThreadContextElement.
            return (kotlinx.coroutines.ThreadContextElement)first;
         default:
            AdbStream stream = (AdbStream)first;
            JSONObject request = (JSONObject)second;
            stream.getClass();
            request.getClass();
            // The request is serialized as one line ending in '\n', UTF-8 encoded, and written in
            // full before any reply byte is read.
            StringBuilder line = new StringBuilder();
            String text = request.toString();
            text.getClass();
            line.append(text);
            line.append('\n');
            text = line.toString();
            byte[] bytes = text.getBytes(Charsets.UTF_8);
            bytes.getClass();
            stream.write(bytes);
            QueueInputStream reader = stream.reader;
            reader.getClass();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            // Reads one newline-terminated reply line of at most 16 KiB.
            boolean complete;
            while(true) {
               // The size check runs before each read, so a reply with no newline in its first
               // 16384 bytes fails.
               if (buffer.size() >= 16384) {
                  ErrorLog.illegalState("VCS_CONTROL_TOO_LARGE");
                  complete = false;
                  break;
               }

               int read = reader.read();
               if (read < 0) {
                  ErrorLog.illegalState("VCS_CONTROL_CLOSED");
                  complete = false;
                  break;
               }

               // Byte 10 is '\n'; it ends the line and is not kept in the buffer.
               if (read == 10) {
                  complete = true;
                  break;
               }

               buffer.write(read);
            }

            JSONObject response;
            if (complete) {
               String received = buffer.toString("UTF-8");
               received.getClass();
               // A trailing '\r' is trimmed so CRLF endings parse: "{\"ok\":1}\r" becomes
               // {"ok":1}.
               response = new JSONObject(StringUtils3.trimEnd(received, '\r'));
            } else {
               // Reached only after ErrorLog.illegalState was called for an oversized or closed
               // reply.
               response = null;
            }

            return response;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
