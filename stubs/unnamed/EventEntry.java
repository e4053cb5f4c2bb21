// Stand-in for the CCT LogEvent message (field names are the JSON names; proto bytes kept as Base64).
package unnamed;

import java.util.Base64;

public final class EventEntry {
    public final long eventTimeMs;
    public final Integer eventCode;
    public final long eventUptimeMs;
    public final String sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final NetworkInfo networkConnectionInfo;

    public EventEntry(long eventTimeMs, Integer eventCode, long eventUptimeMs, byte[] sourceExtension,
            String sourceExtensionJsonProto3, long timezoneOffsetSeconds, NetworkInfo networkConnectionInfo) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension == null ? null : Base64.getEncoder().encodeToString(sourceExtension);
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
    }
}
