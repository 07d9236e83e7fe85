package unnamed;

/** The job key of a coroutine context. */
public final class Pf {
    public static final kotlinx.coroutines.Job.Key j = kotlinx.coroutines.Job.Key;
}
