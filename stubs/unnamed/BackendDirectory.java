// Stand-in for the transport runtime's BackendRegistry: backends by name.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class BackendDirectory {
    public final Map<String, UploadBackend> backends = new HashMap<>();

    public void register(String name, UploadBackend backend) {
        backends.put(name, backend);
    }

    public UploadBackend get(String name) {
        return backends.get(name);
    }
}
