package unnamed;

/** The PreviewApi Pigeon host API, implemented by CastPreviewManager. */
public interface PreviewApi {
    PreviewApiCompanion Companion = PreviewApiCompanion.INSTANCE;
}
