package unnamed;

/** An event handed to a StreamSession's listener. The tree shows no member of it. */
public final class SessionEvent {
}
