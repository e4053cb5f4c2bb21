// Stand-in for the uploader's merged lambda that loads a context's stored events.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class IndexedCallable implements Work {
    private final SafFileHandler handler;
    private final TransportContextData context;

    /**
     * The index argument is ignored.
     */
    public IndexedCallable(SafFileHandler handler, int index, TransportContextData context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public Object a() {
        List<StoredEvent> stored = ((EventStoreGuard) handler.executor).events.get(context);
        return stored == null ? new ArrayList<>() : new ArrayList<>(stored);
    }
}
