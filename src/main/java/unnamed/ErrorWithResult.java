/*
 * Checked exception carrying a message together with a ResultInfo result.
 */
package unnamed;

public final class ErrorWithResult extends Exception {
    public final ResultInfo result;

    public ErrorWithResult(String str, ResultInfo resultInfo) {
        super(str);
        this.result = resultInfo;
    }
}
