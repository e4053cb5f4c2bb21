// Stand-in for the transport runtime's TransportBackend.
package unnamed;

/**
 * Declares neither decorate nor send.
 */
public interface UploadBackend {
}
