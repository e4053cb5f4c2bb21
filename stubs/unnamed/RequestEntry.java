// Stand-in for the CCT LogRequest message (field names are the JSON names).
package unnamed;

import java.util.List;

public final class RequestEntry {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final ClientData clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    public final List logEvent;
    public final QosLevel qosTier;

    public RequestEntry(long requestTimeMs, long requestUptimeMs, ClientData clientInfo, Integer logSource,
            String logSourceName, List logEvent, QosLevel qosTier) {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvent = logEvent;
        this.qosTier = qosTier;
    }
}
