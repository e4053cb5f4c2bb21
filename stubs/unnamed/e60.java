// Stand-in for the Flutter engine: holds the method channels by name.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class e60 {
    public final Map<String, CallbackChannel> channels = new HashMap<>();
    public final BackGesture j = new BackGesture();

    public CallbackChannel channel(String name) {
        return channels.computeIfAbsent(name, CallbackChannel::new);
    }

    /** The engine's back-gesture channel holder. */
    public static final class BackGesture {
        public final CallbackChannel a = new CallbackChannel("flutter/backgesture");
    }
}
