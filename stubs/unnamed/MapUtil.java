// Stand-in for the Kotlin runtime's mapOf.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtil {
    public static Map mapOf(ValuePair... pairs) {
        // The map is always mutable, while Kotlin's mapOf returns a read-only map.
        LinkedHashMap map = new LinkedHashMap();
        for (ValuePair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
