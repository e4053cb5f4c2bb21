// Stand-in for the CCT backend's HttpResponse (status, redirect target, next-request wait).
package unnamed;

import java.net.URL;

public final class HttpResult {
    public final int code;
    public final URL redirect;
    public final long nextRequestMillis;

    public HttpResult(int code, URL redirect, long nextRequestMillis) {
        this.code = code;
        this.redirect = redirect;
        this.nextRequestMillis = nextRequestMillis;
    }
}
