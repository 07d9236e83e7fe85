package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.Segment;

/**
 * A segment of getSize() slots in a concurrent linked list (kotlinx.coroutines.internal.Segment);
 * closeSlot runs when the waiter in a slot is cancelled.
 */
public abstract class Message2 extends Segment<Message2> {
    public Message2(long id, Message2 prev, int pointers) {
        super(id, prev, pointers);
    }

    public abstract int getSize();

    public abstract void closeSlot(int index, CoroutineContext context);

    @Override
    public final int getNumberOfSlots() {
        return getSize();
    }

    @Override
    public final void onCancellation(int index, Throwable cause, CoroutineContext context) {
        closeSlot(index, context);
    }
}
