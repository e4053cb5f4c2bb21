// Stand-in for a result type of the bundled libraries.
package unnamed;

public interface ResultInfo {
}
