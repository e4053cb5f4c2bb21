// Stand-in for androidx.biometric's BiometricManager injector: the context it reads from.
package unnamed;

import android.content.Context;

public final class BiometricContext {
    public final Context context;

    public BiometricContext(Context context) {
        this.context = context;
    }
}
