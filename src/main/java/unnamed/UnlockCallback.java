/*
 * Completion for unlock: decrypts the stored Base64 ciphertext with the cipher the prompt unlocked
 * and returns the plaintext bytes.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;

/** Decrypts the stored ciphertext with the authenticated cipher, giving the vault secret. */
public final class UnlockCallback implements AuthCompletion {
    public final String ct;

    public UnlockCallback(int index, String ct) {
        this.ct = ct;
    }

    @Override
    public Object complete(Cipher cipher) throws Exception {
        // Decoding uses NO_WRAP, the flag EnrollCallback encoded with. If doFinal throws, the
        // adapter turns that into "failed".
        return cipher.doFinal(Base64.decode(ct, Base64.NO_WRAP));
    }
}
