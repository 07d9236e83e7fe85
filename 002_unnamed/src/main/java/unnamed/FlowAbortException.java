package unnamed;

import java.util.concurrent.CancellationException;

/** Aborts flow collection; carries its owner and records no stack trace. */
public final class FlowAbortException extends CancellationException {
  public final transient Object owner;

  public FlowAbortException(Collector owner) {
    super("Flow was aborted, no more elements needed");
    this.owner = owner;
  }

  @Override
  public Throwable fillInStackTrace() {
    // An empty trace keeps each abort cheap. The exception only signals that collection should
    // stop early.
    setStackTrace(new StackTraceElement[0]);
    return this;
  }
}
