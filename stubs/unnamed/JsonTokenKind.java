// Stand-in for gson's JsonToken.
package unnamed;

public enum JsonTokenKind {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
