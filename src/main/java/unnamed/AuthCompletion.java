/*
 * Step run after a successful biometric prompt with the unlocked cipher; whatever it returns
 * becomes the channel reply.
 */
package unnamed;

import javax.crypto.Cipher;

/** What runs after the prompt succeeds, given the authenticated cipher; returns the reply value. */
public interface AuthCompletion {
    Object complete(Cipher cipher) throws Exception;
}
