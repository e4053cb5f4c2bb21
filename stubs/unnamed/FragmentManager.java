// Stand-in for androidx.fragment's FragmentManager.
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FragmentManager {
    public FragmentTransaction pendingBackTransaction;
    public final ArrayList backStackChangeListeners = new ArrayList();
    final FragmentActivity activity;
    final List<FragmentTransaction> pending = new ArrayList<>();
    private final Map<String, Fragment> byTag = new HashMap<>();
    boolean stateSaved;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    public Fragment findFragmentByTag(String tag) {
        return byTag.get(tag);
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    public boolean executePendingTransactions(boolean allowStateLoss) {
        if (stateSaved && !allowStateLoss) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        return flushTransactions();
    }

    /** Runs every queued transaction: its fragments are attached and findable by tag. */
    public boolean flushTransactions() {
        // Unlike AndroidX, a flush only records each fragment by tag and calls onAttach: no later
        // lifecycle callbacks, views or back stack follow.
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) {
            FragmentTransaction transaction = pending.remove(0);
            for (Map.Entry<String, Fragment> added : transaction.added.entrySet()) {
                byTag.put(added.getKey(), added.getValue());
                added.getValue().onAttach(activity);
            }
        }
        return ran;
    }
}
