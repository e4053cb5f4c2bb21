// Stand-in for androidx.core's ObjectsCompat.equals.
package unnamed;

public final class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
