// Stand-in for the Kotlin runtime's failed Result.
package unnamed;

public final class d41 {
    public final Throwable exception;

    public d41(Throwable exception) {
        this.exception = exception;
    }
}
