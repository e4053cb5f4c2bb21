// Stand-in for an interface of the bundled libraries.
package unnamed;

public interface ProxyInterface {
}
