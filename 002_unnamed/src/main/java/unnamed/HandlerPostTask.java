/*
 * Defers work to the handler held by an AppleReceiverManager: invoking it wraps the request id,
 * the manager and the five collaborators in a PostedTask and posts that task to the handler's
 * queue.
 */
package unnamed;

import android.os.Handler;

import kotlin.Unit;

/** Posts a {@link PostedTask} to the owner's handler. */
public final class HandlerPostTask implements Job2 {

  public final AppleReceiverManager owner;
  public final int requestId;
  public final CastStreamSession sink;
  public final ObjectHolder source;
  public final ApplePacket scanner;
  public final SerialExecutor listener;
  public final AppleDecodePacket helper;

  public HandlerPostTask(
      int requestId,
      AppleReceiverManager owner,
      AppleDecodePacket helper,
      ApplePacket scanner,
      SerialExecutor listener,
      CastStreamSession sink,
      ObjectHolder source) {
    this.owner = owner;
    this.requestId = requestId;
    this.sink = sink;
    this.source = source;
    this.scanner = scanner;
    this.listener = listener;
    this.helper = helper;
  }

  /**
   * The PostedTask runs later on the handler's thread, not during invoke, which returns Unit at
   * once.
   */
  @Override
  public final Object invoke() {
    ((Handler) owner.handler).post(
        new PostedTask(requestId, owner, helper, scanner, listener, sink, source));
    return Unit.INSTANCE;
  }
}
