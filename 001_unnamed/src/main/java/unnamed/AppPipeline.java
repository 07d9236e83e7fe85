package unnamed;

/** The application call pipeline plugins install on (ktor's ApplicationCallPipeline). */
public interface AppPipeline extends ToolRegistry {
}
