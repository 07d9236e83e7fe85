package unnamed;

/**
 * The host side of the DiagnosticsHostApi channels: DiagnosticsApi.setUp hands the implementer to one
 * DiagnosticsHandler2 per channel, which calls it as a DiagnosticsReporter.
 */
public interface FeatureSettings {
}
