package unnamed;

// slf4j's Logger under the name the daemon uses
public interface Logger2 extends org.slf4j.Logger {
}
