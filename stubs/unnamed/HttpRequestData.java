// Stand-in for the CCT backend's HttpRequest (URL, batch body, API key).
package unnamed;

import java.net.URL;

public final class HttpRequestData {
    public final URL url;
    public final BatchRequest body;
    public final String apiKey;

    /**
     * The index argument is not kept.
     */
    public HttpRequestData(URL url, BatchRequest body, String apiKey, int index) {
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
    }
}
