// Stand-in for the Flutter engine's MethodChannel: calls from Dart go to the handler, calls to Dart
// are kept for the Dart side to read.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CallbackChannel {
    public final String name;
    public final List<MethodCall> sentToDart = new ArrayList<>();
    private MethodCallHandler handler;

    public CallbackChannel(String name) {
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    public void invokeMethod(String method, Object arguments, MethodResult result) {
        // Calls to Dart are only recorded and the result is never answered, unlike Flutter, which
        // delivers the call and replies later.
        sentToDart.add(new MethodCall(method, arguments));
    }

    /** A call from the Dart side; a handler exception is replied as an error. */
    public ChannelResult callFromDart(String method, Object arguments) {
        ChannelResult result = new ChannelResult();
        if (handler == null) {
            result.notImplemented();
            return result;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (Exception e) {
            result.error("error", e.getMessage(), null);
        }
        return result;
    }
}
