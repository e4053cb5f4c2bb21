/*
 * Concrete ProxyBase implementing ProxyInterface, passing its delegate straight to the base
 * constructor.
 */
package unnamed;

public final class ProxyHolder extends ProxyBase implements ProxyInterface {
    public ProxyHolder(ProxyDelegate proxyDelegate) {
        super(proxyDelegate);
    }
}
