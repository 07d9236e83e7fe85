package unnamed;

import kotlinx.coroutines.Job;

/** Holds a running job so that a posted MultiStepTask (id 1) can cancel it. */
public final class JobHandle {
    public final Job job;

    public JobHandle(Job job) {
        this.job = job;
    }
}
