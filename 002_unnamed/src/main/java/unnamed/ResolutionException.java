package unnamed;

public final class ResolutionException extends wb {
    public Object result;
    public int label;
    public ChannelRequest resultHolder;
    public final PluginDispatcher dispatcher;

    public ResolutionException(PluginDispatcher pluginDispatcher, wb completion) {
        super(completion);
        this.dispatcher = pluginDispatcher;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.dispatcher.invoke(null, this);
    }
}
