package unnamed;

/** How a display screenshot is taken: through the capture bridge, or from the display's surface directly. */
public enum CaptureMode {
    BRIDGE,
    SURFACE
}
