// Stand-in for the transport runtime's TransportContext (backend name plus destination extras).
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Equality covers only name and extras, while the runtime's TransportContext also carries and
 * compares a priority.
 */
public final class TransportContextData {
    public final String backendName;
    public final byte[] extras;

    public TransportContextData(String backendName, byte[] extras) {
        this.backendName = backendName;
        this.extras = extras;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TransportContextData && Objects.equals(backendName, ((TransportContextData) o).backendName)
                && Arrays.equals(extras, ((TransportContextData) o).extras);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(backendName) * 31 + Arrays.hashCode(extras);
    }

    @Override
    public String toString() {
        return "TransportContext(" + backendName + ")";
    }
}
