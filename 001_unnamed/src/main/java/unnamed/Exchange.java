package unnamed;

/** A server plugin: its key and its install step on a pipeline (ktor's BaseApplicationPlugin). */
public interface Exchange {
    Registry getKey();

    Object execute(ToolRegistry pipeline, Action configure);
}
