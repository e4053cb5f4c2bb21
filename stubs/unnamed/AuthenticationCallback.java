// Stand-in for androidx.biometric's BiometricPrompt.AuthenticationCallback.
package unnamed;

public abstract class AuthenticationCallback {
    /**
     * Receives the CryptoObject itself; androidx passes an AuthenticationResult.
     */
    public void onAuthenticationSucceeded(CryptoObject cryptoObject) {
    }

    public void onAuthenticationError(int errorCode, CharSequence errString) {
    }
}
