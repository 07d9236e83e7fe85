package unnamed;

/** Whether a socket's owner asked it to stop (MultiTask's socket-closed check asks it after the socket itself). */
public interface StopCheck {
    Object run();
}
