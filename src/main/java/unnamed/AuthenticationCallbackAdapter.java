/*
 * Bridges the prompt's outcome to the channel. On success it runs the completion with the
 * authenticated cipher and replies with its value; on error it maps the error code to "cancelled"
 * or "failed".
 */
package unnamed;

/** Turns the prompt's outcome into the channel reply. */
public final class AuthenticationCallbackAdapter extends AuthenticationCallback {
    public final AuthResultCallback resultCallback;
    public final AuthCompletion completion;

    public AuthenticationCallbackAdapter(AuthResultCallback resultCallback, AuthCompletion completion) {
        this.resultCallback = resultCallback;
        this.completion = completion;
    }

    @Override
    public void onAuthenticationSucceeded(CryptoObject cryptoObject) {
        Object value;
        try {
            value = completion.complete(cryptoObject.cipher);
        } catch (Exception e) {
            // Any exception from the completion, such as a cipher failure, becomes "failed", so
            // the call is still answered exactly once.
            resultCallback.error("failed");
            return;
        }
        // Kept outside the try, so a failure inside success is never answered a second time as an
        // error.
        resultCallback.success(value);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // 5 canceled, 10 user canceled, 13 negative button.
        boolean cancelled = errorCode == 5 || errorCode == 10 || errorCode == 13;
        resultCallback.error(cancelled ? "cancelled" : "failed");
    }
}
