// Stand-in for androidx.biometric's BiometricViewModel.
package unnamed;

import java.util.concurrent.Executor;

public final class BiometricViewModel {
    public Executor executor;
    public AuthenticationCallback callback;
    public PromptInfo promptInfo;
    public CryptoObject cryptoObject;
    public CharSequence negativeButtonText;
    public boolean isDeviceCredentialShown;
    public boolean isWaitingForLayout;
}
