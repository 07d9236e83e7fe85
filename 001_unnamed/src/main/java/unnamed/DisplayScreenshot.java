package unnamed;

import android.content.Context;
import android.os.Build;

import com.ixdelin.scrcpy.FakeContext;

/** Display access for screenshots and the choice of capture mode. */
public final class DisplayScreenshot {
    private DisplayScreenshot() {
    }

    /** The display service, whose display lookup gives a display by id. */
    public static Object getWindowService() {
        return FakeContext.get().getSystemService(Context.DISPLAY_SERVICE);
    }

    /** Whether the platform's screen-capture bridge class is present. */
    public static boolean isBridgeAvailable() {
        try {
            Class.forName(StringDecoder.decode(Text.unpack(""), Text.unpack("")));
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static CaptureMode pickCaptureMode(int sdkInt, boolean bridgeAvailable) {
        return bridgeAvailable && sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? CaptureMode.BRIDGE : CaptureMode.SURFACE;
    }
}
