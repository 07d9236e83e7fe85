package unnamed;

/** Told that the lease registry has no more leases to hold the runtime. */
public interface EventHandler extends Callback {
}
