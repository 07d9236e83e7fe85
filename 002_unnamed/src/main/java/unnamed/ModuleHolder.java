package unnamed;

public abstract class ModuleHolder {
    public static final BodyFunction module;

    static {
        // Assigned once when the class loads and shared by all users.
        EmitFunction function = EmitFunction.INSTANCE;
        DeviceUtils.checkFunctionArity(3, function);
        module = function;
    }
}
