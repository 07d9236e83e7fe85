package unnamed;

/** Renders a lambda the way kotlin.jvm.internal.Reflection.renderLambdaToString does: its function type. */
public final class ReferenceRenderer {
    private ReferenceRenderer() {
    }

    public static String render(Object lambda) {
        String result = lambda.getClass().getGenericInterfaces()[0].toString();
        return result.startsWith("kotlin.jvm.functions.") ? result.substring("kotlin.jvm.functions.".length()) : result;
    }
}
