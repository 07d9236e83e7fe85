package unnamed;

// ktor's routing call: the engine call and the parameters the route adds to its own
public final class ParamSource {
    public final ApplicationCall request;
    public final ParameterMap extras;

    public ParamSource(ApplicationCall request, ParameterMap extras) {
        this.request = request;
        this.extras = extras;
    }
}
