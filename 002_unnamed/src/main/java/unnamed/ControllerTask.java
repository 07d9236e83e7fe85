package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Entry-set view over a map. kind 0 overrides only iteration and size; kind 1 also routes add,
 * remove, contains and clear to the map.
 * Built for an AppleHidController it is that controller's posted task instead: kind 0 the session's
 * ready timeout, kind 1 the reconnect retry after an earlier device was let go.
 */
public class ControllerTask extends AbstractSet implements Runnable {
    public final int kind;
    public final Map map;
    public final AppleHidController controller;

    public ControllerTask(int kind, Map map) {
        this.kind = kind;
        this.map = map;
        this.controller = null;
    }

    public ControllerTask(AppleHidController controller, int kind) {
        this.kind = kind;
        this.map = null;
        this.controller = controller;
    }

    @Override
    public void run() {
        AppleHidController controller = this.controller;
        if (this.kind == 0) {
            // Not ready within the 3 minutes the start allowed: the session ends with a code.
            controller.stop(controller.sessionId, "APPLE_CONTROL_NOT_READY");
            return;
        }
        controller.pendingDevice = null;
        controller.tryConnect();
        controller.reportBondedDevices(null);
    }

    @Override
    public boolean add(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                // An equal entry already present returns false. The same key with a different
                // value is overwritten.
                if (contains(entry)) {
                    return false;
                }
                ((SortedArrayMap) this.map).putEntry((Comparable) entry.getKey(), entry.getValue());
                return true;
            default:
                // For kind 0, AbstractSet's add throws UnsupportedOperationException.
                return super.add(obj);
        }
    }

    @Override
    public void clear() {
        switch (this.kind) {
            case 1:
                ((SortedArrayMap) this.map).clear();
                return;
            default:
                super.clear();
                return;
        }
    }

    @Override
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                Object current = ((SortedArrayMap) this.map).get(entry.getKey());
                Object value = entry.getValue();
                // Null-safe value comparison; a null entry value matches when get returns null.
                return current == value || (current != null && current.equals(value));
            default:
                return super.contains(obj);
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new IndexedIterator((CompactHashMap) this.map, 2);
            default:
                return new EntryIterator((SortedArrayMap) this.map);
        }
    }

    @Override
    public boolean remove(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                boolean removed = false;
                // Removes only when the current value equals the entry's value; the same key with
                // another value is left in place.
                if (contains(entry)) {
                    ((SortedArrayMap) this.map).remove(entry.getKey());
                    removed = true;
                }
                return removed;
            default:
                return super.remove(obj);
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                // kind 0 reads the count directly from the size field.
                return ((CompactHashMap) this.map).size;
            default:
                return ((SortedArrayMap) this.map).size();
        }
    }
}
