package unnamed;

/** A pipeline plugins install on (ktor's Pipeline). */
public interface ToolRegistry {
}
