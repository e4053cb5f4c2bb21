// Stand-in for the transport runtime's Clock (wall time or uptime in milliseconds).
package unnamed;

public interface EventClock {
    long getTime();
}
