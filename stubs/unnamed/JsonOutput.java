// Stand-in for the shaded JSON writer: hands the work to gson's JsonWriter.
package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class JsonOutput {
    private final JsonWriter writer;

    public JsonOutput(JsonWriter writer) {
        this.writer = writer;
    }

    public void value(String value) throws IOException {
        writer.value(value);
    }
}
