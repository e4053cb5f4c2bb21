// Stand-in for the CCT destination extras: UTF-8 text "endpoint" or "endpoint\napiKey".
package unnamed;

import java.nio.charset.StandardCharsets;

public final class DestinationData {
    public final String endpoint;
    public final String apiKey;

    private DestinationData(String endpoint, String apiKey) {
        this.endpoint = endpoint;
        this.apiKey = apiKey;
    }

    public static DestinationData parse(byte[] extras) {
        String[] parts = new String(extras, StandardCharsets.UTF_8).split("\n", -1);
        if (parts[0].isEmpty() || parts.length > 2) {
            throw new IllegalArgumentException("Malformed destination extras");
        }
        return new DestinationData(parts[0], parts.length == 2 && !parts[1].isEmpty() ? parts[1] : null);
    }
}
