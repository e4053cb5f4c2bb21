// Stand-in for the CCT backend's send lambda: one HTTP POST of the batch as JSON.
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class SendFunction {
    private final CctBackend cct;

    public SendFunction(int index, CctBackend cct) {
        this.cct = cct;
    }

    public HttpResult apply(HttpRequestData request) throws IOException {
        TransportLog.debug("CctTransportBackend", "Making request to: %s", request.url);
        HttpURLConnection c = (HttpURLConnection) request.url.openConnection();
        try {
            c.setConnectTimeout(30000);
            c.setReadTimeout(40000);
            c.setInstanceFollowRedirects(false);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            // Sends no User-Agent or gzip headers and writes the JSON uncompressed, unlike the CCT
            // backend, which gzips the body and sets Content-Encoding and Accept-Encoding to gzip.
            c.setRequestProperty("Content-Type", "application/json");
            if (request.apiKey != null) {
                c.setRequestProperty("X-Goog-Api-Key", request.apiKey);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(request.body).getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            TransportLog.debug("CctTransportBackend", "Status Code: %d", code);
            if (code == 301 || code == 302 || code == 307 || code == 308) {
                String location = c.getHeaderField("Location");
                return new HttpResult(code, location == null ? null : new URL(request.url, location), 0);
            }
            if (code != 200) {
                return new HttpResult(code, null, 0);
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                JsonElement body = JsonParser.parseReader(in);
                JsonElement wait = body.isJsonObject() ? body.getAsJsonObject().get("nextRequestWaitMillis") : null;
                return new HttpResult(code, null, wait == null ? 0 : wait.getAsLong());
            } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                throw new IOException("Bad response body", e);
            }
        } finally {
            c.disconnect();
        }
    }
}
