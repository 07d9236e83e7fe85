/*
 * Turns recorded input events into Android shell input command strings and rescales their
 * coordinates to the current display. scale maps stored positions in the 0..9999 range onto
 * display pixels after checking that the aspect ratio still matches. toShellCommand renders one
 * event as one command.
 */
package unnamed;

import java.util.Set;

public abstract class InputCommands {
    /**
     * Six fixed key codes as Long values, built once when the class loads.
     */
    public static final Set keyCodes = ListUtils.setOf(new Long[]{3L, 4L, 187L, 24L, 25L, 224L});

    public static String toShellCommand(ReportRecord inputEvent) {
        long duration = inputEvent.durationMs;
        long y = inputEvent.y;
        long x = inputEvent.x;
        int ordinal = inputEvent.operation.ordinal();
        // Branches by operation ordinal: 0 is a tap, 1 a swipe to endX/endY, 2 a keyevent and 3
        // text. Ordinal 4 reports WAIT_IS_LOCAL and returns null, and 5 is a swipe that starts and
        // ends at (x, y) for durationMs. Any other ordinal throws BridgeException.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            if (ordinal != 5) {
                                throw new BridgeException();
                            }
                            return "input swipe " + x + " " + y + " " + x + " " + y + " " + duration;
                        }
                        Logger3.fail("WAIT_IS_LOCAL");
                        return null;
                    }
                    // The text goes through replaceFirstOccurrences with " " and "%s" and is then
                    // quoted as a single shell argument.
                    return "input text ".concat(ProtocolUtils.quoteShellArg(StringExtensionsKt.replaceFirstOccurrences(inputEvent.text, " ", "%s")));
                }
                return "input keyevent " + inputEvent.keyCode;
            }
            return "input swipe " + x + " " + y + " " + inputEvent.endX + " " + inputEvent.endY + " " + duration;
        }
        return "input tap " + x + " " + y;
    }

    public static ReportRecord scale(ReportRecord inputEvent, DisplayInfo displayInfo) {
        displayInfo.getClass();
        int height = displayInfo.height;
        int width = displayInfo.width;
        long sourceHeight = inputEvent.referenceHeight;
        // With a reference height of 0 the event is returned unscaled.
        if (sourceHeight == 0) {
            return inputEvent;
        }
        // Cross products of both aspect ratios; they must agree within 1%.
        long widthProduct = width * sourceHeight;
        long heightProduct = height * inputEvent.referenceWidth;
        // Example: a 1080x2400 display against a 720x1600 reference gives 1080*1600 = 2400*720 =
        // 1728000, so it passes. The two products may differ by at most one hundredth of the
        // larger one.
        if (Math.abs(widthProduct - heightProduct) > Math.max(widthProduct, heightProduct) / 100) {
            Logger3.fail("SCRIPT_GEOMETRY_CHANGED");
            return null;
        }
        // Maps 0..9999 onto 0..width-1 with truncating division, so x 5000 on a 1080-wide display
        // gives 5000*1079/9999 = 539.
        long scaledX = inputEvent.x * (width - 1) / 9999;
        long scaledY = inputEvent.y * (height - 1) / 9999;
        long scaledX2 = inputEvent.endX * (width - 1) / 9999;
        long scaledY2 = inputEvent.endY * (height - 1) / 9999;
        return ReportRecord.copy(inputEvent, scaledX, scaledY, scaledX2, scaledY2, 225);
    }
}
