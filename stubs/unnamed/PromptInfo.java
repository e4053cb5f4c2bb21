// Stand-in for androidx.biometric's PromptInfo and, built from a BiometricContext, its
// BiometricManager (the two share one class in the original build).
package unnamed;

import android.hardware.biometrics.BiometricManager;

public final class PromptInfo {
    /** The app asks for strong biometrics (BIOMETRIC_STRONG), as BiometricPlugin checks. */
    public final int allowedAuthenticators = 15;
    public String title;
    public CharSequence subtitle;
    public String negativeText;
    private BiometricContext biometricContext;

    public PromptInfo(String title, CharSequence subtitle, String negativeText, int index) {
        this.title = title;
        this.subtitle = subtitle;
        this.negativeText = negativeText;
    }

    public PromptInfo(BiometricContext biometricContext) {
        this.biometricContext = biometricContext;
    }

    public int canAuthenticate(int authenticators) {
        // Asks the platform BiometricManager only; androidx's version also falls back to
        // fingerprint checks on older Android.
        BiometricManager manager = biometricContext.context.getSystemService(BiometricManager.class);
        return manager == null ? 12 : manager.canAuthenticate(authenticators);
    }
}
