// Stand-in for share_plus's SharePlusPendingIntent callback state.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ShareCallback {
    public final AtomicBoolean callbackUsed = new AtomicBoolean(false);
    public ChannelResult result;

    public ShareCallback(ChannelResult result) {
        this.result = result;
    }
}
