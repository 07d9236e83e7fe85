package unnamed;

/** A holder of the event channel a producer's undelivered-element handler drains (DispatchLambda). */
public final class StateBundle {
    public Object payload;
}
