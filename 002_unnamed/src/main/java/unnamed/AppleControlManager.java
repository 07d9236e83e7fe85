package unnamed;

/**
 * The plugin's Apple control holder as the activity reads it: session is the AppleControlSession
 * that runs the Bluetooth HID control.
 */
public final class AppleControlManager {
    public Object session;

    public AppleControlManager(Object session) {
        this.session = session;
    }
}
