package unnamed;

/**
 * The answer to uploadDiagnosticLogs: the id of the uploaded report on success, or the failure code
 * (REPORT_BUSY, REPORT_UPLOAD_FAILED).
 */
public final class DiagnosticUpload {
    public final String diagnosticId;
    public final boolean success;
    public final String code;

    public DiagnosticUpload(String diagnosticId, boolean success, String code) {
        this.diagnosticId = diagnosticId;
        this.success = success;
        this.code = code;
    }
}
