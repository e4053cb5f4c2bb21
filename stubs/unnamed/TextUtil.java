// Stand-in for the Kotlin runtime's CharSequence search helpers.
package unnamed;

public final class TextUtil {
    public static boolean contains(CharSequence text, String part) {
        return indexOf(text, part, 0, false) >= 0;
    }

    public static int indexOf(CharSequence text, String part, int start, boolean ignoreCase) {
        for (int i = Math.max(start, 0); i + part.length() <= text.length(); i++) {
            if (text.toString().regionMatches(ignoreCase, i, part, 0, part.length())) {
                return i;
            }
        }
        return -1;
    }
}
