package unnamed;

/**
 * One touch action as the Flutter side sends it; the order is the wire order of the Pigeon enum
 * (down, move, up, cancel).
 */
public enum InputEvent2 {
    DOWN,
    MOVE,
    UP,
    CANCEL
}
