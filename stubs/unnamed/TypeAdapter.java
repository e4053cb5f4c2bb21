// Stand-in for gson's TypeAdapter, over the JsonInput and JsonOutput wrappers.
package unnamed;

import java.io.IOException;

public abstract class TypeAdapter {
    /**
     * Unlike gson's read, declares no IOException.
     */
    public abstract Object read(JsonInput reader);

    public abstract void write(JsonOutput writer, Object value) throws IOException;
}
