package unnamed;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A context of two or more elements: the context left plus one element (the stdlib's CombinedContext).
 * DispatchFunction gives the folds: 0 joins the elements' texts, 1 adds an element, 7 counts.
 */
public final class CombinedContext2 implements Combinator, Serializable {
    public final Combinator left;
    public final ContextElement element;

    public CombinedContext2(Combinator left, ContextElement element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        CombinedContext2 current = this;
        while (true) {
            CoroutineContext.Element found = current.element.get(key);
            if (found != null) {
                return found;
            }
            if (!(current.left instanceof CombinedContext2)) {
                return current.left.get(key);
            }
            current = (CombinedContext2) current.left;
        }
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public Combinator minusKey(CoroutineContext.Key key) {
        if (element.get(key) != null) {
            return left;
        }
        Combinator newLeft = left.minusKey(key);
        if (newLeft == left) {
            return this;
        }
        return newLeft == EmptyCoroutineContext.m ? element : new CombinedContext2(newLeft, element);
    }

    @Override
    public Combinator plus(CoroutineContext context) {
        return context == EmptyCoroutineContext.m ? this : (Combinator) context.fold(this, new DispatchFunction(1));
    }

    private int size() {
        return (Integer) fold(0, new DispatchFunction(7));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CombinedContext2) || ((CombinedContext2) other).size() != size()) {
            return false;
        }
        CombinedContext2 that = (CombinedContext2) other;
        CombinedContext2 current = this;
        while (true) {
            if (!Checks.objectsEqual(that.get(current.element.getKey()), current.element)) {
                return false;
            }
            if (!(current.left instanceof CombinedContext2)) {
                ContextElement last = (ContextElement) current.left;
                return Checks.objectsEqual(that.get(last.getKey()), last);
            }
            current = (CombinedContext2) current.left;
        }
    }

    @Override
    public int hashCode() {
        return left.hashCode() + element.hashCode();
    }

    @Override
    public String toString() {
        return "[" + fold("", new DispatchFunction(0)) + "]";
    }
}
