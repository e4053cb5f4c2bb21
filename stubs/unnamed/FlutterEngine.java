// Stand-in for the Flutter engine: holds the method channels by name.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class FlutterEngine {
    public final Map<String, CallbackChannel> channels = new HashMap<>();
    public final BackGestureChannel backGestureChannel = new BackGestureChannel();

    public CallbackChannel channel(String name) {
        return channels.computeIfAbsent(name, CallbackChannel::new);
    }

    /** The engine's back-gesture channel holder. */
    public static final class BackGestureChannel {
        public final CallbackChannel channel = new CallbackChannel("flutter/backgesture");
    }
}
