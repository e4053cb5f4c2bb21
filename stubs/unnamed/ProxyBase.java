// Stand-in for a delegating base class of the bundled libraries.
package unnamed;

public class ProxyBase {
    public final ProxyDelegate delegate;

    public ProxyBase(ProxyDelegate delegate) {
        this.delegate = delegate;
    }
}
