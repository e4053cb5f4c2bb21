/*
 * Abstract Closeable base holding one shared static raw HashMap registry.
 */
package unnamed;

import java.io.Closeable;
import java.util.HashMap;

public abstract class ClosableRegistry implements Closeable {
    public static final HashMap registry = new HashMap();
}
