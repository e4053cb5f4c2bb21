// Stand-in for androidx.biometric's BiometricPrompt.CryptoObject.
package unnamed;

import javax.crypto.Cipher;

public final class CryptoObject {
    /**
     * Only a Cipher can be wrapped in this stub; androidx.biometric's CryptoObject also accepts a
     * Signature or a Mac.
     */
    public final Cipher cipher;

    public CryptoObject(Cipher cipher) {
        this.cipher = cipher;
    }
}
