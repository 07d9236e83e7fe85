package unnamed;

public final class SyntheticPropertyReference extends CallableReferenceBase implements CastEventSink, ConnectionFactory {
    @Override
    public final CallableRef getReflected() {
        ReflectionHolder.factory.getClass();
        return this;
    }

    @Override
    public final Object openConnection2(Object value) {
        reflectUnsupported();
        throw null;
    }

    public SyntheticPropertyReference(Object boundReceiver, Class ownerClass, String name, String signature) {
        super(boundReceiver, ownerClass, name, signature);
    }

    public final void reflectUnsupported() {
        if (syntheticJavaProperty) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
        }
        CallableRef reflected = resolveReflected();
        if (reflected == this) {
            throw new ReflectionNotSupportedError("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
        }
        ((SyntheticPropertyReference) ((CastEventSink) reflected)).reflectUnsupported();
    }
}
