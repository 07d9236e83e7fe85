package unnamed;

/**
 * TransferFlutterApi.onTransferProgress: how far one file of a transfer has come, and at the end
 * its receipt (the SHA-256 the device computed) or its error code.
 */
public final class TransferProgress {
    public final String transferId;
    public final String fileId;
    public final String status;
    public final long sentBytes;
    public final Long totalBytes;
    public final String sha256;
    public final String errorCode;

    public TransferProgress(String transferId, String fileId, String status, long sentBytes, Long totalBytes, String sha256, String errorCode) {
        this.transferId = transferId;
        this.fileId = fileId;
        this.status = status;
        this.sentBytes = sentBytes;
        this.totalBytes = totalBytes;
        this.sha256 = sha256;
        this.errorCode = errorCode;
    }
}
