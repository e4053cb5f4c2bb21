// Stand-in for the Kotlin runtime's closeFinally.
package unnamed;

import java.io.Closeable;

public final class he2 {
    public static void a(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
