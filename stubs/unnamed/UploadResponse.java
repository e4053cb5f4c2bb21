// Stand-in for the transport runtime's BackendResponse.
package unnamed;

public final class UploadResponse {
    public final UploadStatus status;
    public final long nextRequestMillis;

    public UploadResponse(UploadStatus status, long nextRequestMillis) {
        this.status = status;
        this.nextRequestMillis = nextRequestMillis;
    }
}
