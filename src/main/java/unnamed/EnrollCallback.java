/*
 * Completion for enrolment: encrypts the secret with the cipher the prompt unlocked and saves the
 * IV and ciphertext in the vault preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.Cipher;

/** Encrypts the vault secret with the authenticated cipher and stores iv and ct. */
public final class EnrollCallback implements AuthCompletion {
    public final byte[] secret;
    public final BiometricPlugin plugin;

    public EnrollCallback(byte[] secret, int index, BiometricPlugin plugin) {
        this.secret = secret;
        this.plugin = plugin;
    }

    @Override
    public Object complete(Cipher cipher) throws Exception {
        // getIV gives the IV this encryption used, which must be stored beside the ciphertext to
        // decrypt it later. Both values are written as Base64 with NO_WRAP, the form
        // UnlockCallback decodes. apply updates the in-memory preferences at once and writes to
        // disk in the background.
        byte[] ct = cipher.doFinal(secret);
        ((SharedPreferences) plugin.preferences.getValue()).edit()
                .putString("iv", Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP))
                .putString("ct", Base64.encodeToString(ct, Base64.NO_WRAP))
                .apply();
        // Becomes the true reply the enrolment test expects.
        return Boolean.TRUE;
    }
}
