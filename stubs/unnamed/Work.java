// Stand-in for the Kotlin runtime's no-argument function type.
package unnamed;

public interface Work {
    Object a();
}
