// Stand-in for androidx.fragment's FragmentTransaction (BackStackRecord).
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FragmentTransaction {
    public boolean committed;
    final FragmentManager manager;
    final Map<String, Fragment> added = new LinkedHashMap<>();

    public FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        added.put(tag, fragment);
        return this;
    }

    /** Queues the transaction on its manager, which runs it when it executes its transactions. */
    public void commitNow(boolean allowStateLoss) {
        // AndroidX's commitNow runs the transaction at once; here it waits for the manager's
        // flush.
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        if (manager.stateSaved && !allowStateLoss) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        committed = true;
        manager.pending.add(this);
    }
}
