// Stand-in for the Flutter fragment: holds the delegate that owns the engine.
package unnamed;

import android.util.Log;

public class FlutterFragment extends Fragment {
    public FlutterActivityAndFragmentDelegate delegate;

    public FlutterFragment(FlutterActivityAndFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean stillAttachedForEvent(String event) {
        if (delegate != null && getActivity() != null) {
            return true;
        }
        Log.w("FlutterFragment", "FlutterFragment " + hashCode() + " " + event + " called after detach.");
        return false;
    }
}
