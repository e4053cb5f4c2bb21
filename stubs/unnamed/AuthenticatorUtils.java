// Stand-in for androidx.biometric's AuthenticatorUtils.
package unnamed;

public final class AuthenticatorUtils {
    public static boolean isDeviceCredentialAllowed(int authenticators) {
        return (authenticators & 32768) != 0;
    }
}
