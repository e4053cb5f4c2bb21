// Stand-in for the Flutter fragment: holds the delegate that owns the engine.
package unnamed;

import android.util.Log;

public class v60 extends Fragment {
    public z50 P0;

    public v60(z50 delegate) {
        this.P0 = delegate;
    }

    public boolean c0(String event) {
        if (P0 != null && getActivity() != null) {
            return true;
        }
        Log.w("FlutterFragment", "FlutterFragment " + hashCode() + " " + event + " called after detach.");
        return false;
    }
}
