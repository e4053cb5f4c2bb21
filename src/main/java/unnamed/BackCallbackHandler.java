/*
 * Holds back-gesture handling state: an enabled flag, a list of callbacks and a target whose
 * meaning is chosen by state. cancelBack dispatches on state, either forwarding a cancel to a
 * Flutter fragment's engine or rolling back a fragment manager's pending back transaction.
 * setEnabled stores the flag and then notifies the optional Work callback. All three constructors
 * chain to the boolean one.
 */
package unnamed;

import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * state picks what target holds: 0 is a FlutterFragment, 2 is a FragmentManager. Any other state
 * makes cancelBack do nothing.
 */
public final class BackCallbackHandler {
    /**
     * Notified through a() after each setEnabled call; when null the new flag is only stored.
     */
    public Work callback;
    /**
     * Created empty by the boolean constructor, which every other constructor chains to, so it is
     * never null; a CopyOnWriteArrayList allows iteration while other threads add or remove
     * entries.
     */
    public final CopyOnWriteArrayList callbacks;
    public boolean enabled;
    public int state;
    public Object target;

    public BackCallbackHandler(FlutterFragment fragment, int state) {
        // Fragment handlers start enabled, while the fragment-manager constructor starts disabled.
        this(true);
        this.state = state;
        this.target = fragment;
    }

    public void cancelBack() {
        switch (this.state) {
            case 0:
                FlutterFragment fragment = (FlutterFragment) this.target;
                // The cancel is forwarded only when stillAttachedForEvent allows it. Without an
                // attached engine, a warning is logged instead.
                if (fragment.stillAttachedForEvent("cancelBackGesture")) {
                    FlutterActivityAndFragmentDelegate delegate = fragment.delegate;
                    delegate.ensureAlive();
                    FlutterEngine engine = delegate.flutterEngine;
                    if (engine != null) {
                        // Sends the cancelBackGesture method over the engine's back-gesture
                        // channel with no arguments and no result callback.
                        engine.backGestureChannel.channel.invokeMethod("cancelBackGesture", null, null);
                        return;
                    } else {
                        Log.w("FlutterActivityAndFragmentDelegate", "Invoked cancelBackGesture() before FlutterFragment was attached to an Activity.");
                        return;
                    }
                }
                return;
            case 2:
                FragmentManager fragmentManager = (FragmentManager) this.target;
                if (FragmentManager.isLoggingEnabled(Log.DEBUG)) {
                    Log.d("FragmentManager", "handleOnBackCancelled. PREDICTIVE_BACK = true fragment manager " + fragmentManager);
                }
                FragmentTransaction backStackRecord = fragmentManager.pendingBackTransaction;
                // Only a pending back-stack record is rolled back. The field is cleared in either
                // case.
                if (backStackRecord != null) {
                    // committed is reset before commitNow(false) is called on the record, and only
                    // then does the manager execute and flush its pending transactions.
                    backStackRecord.committed = false;
                    backStackRecord.commitNow(false);
                    fragmentManager.executePendingTransactions(true);
                    fragmentManager.flushTransactions();
                    Iterator it = fragmentManager.backStackChangeListeners.iterator();
                    // With any back-stack change listener registered, this path throws the
                    // exception built by CommonUtil.unsupportedListener, and
                    // pendingBackTransaction is then left set; with none it falls through.
                    if (it.hasNext()) {
                        throw CommonUtil.unsupportedListener(it);
                    }
                }
                fragmentManager.pendingBackTransaction = null;
                return;
            default:
                return;
        }
    }

    public final void onBackStarted() {
    }

    /**
     * The flag is stored before a() runs, so the callback sees the new value.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Work work = this.callback;
        if (work != null) {
            work.a();
        }
    }

    /**
     * state keeps its default 0 and target stays null unless the calling constructor sets them.
     */
    public BackCallbackHandler(boolean enabled) {
        this.enabled = enabled;
        this.callbacks = new CopyOnWriteArrayList();
    }

    public BackCallbackHandler(FragmentManager fragmentManager) {
        this(false);
        this.state = 2;
        this.target = fragmentManager;
    }
}
