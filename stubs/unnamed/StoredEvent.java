// Stand-in for the transport runtime's PersistedEvent.
package unnamed;

public final class StoredEvent {
    public final EventRecord event;

    public StoredEvent(EventRecord event) {
        this.event = event;
    }
}
