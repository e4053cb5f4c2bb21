// Stand-in for the Flutter engine's reply to a Dart call: it keeps what was replied.
package unnamed;

public class ChannelResult implements MethodResult {
    public boolean replied;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    @Override
    public void success(Object result) {
        reply();
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        reply();
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void notImplemented() {
        reply();
        notImplemented = true;
    }

    private void reply() {
        if (replied) {
            throw new IllegalStateException("Reply already submitted");
        }
        replied = true;
    }

    @Override
    public String toString() {
        return errorCode != null ? "error " + errorCode + ": " + errorMessage
                : notImplemented ? "notImplemented" : String.valueOf(value);
    }
}
