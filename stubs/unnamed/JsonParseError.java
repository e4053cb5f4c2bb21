// Stand-in for gson's JsonSyntaxException.
package unnamed;

public final class JsonParseError extends RuntimeException {
    public JsonParseError(String message) {
        super(message);
    }
}
