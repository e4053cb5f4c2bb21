// Stand-in for small outlined helpers of the bundled libraries (string building, Firebase
// encoder field descriptors, fragment back-stack listeners).
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class CommonUtil {
    public static StringBuilder builderOf(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /** A field property: the annotation type mapped to its value. */
    public static Map<Class<? extends Annotation>, Object> withAnnotation(Class<? extends Annotation> type, Object value) {
        return Collections.singletonMap(type, value);
    }

    /** A field descriptor: the field's properties, fixed. */
    public static Map<Class<? extends Annotation>, Object> fieldDescriptor(Map<Class<? extends Annotation>, Object> properties) {
        return Collections.unmodifiableMap(properties);
    }

    public static RuntimeException encodingError(Object value) {
        return new IllegalStateException("Couldn't find encoder for type " + (value == null ? null : value.getClass().getName()));
    }

    /** The back-stack listeners are of a type this build never registers. */
    public static RuntimeException unsupportedListener(Iterator listeners) {
        return new ClassCastException("Unsupported back stack listener: " + listeners.next());
    }
}
