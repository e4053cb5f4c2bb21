// Stand-in for the CCT transport backend: its clocks and default endpoint.
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public final class CctBackend implements UploadBackend {
    public final EventClock wallClock;
    public final EventClock uptimeClock;
    public final URL endpoint;

    public CctBackend(EventClock wallClock, EventClock uptimeClock, URL endpoint) {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.endpoint = endpoint;
    }

    public static URL parseUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Invalid url: " + url, e);
        }
    }
}
