package unnamed;

public abstract class MutablePropertyReference extends MainDispatcherConfig implements ChannelSpec {


    @Override
    public final KProperty computeReflected() {
        return ReflectionUtils.factory.mutableProperty0(this);
    }

    @Override
    public final Object invoke() {
        return ((MutablePropertyImpl) this).get();
    }

    @Override
    public final DualHandler getGetter() {
        return ((ChannelSpec) getReflected()).getGetter();
    }

    @Override
    public final ContextElement getSetter() {
        return ((ChannelSpec) getReflected()).getSetter();
    }

    public MutablePropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
