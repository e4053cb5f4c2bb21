// Stand-in for the shaded JSON reader: hands the work to gson's JsonReader.
package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class JsonInput {
    private final JsonReader reader;

    public JsonInput(JsonReader reader) {
        this.reader = reader;
    }

    public JsonTokenKind peek() {
        try {
            return JsonTokenKind.valueOf(reader.peek().name());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void nextNull() {
        try {
            reader.nextNull();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String nextString() {
        try {
            return reader.nextString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String location() {
        // Gives only the path; gson's own location text also names line and column.
        return "path " + reader.getPath();
    }
}
