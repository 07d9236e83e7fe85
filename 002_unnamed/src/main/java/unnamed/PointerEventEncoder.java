/*
 * Turns Android MotionEvents into a packed little-endian buffer of fixed 288-byte pointer records
 * and hands it to the Flutter renderer's JNI dispatch. encode chooses which pointers to write from
 * the masked action, sizes the buffer, and calls writePointer once per record. writePointer maps
 * tool type and action to numeric codes, transforms the position through the given matrix and
 * writes the fields in a fixed order. A mouse press with no buttons held is remembered in
 * activePointers. Later events for that pointer are written with phase codes 7, 8 and 9, device
 * kind 4 and deltas from the start point, until the pointer lifts or cancels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.util.LongSparseArray;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.PriorityQueue;

public final class PointerEventEncoder {
    /**
     * Shared identity transform; passing it as the matrix leaves positions unchanged.
     */
    public static final Matrix IDENTITY_MATRIX = new Matrix();
    public final io.flutter.embedding.engine.renderer.FlutterRenderer renderer;

    /**
     * Shared across encoders: the constructor creates CacheState2.instance on first use, and every
     * encoder reuses it.
     */
    public final CacheState2 eventQueue;

    /**
     * Keyed by pointerKey; holds the mapped start point of a button-less mouse press until its
     * lift or cancel record is written.
     */
    public final HashMap<Integer, float[]> activePointers = new HashMap<>();

    /**
     * When true, each written record gets a fresh id, and a copy of its event is stored in
     * eventQueue under that id.
     */
    public final boolean trackEvents;

    public PointerEventEncoder(io.flutter.embedding.engine.renderer.FlutterRenderer renderer, boolean trackEvents) {
        this.renderer = renderer;
        // Creates the shared instance with argument 19 the first time any encoder is built.
        if (CacheState2.instance == null) {
            CacheState2.instance = new CacheState2(19);
        }
        eventQueue = CacheState2.instance;
        this.trackEvents = trackEvents;
    }

    /**
     * Maps a masked action to the change code written in each record; for example
     * ACTION_POINTER_UP becomes 6 and ACTION_MOVE becomes 5. Unlisted actions yield -1, which
     * makes writePointer write nothing.
     */
    public static int mapAction(int action) {
        switch (action) {
            case MotionEvent.ACTION_CANCEL -> {
                return 0;
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                return 6;
            }
            case MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                return 4;
            }
            case MotionEvent.ACTION_MOVE -> {
                return 5;
            }
            case MotionEvent.ACTION_HOVER_MOVE, MotionEvent.ACTION_SCROLL -> {
                return 3;
            }
            default -> {
                return -1;
            }
        }
    }

    /**
     * Appends one 288-byte record for the pointer at pointerIndex. It writes nothing when
     * pointerAction is -1, or when a remembered mouse pointer gets an action with no phase
     * mapping. encode sizes and orders packet before calling, and passes a null context.
     */
    public final void writePointer(MotionEvent event, int pointerIndex, int pointerAction, int sampleFlag, Matrix matrix, ByteBuffer packet, Context context) {
        if (pointerAction == -1) return;

        var pointerId = event.getPointerId(pointerIndex);
        // Packs the pointer id above the low three bits of the tool type: pointer 2 on a mouse
        // (tool type 3) gives 2<<3|3 = 19.
        var pointerKey = pointerId << 3 | event.getToolType(pointerIndex) & 0x7;

        // Device kind code: finger 0, mouse 1, stylus 2, eraser 3, anything else 5. encode repeats
        // this table, so an edit must go to both.
        int kind = switch (event.getToolType(pointerIndex)) {
            case MotionEvent.TOOL_TYPE_FINGER -> 0;
            case MotionEvent.TOOL_TYPE_STYLUS -> 2;
            case MotionEvent.TOOL_TYPE_MOUSE -> 1;
            case MotionEvent.TOOL_TYPE_ERASER -> 3;
            default -> 5;
        };

        var point = new float[]{event.getX(pointerIndex), event.getY(pointerIndex)};
        // Transforms the raw position in place into the target coordinate space.
        matrix.mapPoints(point);

        long buttons = 0;


        if (kind == 1) {
            // A mouse keeps the low five button bits; a stylus shifts the state right by four and
            // keeps four bits, so BUTTON_STYLUS_PRIMARY (0x20) becomes 2.
            buttons = event.getButtonState() & 0x1f;
            // A press with no buttons held from a plain mouse source starts a remembered pointer,
            // and later records for it use the phase codes below.
            if (buttons == 0 && event.getSource() == InputDevice.SOURCE_MOUSE && pointerAction == 4) {
                activePointers.put(pointerKey, point);
            }
        } else if (kind == 2) {
            buttons = event.getButtonState() >> 4 & 0xf;
        }

        int phase = -1;

        // A remembered pointer turns down, move and up-or-cancel into 7, 8 and 9. Any other action
        // returns before a field is written, which keeps the buffer on a record boundary.
        if (activePointers.containsKey(pointerKey)) {
            phase = switch (pointerAction) {
                case 4 -> 7;
                case 5 -> 8;
                case 6, 0 -> 9;
                default -> -1;
            };
            if (phase == -1) return;
        }

        long eventId = 0;
        if (trackEvents) {
            // The id comes from a shared counter. MotionEvent.obtain makes a separate copy that
            // outlives the caller's event, and the id is also queued.
            eventId = MotionEventIds.counter.incrementAndGet();
            MotionEvent copy = MotionEvent.obtain(event);
            ((LongSparseArray) eventQueue.events).put(eventId, copy);
            ((PriorityQueue) eventQueue.eventIds).add(eventId);
        }

        boolean isScroll = event.getActionMasked() == MotionEvent.ACTION_SCROLL;
        // Event time is in milliseconds; multiplying by 1000 gives microseconds, so 1500 ms
        // becomes 1,500,000.
        long timestamp = event.getEventTime() * 1000;

        // Each pointer record is 36 eight-byte fields (288 bytes).
        packet.putLong(eventId);
        packet.putLong(timestamp);
        // A remembered pointer reports its phase and kind 4 in place of the plain change code and
        // device kind.
        if (activePointers.containsKey(pointerKey)) {
            packet.putLong(phase);
            packet.putLong(4);
        } else {
            packet.putLong(pointerAction);
            packet.putLong(kind);
        }
        packet.putLong(isScroll ? 1 : 0);
        packet.putLong(pointerKey);
        packet.putLong(0);
        // A remembered pointer's position stays at its start point; its movement is written later
        // as a delta.
        if (activePointers.containsKey(pointerKey)) {
            var oldPoint = activePointers.get(pointerKey);
            packet.putDouble(oldPoint[0]);
            packet.putDouble(oldPoint[1]);
        } else {
            packet.putDouble(point[0]);
            packet.putDouble(point[1]);
        }

        packet.putDouble(0.0);
        packet.putDouble(0.0);
        packet.putLong(buttons);
        packet.putLong(0);
        packet.putLong(0);
        packet.putDouble(event.getPressure(pointerIndex));
        // The pressure range defaults to 0..1 when the device or its pressure axis is unavailable.
        double pMin = 0, pMax = 1;
        if (event.getDevice() != null) {
            var prange = event.getDevice().getMotionRange(MotionEvent.AXIS_PRESSURE);
            if (prange != null) {
                pMin = prange.getMin();
                pMax = prange.getMax();
            }
        }
        packet.putDouble(pMin);
        packet.putDouble(pMax);
        // Only a stylus reports hover distance; every other kind writes zero.
        if (kind == 2) {
            packet.putDouble(event.getAxisValue(MotionEvent.AXIS_DISTANCE, pointerIndex));
            packet.putDouble(0);
        } else {
            packet.putDouble(0);
            packet.putDouble(0);
        }
        packet.putDouble(event.getSize(pointerIndex));
        packet.putDouble(event.getToolMajor(pointerIndex));
        packet.putDouble(event.getToolMinor(pointerIndex));
        packet.putDouble(0);
        packet.putDouble(0);
        packet.putDouble(event.getAxisValue(MotionEvent.AXIS_ORIENTATION, pointerIndex));
        if (kind == 2) {
            packet.putDouble(event.getAxisValue(MotionEvent.AXIS_TILT, pointerIndex));
        } else {
            packet.putDouble(0);
        }

        // encode passes 0 for the acting pointer, 1 for the other fingers during a lift, and
        // pointerCount<<8|2 for other actions; three pointers give 770.
        packet.putLong(sampleFlag);
        // Scroll axes are negated and scaled by the view's scroll factors, or by 48 when context
        // is null, as in every call from encode. One vertical wheel step of 1 thus writes -48.
        if (isScroll) {
            double horizontalFactor = 48.0;
            double verticalFactor = 48.0;
            if (context != null) {
                horizontalFactor = ViewConfiguration.get(context).getScaledHorizontalScrollFactor();
                verticalFactor = ViewConfiguration.get(context).getScaledVerticalScrollFactor();
            }
            var rawHscroll = -event.getAxisValue(MotionEvent.AXIS_HSCROLL, pointerIndex);
            var rawVscroll = -event.getAxisValue(MotionEvent.AXIS_VSCROLL, pointerIndex);
            packet.putDouble(rawHscroll * horizontalFactor);
            packet.putDouble(rawVscroll * verticalFactor);
        } else {
            packet.putDouble(0);
            packet.putDouble(0);
        }
        // Delta from the remembered start: a start of (10,20) and a current point of (15,26) write
        // (5,6).
        if (activePointers.containsKey(pointerKey)) {
            var oldPoint = activePointers.get(pointerKey);
            packet.putDouble(point[0] - oldPoint[0]);
            packet.putDouble(point[1] - oldPoint[1]);
        } else {
            packet.putDouble(0);
            packet.putDouble(0);
        }

        packet.putDouble(0);
        packet.putDouble(0);
        packet.putDouble(1);
        packet.putDouble(0);
        packet.putLong(0);

        // The lift or cancel record ends the remembered pointer, so the next press starts fresh.
        if (activePointers.containsKey(pointerKey) && phase == 9) {
            activePointers.remove(pointerKey);
        }
    }


    /**
     * Builds one packet for the whole event and dispatches it. A down writes only the acting
     * pointer. An up first writes a move record with sample flag 1 for each other finger, then the
     * acting pointer, plus an extra change-code-2 record when that pointer is a finger. Any other
     * action writes every pointer.
     */
    public final void encode(MotionEvent event, Matrix matrix) {
        var action = event.getActionMasked();
        var pointerAction = mapAction(event.getActionMasked());
        var isDown = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
        var isUp = !isDown && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP);
        var kind = switch (event.getToolType(event.getActionIndex())) {
            case MotionEvent.TOOL_TYPE_FINGER -> 0;
            case MotionEvent.TOOL_TYPE_STYLUS -> 2;
            case MotionEvent.TOOL_TYPE_MOUSE -> 1;
            case MotionEvent.TOOL_TYPE_ERASER -> 3;
            default -> 5;
        };
        // A finger lift reserves one extra record, written with change code 2 after the up record.
        var fakeAdd = false;
        if (isUp && kind == 0) {
            fakeAdd = true;
        }

        int pointerCount = event.getPointerCount();

        // Sized for the most records any branch below can write; skipped pointers leave the buffer
        // partly filled, which is why the length comes from position.
        ByteBuffer packet = ByteBuffer.allocateDirect((pointerCount + (fakeAdd ? 1 : 0)) * 288);
        packet.order(ByteOrder.LITTLE_ENDIAN);

        if (isDown) {
            writePointer(event, event.getActionIndex(), pointerAction, 0, matrix, packet, null);
        } else if (isUp) {
            for (int p = 0; p < pointerCount; p++) {
                if (p != event.getActionIndex() && event.getToolType(p) == MotionEvent.TOOL_TYPE_FINGER) {
                    writePointer(event, p, 5, 1, matrix, packet, null);
                }
            }
            writePointer(event, event.getActionIndex(), pointerAction, 0, matrix, packet, null);
            if (fakeAdd)
                writePointer(event, event.getActionIndex(), 2, 0, matrix, packet, null);
        } else {
            for (int p = 0; p < pointerCount; p++) {
                writePointer(event, p, pointerAction, pointerCount << 8 | 2, matrix, packet, null);
            }
        }


        int length = packet.position();
        // Guards that every writePointer call wrote whole records; a missing or extra field moves
        // the position off a multiple of 288.
        if (packet.position() % 288 != 0) {
            throw new AssertionError("Packet position is not on field boundary");
        }
        // Only the written length is dispatched, not the allocated capacity.
        renderer.flutterJni.dispatchPointerDataPacket(packet, length);
    }

}
