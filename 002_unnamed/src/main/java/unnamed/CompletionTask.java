/*
 * Runs one of two completion callbacks, chosen by the id the constructor sets. Id 0 finishes a
 * stop request on a runtime: it clears the busy and active flags, sets the end state, detaches the
 * runtime from the pairing controller when the stop worked, then resumes every queued waiter. Id 1
 * records how a diagnostics report was delivered. It updates or drops the report's outbox entry
 * under the outbox lock, then logs the outcome with the count still pending. Throwables leave run
 * unwrapped through sneakyThrow.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;

public final class CompletionTask implements Runnable {
  /**
   * Selects the branch: 0 is the runtime stop, and any other value takes the diagnostics branch.
   */
  public final int id;
  public final Object owner;
  public final boolean success;
  public final Object payload;

  /**
   * Builds the id 0 task; payload is the controller whose session may be cleared.
   */
  public CompletionTask(AppleRuntime owner, boolean success, PairingController payload) {
    this.id = 0;
    this.owner = owner;
    this.success = success;
    this.payload = payload;
  }

  @Override
  public final void run() {
    try {
      switch (this.id) {
        case 0: {
          AppleRuntime runtime = (AppleRuntime) this.owner;
          boolean success = this.success;
          PairingController manager = (PairingController) this.payload;
          runtime.busy = false;
          // Held as a local because the waiters are read through snapshotOf and the live list is
          // cleared before any waiter is resumed.
          ArrayList waiters = runtime.pendingCallbacks;
          runtime.active = false;
          if (success) {
            runtime.stopped = true;
            // Clears the controller's session only while it still points at this runtime, so a
            // newer session is left alone.
            if (manager.session == runtime) {
              manager.session = null;
            }
            String message = runtime.lastError;
            // A stop with no recorded error ends STOPPED; one with lastError set ends FAILED and
            // reports that error text.
            runtime.state = message == null ? StoreKind.STOPPED : StoreKind.FAILED;
            runtime.reportStop(message);
          } else {
            // A failed stop returns the state to CONNECTING.
            runtime.state = StoreKind.CONNECTING;
            runtime.reportStop("APPLE_WIFI_STOP_FAILED");
          }
          Iterable snapshot = CollectionUtils2.snapshotOf(waiters);
          waiters.clear();
          for (ConnectionFactory waiter : (Iterable<ConnectionFactory>) snapshot) {
            Object outcome;
            if (success) {
              outcome = Results.constructor_impl(Unit.INSTANCE);
            } else {
              IllegalStateException e = new IllegalStateException("APPLE_WIFI_STOP_FAILED");
              outcome = Results.constructor_impl(new Result.Failure(e));
            }
            // Each waiter gets success with Unit, or a failure carrying its own new
            // IllegalStateException.
            waiter.openConnection2(Results.box_impl(outcome));
          }
          return;
        }
        default: {
          DiagnosticsReporter reporter = (DiagnosticsReporter) this.owner;
          JSONObject report = (JSONObject) this.payload;
          boolean success = this.success;
          FileStore outbox = reporter.ioQueue;
          // A null ioQueue is treated as an uninitialized property named outbox.
          if (outbox == null) {
            VmosUtils.throwUninitialized("outbox");
            throw null;
          }
          String reportId = report.getString("id");
          synchronized (outbox) {
            JSONObject record = (JSONObject) ((LinkedHashMap) outbox.content).get(reportId);
            if (record != null) {
              // optInt gives 0 for a missing count. A failure keeps the record with the new count
              // while it stays below 20, e.g. a stored 19 becomes 20 and the record is dropped. A
              // success always drops it.
              int attempts = record.optInt("attempts") + 1;
              if (!success && attempts < 20) {
                record.put("attempts", attempts);
              } else {
                ((LinkedHashMap) outbox.content).remove(reportId);
              }
              // Persisted only when the record existed, so an unknown id changes nothing on disk.
              outbox.persist();
            }
          }
          KeyValue outcome = new KeyValue("outcome", success ? "accepted" : "failed");
          FileStore pendingOutbox = reporter.ioQueue;
          if (pendingOutbox == null) {
            VmosUtils.throwUninitialized("outbox");
            throw null;
          }
          int size;
          // Read in a separate locked block from the update, so the count may include changes made
          // between the two.
          synchronized (pendingOutbox) {
            size = ((LinkedHashMap) pendingOutbox.content).size();
          }
          DiagnosticsReporter.logEvent(reporter, "telemetry_delivery", "diagnostics", DiagnosticsReporter.pairsToMap(outcome, new KeyValue("pending", Integer.valueOf(size))), 8);
          return;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CompletionTask(DiagnosticsReporter owner, JSONObject payload, boolean success) {
    this.id = 1;
    this.owner = owner;
    this.payload = payload;
    this.success = success;
  }

  /**
   * Rethrows any Throwable as is; the generic cast lets checked exceptions pass through a method
   * that declares none.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
