// Stand-in for the Kotlin runtime's ClassBasedDeclarationContainer.
package unnamed;

public interface ClassProvider {
    Class getJavaClass();
}
