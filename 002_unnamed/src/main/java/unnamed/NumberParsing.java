package unnamed;

public abstract class NumberParsing extends NumberParserBase {
   // Accepts decimal or hexadecimal floating-point text, NaN and Infinity, with an optional sign,
   // surrounding whitespace and an f/d suffix
   public static final boolean isValidFloat(String text) {
      // end is an inclusive index. An empty string gives -1 and falls through to false.
      int end = text.length() - 1;
      int pos;
      // Any char at or below space counts as whitespace, control characters included.
      for (pos = 0; pos <= end && text.charAt(pos) <= ' '; pos++) {}

      if (pos <= end) {
         for (; end > pos && text.charAt(end) <= ' '; end--) {}

         if (text.charAt(pos) == '+' || text.charAt(pos) == '-') {
            pos++;
         }

         if (pos <= end) {
            boolean hex;
            if (text.charAt(pos) == '0') {
               int next = pos + 1;
               if (next > end) {
                  // A lone 0 after an optional sign is valid.
                  return true;
               }

               // OR with 0x20 folds case, so 120 matches both 'x' and 'X'.
               if ((text.charAt(next) | 0x20) == 120) {
                  pos += 2;
                  int scan;
                  for (scan = pos; scan <= end; scan++) {
                     char c = text.charAt(scan);
                     // Unsigned wraparound: c - 48 below 10 means '0'..'9', and the folded c - 97
                     // below 6 means 'a'..'f'. Scanning stops at the first non-hex char.
                     if ((c - 48 & 0xffff) >= 10 && ((c | 0x20) - 97 & 0xffff) >= 6) {
                        break;
                     }
                  }

                  boolean hasHexDigits = pos != scan;
                  if (scan <= end) {
                     boolean hasFraction;
                     if (text.charAt(scan) == '.') {
                        scan++;
                        int fractionEnd;
                        for (fractionEnd = scan; fractionEnd <= end; fractionEnd++) {
                           char c = text.charAt(fractionEnd);
                           if ((c - 48 & 0xffff) >= 10 && ((c | 0x20) - 97 & 0xffff) >= 6) {
                              break;
                           }
                        }
                        hasFraction = scan != fractionEnd;
                        scan = fractionEnd;
                     } else {
                        hasFraction = false;
                     }

                     // Hex needs digits on at least one side of the point, so "0x." is rejected.
                     if (hasHexDigits || hasFraction) {
                        pos = scan;
                     } else {
                        pos = -1;
                     }
                  } else {
                     pos = -1;
                  }

                  // The hex form must go on to a p exponent, so running out of text here fails.
                  // For example, "-0x1.8p3d" is accepted.
                  if (pos == -1 || pos > end) {
                     return false;
                  }
                  hex = true;
               } else {
                  hex = false;
               }
            } else {
               hex = false;
            }

            if (!hex) {
               int scan;
               for (scan = pos; scan <= end && (text.charAt(scan) - 48 & 0xffff) < 10; scan++) {}

               boolean hasIntDigits = pos != scan;
               if (scan > end) {
                  pos = scan;
               } else {
                  boolean hasFraction;
                  if (text.charAt(scan) == '.') {
                     scan++;
                     for (pos = scan; pos <= end && (text.charAt(pos) - 48 & 0xffff) < 10; pos++) {}
                     hasFraction = scan != pos;
                  } else {
                     pos = scan;
                     hasFraction = false;
                  }

                  // With no digits, only NaN or Infinity can follow. The remaining length picks
                  // which: end == pos + 2 means three chars.
                  if (!hasIntDigits && !hasFraction) {
                     String special;
                     if (end == pos + 2) {
                        special = "NaN";
                     } else if (end == pos + 7) {
                        special = "Infinity";
                     } else {
                        special = null;
                     }

                     if (special == null || StringUtils3.regionMatches(text, special, pos, false) != pos) {
                        pos = -1;
                     } else {
                        pos = end + 1;
                     }
                  }
               }

               if (pos == -1) {
                  return false;
               }

               if (pos > end) {
                  return true;
               }
            }

            int next = pos + 1;
            int lower = text.charAt(pos) | 0x20;
            // 101 is 'e' and 112 is 'p'. Without an exponent, only a single trailing f or d (102,
            // 100) may follow.
            if (lower != (hex ? 112 : 101)) {
               if (hex || lower != 102 && lower != 100 || next <= end) {
                  return false;
               }
            } else {
               // An exponent needs more text after its letter and after any sign, so "1e" and
               // "1e+" fail.
               if (next > end) {
                  return false;
               }

               if (text.charAt(next) == '+' || text.charAt(next) == '-') {
                  next = pos + 2;
                  if (next > end) {
                     return false;
                  }
               }

               for (; next <= end && (text.charAt(next) - 48 & 0xffff) < 10; next++) {}

               if (next <= end) {
                  if (next != end) {
                     return false;
                  }

                  int suffix = text.charAt(next) | 0x20;
                  if (suffix != 102 && suffix != 100) {
                     return false;
                  }
               }
            }

            return true;
         }
      }

      return false;
   }
}
