// Stand-in for a singleton type of the bundled libraries.
package unnamed;

public interface Holder {
}
