// Stand-in for the Kotlin runtime's error helpers (error, require, argument checks).
package unnamed;

public final class ErrorUtil {
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void missingArgument(String name) {
        throw new IllegalArgumentException("Required argument '" + name + "' is missing");
    }
}
