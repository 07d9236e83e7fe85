package unnamed;

    public final class TaskThread extends Thread {
        public final Job2 task;

        public TaskThread(Job2 job2) {
            this.task = job2;
        }

        @Override
        public final void run() {
            // The job's return value is discarded. An exception thrown here ends this thread.
            this.task.invoke();
        }
    }
