package unnamed;

import java.util.function.IntPredicate;

/** Whether a char is a digit. */
public final class DigitCharPredicate implements IntPredicate {
    @Override
    public boolean test(int value) {
        return Character.isDigit(value);
    }
}
