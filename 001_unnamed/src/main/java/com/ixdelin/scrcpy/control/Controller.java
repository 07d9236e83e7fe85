package com.ixdelin.scrcpy.control;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.ixdelin.scrcpy.device.Device;
import com.ixdelin.scrcpy.device.Size;
import com.ixdelin.scrcpy.device.websocket.BroadcastingWebSocketServer;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Takes the control messages the control channel writes and injects them:
 * key { 0, action, keycode i32, repeat i32, metaState i32 } and
 * touch { 2, action, pointerId i64, x i32, y i32, width u16, height u16, pressure u16, actionButton i32, buttons i32 }.
 */
public final class Controller implements BroadcastingWebSocketServer.WriteCallback {
    private static final int TYPE_INJECT_KEYCODE = 0;
    private static final int TYPE_INJECT_TOUCH_EVENT = 2;

    private final int displayId;
    private final Size displaySize;
    private final BlockingQueue<byte[]> messages = new LinkedBlockingQueue<>();
    private volatile Thread loop;
    private long downTime;

    public Controller(int displayId, Size displaySize) {
        this.displayId = displayId;
        this.displaySize = displaySize;
    }

    @Override
    public void write(byte[] data) {
        messages.offer(data);
    }

    /** Runs the control loop until stopped. */
    public static void b(Controller controller) {
        controller.loop = Thread.currentThread();
        try {
            while (!Thread.currentThread().isInterrupted()) {
                controller.handle(controller.messages.take());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops the control loop. */
    public static void c(Controller controller) {
        Thread thread = controller.loop;
        if (thread != null) thread.interrupt();
    }

    private void handle(byte[] message) {
        if (message.length == 0) return;
        ByteBuffer buffer = ByteBuffer.wrap(message);
        int type = buffer.get();
        if (type == TYPE_INJECT_KEYCODE && message.length >= 14) {
            int action = buffer.get();
            int keyCode = buffer.getInt();
            int repeat = buffer.getInt();
            int metaState = buffer.getInt();
            Device.injectKeyEvent(action, keyCode, repeat, metaState, displayId, Device.INJECT_MODE_ASYNC);
        } else if (type == TYPE_INJECT_TOUCH_EVENT && message.length >= 32) {
            int action = buffer.get();
            buffer.getLong();
            int x = buffer.getInt();
            int y = buffer.getInt();
            int width = buffer.getShort() & 0xffff;
            int height = buffer.getShort() & 0xffff;
            float pressure = (buffer.getShort() & 0xffff) / 65535f;
            long now = SystemClock.uptimeMillis();
            if (action == MotionEvent.ACTION_DOWN) downTime = now;
            float scaleX = width == 0 ? 1f : (float) displaySize.getWidth() / width;
            float scaleY = height == 0 ? 1f : (float) displaySize.getHeight() / height;
            MotionEvent event = MotionEvent.obtain(downTime, now, action, x * scaleX, y * scaleY, pressure, 1f, 0, 1f, 1f, 0, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            Device.injectEvent(event, displayId, Device.INJECT_MODE_ASYNC);
            event.recycle();
        }
    }
}
