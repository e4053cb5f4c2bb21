// Stand-in for the Flutter fragment's activity-and-fragment delegate.
package unnamed;

public final class z50 {
    public e60 b;
    public boolean released;

    public z50(e60 engine) {
        this.b = engine;
    }

    public void c() {
        if (released) {
            throw new IllegalStateException("Cannot execute method on a destroyed FlutterActivityAndFragmentDelegate.");
        }
    }
}
