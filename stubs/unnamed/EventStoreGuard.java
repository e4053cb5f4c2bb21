// Stand-in for the transport runtime's SQLite event store, kept in memory.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventStoreGuard {
    public final Map<TransportContextData, List<StoredEvent>> events = new HashMap<>();
    /** Next-request wait of the last OK upload, per context. */
    public final Map<TransportContextData, Long> nextRequestMillis = new HashMap<>();
    /** Attempt number of the last transient failure, per context. */
    public final Map<TransportContextData, Integer> failedAttempts = new HashMap<>();

    public synchronized Object runCriticalSection(Work work) {
        return work.a();
    }

    /**
     * Always stores the event; the SQLite store returns null once its storage limit is reached.
     */
    public synchronized StoredEvent persist(TransportContextData context, EventRecord event) {
        StoredEvent stored = new StoredEvent(event);
        events.computeIfAbsent(context, k -> new ArrayList<>()).add(stored);
        return stored;
    }
}
