// Stand-in for a delegate type of the bundled libraries.
package unnamed;

public interface ProxyDelegate {
}
