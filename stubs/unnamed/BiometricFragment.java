// Stand-in for androidx.biometric's BiometricFragment: shows the platform prompt.
package unnamed;

import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

public class BiometricFragment extends Fragment {
    public BiometricViewModel viewModel;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onAttach(FragmentActivity activity) {
        super.onAttach(activity);
        viewModel = (BiometricViewModel) new ViewModelProvider(activity).get(BiometricViewModel.class);
    }

    public boolean usesNegativeButton() {
        return AuthenticatorUtils.isDeviceCredentialAllowed(viewModel.promptInfo.allowedAuthenticators);
    }

    public void showDeviceCredentialPrompt() {
        KeyguardManager keyguard = getActivity().getSystemService(KeyguardManager.class);
        getActivity().startActivityForResult(keyguard.createConfirmDeviceCredentialIntent(
                viewModel.promptInfo.title, viewModel.promptInfo.subtitle), 1);
    }

    public void showBiometricPrompt() {
        PromptInfo info = viewModel.promptInfo;
        CharSequence negative = viewModel.negativeButtonText != null ? viewModel.negativeButtonText : info.negativeText;
        AuthenticationCallback callback = viewModel.callback;
        BiometricPrompt prompt = new BiometricPrompt.Builder(getActivity())
                .setTitle(info.title)
                .setSubtitle(info.subtitle)
                .setNegativeButton(negative, viewModel.executor,
                        (dialog, which) -> callback.onAuthenticationError(13, negative))
                .build();
        // The platform result may carry no CryptoObject, so success hands back the view model's.
        CryptoObject cryptoObject = viewModel.cryptoObject;
        // A null cryptoObject throws here in this stub, unlike androidx.biometric, which then
        // authenticates without a crypto object.
        prompt.authenticate(new BiometricPrompt.CryptoObject(cryptoObject.cipher), new CancellationSignal(),
                viewModel.executor, new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        callback.onAuthenticationSucceeded(cryptoObject);
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        callback.onAuthenticationError(errorCode, errString);
                    }
                });
    }
}
