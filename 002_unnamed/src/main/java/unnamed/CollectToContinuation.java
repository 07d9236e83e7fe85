/*
 * Continuation for PluginDispatcher.collectTo. invokeSuspend saves the resumed value in result,
 * sets the sign bit of label to mark a resumption, and re-enters collectTo with itself, so that
 * collectTo continues from the saved label.
 */
package unnamed;

public final class CollectToContinuation extends Checks2 {
    public Object result;
    public int label;
    public ChannelRequest resultHolder;
    public final PluginDispatcher dispatcher;

    public CollectToContinuation(PluginDispatcher pluginDispatcher, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.dispatcher = pluginDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.dispatcher.collectTo(null, this);
    }
}
