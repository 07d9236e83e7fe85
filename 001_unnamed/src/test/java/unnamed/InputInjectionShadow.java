package unnamed;

import android.hardware.input.InputManager;
import android.view.InputEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManager;

/**
 * Test shadow: the device's input injection (InputManager.injectInputEvent, which Robolectric answers only up to
 * SDK 33). Each event is accepted, as a device's input dispatcher accepts it, and recorded in order.
 */
@Implements(InputManager.class)
public class InputInjectionShadow extends ShadowInputManager {
    public static final List<InputEvent> EVENTS = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected boolean injectInputEvent(InputEvent event, int mode) {
        EVENTS.add(event);
        return true;
    }
}
