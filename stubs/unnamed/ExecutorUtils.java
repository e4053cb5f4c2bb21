// Stand-in for androidx.core's ContextCompat.getMainExecutor.
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ExecutorUtils {
    public static Executor getMainExecutor(Context context) {
        // Needs API 28, whereas ContextCompat falls back to a main-looper handler on older
        // releases.
        return context.getMainExecutor();
    }
}
