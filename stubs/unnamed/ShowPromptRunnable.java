// Stand-in for androidx.biometric's BiometricFragment.ShowPromptForAuthenticationRunnable.
package unnamed;

/**
 * Holds the fragment strongly, while androidx keeps only a weak reference.
 */
public final class ShowPromptRunnable implements Runnable {
    private final BiometricFragment fragment;

    public ShowPromptRunnable(BiometricFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showBiometricPrompt();
    }
}
