// Stand-in for the transport runtime's BackendResponse.Status.
package unnamed;

public enum UploadStatus {
    OK, TRANSIENT_ERROR, FATAL_ERROR
}
