package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Each mode applies one fixed conversion to its argument; modes 2 to 9, 14 to 17 and 19 to 25
 * ignore the argument and return Unit.
 */
public final class FunctionAdapter implements Handle, ConnectionFactory {
   // selects which conversion invoke() performs
   public final int mode;

   public FunctionAdapter(int mode) {
      this.mode = mode;
   }

   @Override
   public final Object openConnection2(Object value) {
      return invoke(value);
   }

   @Override
   public final Object invoke(Object value) {
      int mode = this.mode;
      Long count = null;
      boolean flag = false;
      String result;
      Object[] args;
      switch(mode) {
      // Formats the byte as two lowercase hex digits. Negative bytes wrap, so (byte) -1 gives "ff"
      // and 10 gives "0a".
      case 0:
         args = new Object[]{(Byte)value};
         result = String.format("%02x", Arrays.copyOf(args, 1));
         return result;
      case 1:
         args = new Object[]{(Byte)value};
         result = String.format("%02x", Arrays.copyOf(args, 1));
         return result;
      case 2:
         return Unit.INSTANCE;
      case 3:
         return Unit.INSTANCE;
      case 4:
         return Unit.INSTANCE;
      case 5:
         return Unit.INSTANCE;
      case 6:
         return Unit.INSTANCE;
      case 7:
         return Unit.INSTANCE;
      case 8:
         return Unit.INSTANCE;
      case 9:
         return Unit.INSTANCE;
      case 10:
         String input = (String)value;
         // A null argument throws NullPointerException here, before any work is done.
         input.getClass();
         String trimmed = StringHelpers.trim(input).toString();
         return trimmed;
      case 11:
         String text = (String)value;
         text.getClass();
         // flag stays false, so this is true only for non-empty text.
         return text.length() > 0 ? !flag : flag;
      case 12:
         Map.Entry entry = (Map.Entry)value;
         entry.getClass();
         Object entryValue = entry.getValue();
         Object shown;
         if (entryValue instanceof byte[]) {
            shown = ArrayHelpers.joinToString((byte[])entryValue, ", ", null, 56);
         } else {
            shown = String.valueOf(entry.getValue());
         }

         // Produces one indented line such as "  <name> = 3". The key must be a PreferenceKey or
         // the cast fails.
         return "  " + ((PreferenceKey)entry.getKey()).name + " = " + shown;
      case 13:
         Context context = (Context)value;
         context.getClass();
         return EmptyValue.INSTANCE;
      case 14:
         return Unit.INSTANCE;
      case 15:
         return Unit.INSTANCE;
      case 16:
         return Unit.INSTANCE;
      case 17:
         return Unit.INSTANCE;
      case 18:
         args = new Object[]{(Byte)value};
         result = String.format("%02x", Arrays.copyOf(args, 1));
         return result;
      case 19:
         return Unit.INSTANCE;
      case 20:
         return Unit.INSTANCE;
      case 21:
         return Unit.INSTANCE;
      case 22:
         return Unit.INSTANCE;
      case 23:
         return Unit.INSTANCE;
      case 24:
         return Unit.INSTANCE;
      case 25:
         return Unit.INSTANCE;
      case 26:
         args = new Object[]{(Byte)value};
         result = String.format("%02x", Arrays.copyOf(args, 1));
         return result;
      case 27:
         String line = (String)value;
         line.getClass();
         return StringHelpers.contains(line, "com.galtator.cast.daemon.Main", false);
      case 28:
         String output = (String)value;
         output.getClass();
         // Only the first whitespace-separated token matters. Splitting into at most two parts
         // leaves the rest of the line in the second part.
         List parts = new CompiledRegex("\\s+").split(StringHelpers.trim(output).toString(), 2);
         String first = (String)(parts.isEmpty() ? null : parts.get(0));
         if (first != null) {
            Long parsed = Parsers.parseLongOrNull(first, 10);
            long number;
            if (parsed != null) {
               number = parsed.longValue();
            } else {
               number = -1L;
            }

            // The value is returned only when it is above 1. "42 rest" gives 42, while "1", "0",
            // "abc" or empty output give null.
            if (number > 1L) {
               count = parsed;
            }
         }

         return count;
      default:
         // Returns capture group 1, so the match must come from a pattern with at least one group.
         MatcherResult match = (MatcherResult)value;
         match.getClass();
         result = (String)((GroupOrListView)match.getGroups()).get(1);
         return result;
      }
   }
}
