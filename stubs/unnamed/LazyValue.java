// Stand-in for the Kotlin runtime's lazy value: computed once, on first use.
package unnamed;

public final class LazyValue {
    private Work initializer;
    private Object value;

    public LazyValue(Work initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.a();
            initializer = null;
        }
        return value;
    }
}
