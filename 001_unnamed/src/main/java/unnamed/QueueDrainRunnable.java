/*
 * Drains a TaskQueue on one thread, running the initial task and then polling until the queue is
 * empty. From the sixteenth follow-up task onward it asks, before each further task, whether the
 * dispatcher wants the thread back. If so, it re-dispatches itself with the pending task and
 * returns.
 */
package unnamed;

public final class QueueDrainRunnable implements Runnable {
   public final TaskQueue queue;
   public Runnable current;

   public QueueDrainRunnable(TaskQueue queue, Runnable initial) {

      super();
      this.queue = queue;
      this.current = initial;
   }

   @Override
   public final void run() {

      try {
         int executed = 0;

         while(true) {
            try {
               this.current.run();
            } catch (Throwable ex) {
               // A failing task is reported to the exception handler, and draining continues with
               // the next task.
               ExceptionHandling.handle(EmptyContext.INSTANCE, ex);
            }

            Runnable next = this.queue.poll();
            if (next == null) {
               return;
            }

            this.current = next;
            // executed is never reset, so once it reaches 16 the dispatch check runs after every
            // task.
            ++executed;
            // after a batch of tasks, hand the rest back to the dispatcher if it wants the thread
            if (executed >= 16) {
               TaskQueue queue = this.queue;
               if (Dispatching.needsDispatch(queue.dispatcher, queue)) {
                  TaskQueue target = this.queue;
                  Dispatching.dispatch(target.dispatcher, target, this);
                  return;
               }
            }
         }
      } catch (Throwable e) {
         TaskQueue queue = this.queue;
         synchronized(queue.lock) {
            // Only a throwable from poll or dispatch reaches here; the running count is
            // decremented under the queue lock before the throwable is rethrown.
            TaskQueue.RUNNING.decrementAndGet(queue);
         }
         throw e;
      }
   }
}
