// Stand-in for the uploader's lambda that records an upload outcome in the event store.
package unnamed;

import java.util.List;

public final class RecordResultTask implements Work {
    private final SafFileHandler handler;
    private final UploadResponse response;
    private final Iterable events;
    private final TransportContextData context;
    private final int attempt;

    public RecordResultTask(SafFileHandler handler, UploadResponse response, Iterable events,
            TransportContextData context, int attempt) {
        this.handler = handler;
        this.response = response;
        this.events = events;
        this.context = context;
        this.attempt = attempt;
    }

    @Override
    public Object a() {
        EventStoreGuard store = (EventStoreGuard) handler.executor;
        if (response.status == UploadStatus.TRANSIENT_ERROR) {
            // No per-event failure count or rescheduling happens here, unlike the uploader.
            store.failedAttempts.put(context, attempt);
            return null;
        }
        List<StoredEvent> stored = store.events.get(context);
        if (stored != null) {
            for (Object event : events) {
                stored.remove(event);
            }
        }
        if (response.status == UploadStatus.OK) {
            // Stores the wait as given; the uploader records clock time plus the wait.
            store.nextRequestMillis.put(context, response.nextRequestMillis);
        }
        return null;
    }
}
