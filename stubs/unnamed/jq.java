// Stand-in for the Kotlin runtime's collectionSizeOrDefault.
package unnamed;

import java.util.Collection;

public final class jq {
    public static int f(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
