// Stand-in for androidx.biometric's PromptInfo.Builder checks, which log instead of throwing here.
package unnamed;

import android.util.Log;

public final class Logs {
    public static void warn(String message) {
        Log.w("BiometricPromptCompat", message);
    }
}
