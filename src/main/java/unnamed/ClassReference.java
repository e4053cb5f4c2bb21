/*
 * Wraps a Java Class as a ClassProvider; equality and hash codes follow the wrapped class, so two
 * references to one class compare equal.
 */
package unnamed;

public final class ClassReference implements ClassProvider {
    public final Class<?> javaClass;

    public ClassReference(Class<?> cls) {
        this.javaClass = cls;
    }

    @Override
    public final Class getJavaClass() {
        return this.javaClass;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another ClassReference can be equal; other ClassProvider types never are.
        return (obj instanceof ClassReference) && this.javaClass.equals(((ClassReference) obj).javaClass);
    }

    @Override
    public final int hashCode() {
        return this.javaClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.javaClass.toString() + " (Kotlin reflection is not available)";
    }
}
