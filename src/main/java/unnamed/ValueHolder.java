/*
 * Abstract value source whose toString prints the current getValue result, throwing if that is
 * null.
 */
package unnamed;

public abstract class ValueHolder {
    public abstract Object getValue();

    @Override
    public final String toString() {
        return getValue().toString();
    }
}
