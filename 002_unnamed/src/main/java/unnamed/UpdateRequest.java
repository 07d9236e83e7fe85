package unnamed;

/**
 * SupportApi: one app version to fetch and install: where to download it and its SHA-256.
 */
public final class UpdateRequest {
    public final String url;
    public final String sha256;
    public final Long size;

    public UpdateRequest(String url, String sha256, Long size) {
        this.url = url;
        this.sha256 = sha256;
        this.size = size;
    }
}
