/*
 * Converts between a Character and a one-character JSON string. JSON null maps to a null Character
 * when reading, and a null Character is written as a JSON null.
 */
package unnamed;

import java.io.IOException;

public class CharacterTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonInput reader) {
        Character ch;
        if (reader.peek() == JsonTokenKind.NULL) {
            reader.nextNull();
            return null;
        }
        String value = reader.nextString();
        // An empty or multi-character string is rejected. A surrogate pair, such as an emoji, has
        // length 2, so it fails here too.
        if (value.length() != 1) {
            StringBuilder message = CommonUtil.builderOf("Expecting character, got: ", value, "; at ");
            message.append(reader.location());
            throw new JsonParseError(message.toString());
        }
        ch = Character.valueOf(value.charAt(0));
        return ch;
    }

    @Override
    public final void write(JsonOutput writer, Object obj) throws IOException {
        Character ch = (Character) obj;
        writer.value(ch == null ? null : String.valueOf(ch));
    }
}
