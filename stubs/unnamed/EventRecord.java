// Stand-in for the transport runtime's EventInternal.
package unnamed;

import java.util.Map;

public final class EventRecord {
    public final String transportName;
    public final EncodedData payload;
    public final Long eventMillis;
    public final Long uptimeMillis;
    public final Map metadata;
    public final Integer code;

    public EventRecord(String transportName, EncodedData payload, Long eventMillis, Long uptimeMillis,
            Map metadata, Integer code) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = metadata;
        this.code = code;
    }

    /**
     * A missing key gives null here; EventInternal's getters give an empty string or 0.
     */
    public String getString(String key) {
        return (String) metadata.get(key);
    }

    public Integer getInteger(String key) {
        String value = getString(key);
        return value == null ? null : Integer.valueOf(value);
    }
}
