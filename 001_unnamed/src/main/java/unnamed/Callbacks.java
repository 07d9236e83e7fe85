package unnamed;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchGroup;
import kotlin.text.MatchResult;

/**
 * One-argument callbacks by kind, for reading a Cookie header: 16 turns a match into a (name, value) pair,
 * 17 keeps pairs whose name does not start with '$', 18 drops the quotes around a value.
 * Other kinds are plain marker objects.
 */
public final class Callbacks implements Function1 {
    public final int kind;

    public Callbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 16: {
                MatchResult match = (MatchResult) arg;
                MatchGroup name = match.getGroups().get(2);
                MatchGroup value = match.getGroups().get(4);
                return new Pair(name != null ? name.getValue() : "", value != null ? value.getValue() : "");
            }
            case 17:
                return !((String) ((Pair) arg).getFirst()).startsWith("$");
            case 18: {
                Pair pair = (Pair) arg;
                String value = (String) pair.getSecond();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    return new Pair(pair.getFirst(), value.substring(1, value.length() - 1));
                }
                return pair;
            }
            default:
                throw new IllegalStateException("no such callback: " + kind);
        }
    }
}
