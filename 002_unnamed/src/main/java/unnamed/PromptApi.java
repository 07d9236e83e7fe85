package unnamed;

/** The PromptApi Pigeon host API, implemented by ToolHost. */
public interface PromptApi {
    PromptApiCompanion Companion = PromptApiCompanion.INSTANCE;
}
