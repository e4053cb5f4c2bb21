// Stand-in for the transport runtime's Logging helper.
package unnamed;

import android.util.Log;

public final class TransportLog {
    /**
     * Skips the isLoggable check that the runtime's Logging makes.
     */
    public static void debug(String tag, String format, Object arg) {
        Log.d("TransportRuntime." + tag, String.format(format, arg));
    }
}
