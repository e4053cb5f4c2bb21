// Stand-in for the Flutter embedding's FlutterFragmentActivity: creates the Flutter fragment and
// engine and hands the engine to the subclass's configuration.
package unnamed;

import android.os.Bundle;

public class FlutterHostActivity extends FragmentActivity {
    public e60 engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new e60();
        FragmentTransaction transaction = new FragmentTransaction(getSupportFragmentManager());
        transaction.add(android.R.id.content, new v60(new z50(engine)), "flutter_fragment");
        transaction.commitNow(false);
        getSupportFragmentManager().executePendingTransactions(false);
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(e60 engine) {
    }
}
