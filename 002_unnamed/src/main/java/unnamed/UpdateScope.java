package unnamed;

/**
 * One pending update of the preferences datastore (androidx.datastore's update message role): the
 * job that is completed with the update's outcome. DispatchFunction kind 5 completes it with a
 * cancellation when the datastore's scope ends before the update ran.
 */
public final class UpdateScope {
    public final Continuation3 continuation;

    public UpdateScope(Continuation3 continuation) {
        this.continuation = continuation;
    }
}
