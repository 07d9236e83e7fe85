package unnamed;

/** Told the number of leases after each change; on a new lease, whether the runtime may take it. */
public interface SizeHandler extends UnaryCallback {
}
