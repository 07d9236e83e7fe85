package unnamed;

/**
 * The check a screenshot save makes before it inserts and again before it publishes: execute() gives
 * Boolean.TRUE while the session that asked for the save is still the current one.
 */
public interface SessionGate {
    Object execute();
}
