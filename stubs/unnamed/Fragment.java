// Stand-in for androidx.fragment's Fragment.
package unnamed;

public class Fragment {
    FragmentActivity activity;

    public FragmentActivity getActivity() {
        return activity;
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    /** Called when the fragment manager adds the fragment to its activity. */
    protected void onAttach(FragmentActivity activity) {
        this.activity = activity;
    }
}
