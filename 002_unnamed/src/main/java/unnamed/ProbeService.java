package unnamed;

/**
 * The device probe service (FileConstants): one probe of a wireless device at a time.
 */
public interface ProbeService {
}
