// Stand-in for the Flutter fragment's activity-and-fragment delegate.
package unnamed;

public final class FlutterActivityAndFragmentDelegate {
    public FlutterEngine flutterEngine;
    public boolean released;

    public FlutterActivityAndFragmentDelegate(FlutterEngine engine) {
        this.flutterEngine = engine;
    }

    public void ensureAlive() {
        if (released) {
            throw new IllegalStateException("Cannot execute method on a destroyed FlutterActivityAndFragmentDelegate.");
        }
    }
}
