package unnamed;

/**
 * The answer to diagnosticStatus: the switches, the bytes of the local event log, the usage events
 * waiting for upload and the ids of the last automatic and manual reports.
 */
public final class DiagnosticsStatus {
    public final boolean enabled;
    public final boolean usageEvents;
    public final boolean automaticReports;
    public final long logBytes;
    public final long pendingEvents;
    public final String lastAutomaticId;
    public final String lastManualId;

    public DiagnosticsStatus(boolean enabled, boolean usageEvents, boolean automaticReports, long logBytes, long pendingEvents, String lastAutomaticId, String lastManualId) {
        this.enabled = enabled;
        this.usageEvents = usageEvents;
        this.automaticReports = automaticReports;
        this.logBytes = logBytes;
        this.pendingEvents = pendingEvents;
        this.lastAutomaticId = lastAutomaticId;
        this.lastManualId = lastManualId;
    }
}
