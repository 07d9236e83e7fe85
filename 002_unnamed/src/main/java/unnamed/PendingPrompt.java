package unnamed;

/** A prompt the Dart side shows for its host (ToolHost): finishing it answers its reply once. */
public final class PendingPrompt {
    public final ToolHost host;
    public final CompletionCallback reply;

    public PendingPrompt(ToolHost host, CompletionCallback reply) {
        this.host = host;
        this.reply = reply;
    }

    public final void finish(PromptResult result, Object value) {
        if (host.state != this) {
            return;
        }
        host.state = null;
        reply.complete(Results.box_impl(Results.constructor_impl(result)));
    }
}
