/*
 * Gives one biometric call's ChannelResult a success path and an error path that takes only a
 * code.
 */
package unnamed;

/** Answers a biometric call's channel result once the prompt has finished. */
public final class AuthResultCallback {
    public final ChannelResult result;

    public AuthResultCallback(ChannelResult result) {
        this.result = result;
    }

    public void error(String code) {
        // The code is repeated in the message, so "cancelled" becomes "Biometric authentication:
        // cancelled", and no details are attached.
        result.error(code, "Biometric authentication: " + code, null);
    }

    public void success(Object value) {
        result.success(value);
    }
}
