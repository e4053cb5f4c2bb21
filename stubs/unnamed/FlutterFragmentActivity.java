// Stand-in for the Flutter embedding's FlutterFragmentActivity: creates the Flutter fragment and
// engine and hands the engine to the subclass's configuration.
package unnamed;

import android.os.Bundle;

public class FlutterFragmentActivity extends FragmentActivity {
    public FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine();
        FragmentTransaction transaction = new FragmentTransaction(getSupportFragmentManager());
        transaction.add(android.R.id.content, new FlutterFragment(new FlutterActivityAndFragmentDelegate(engine)), "flutter_fragment");
        transaction.commitNow(false);
        getSupportFragmentManager().executePendingTransactions(false);
        configureFlutterEngine(engine);
    }

    /**
     * Empty here; Flutter's default registers the generated plugins with the engine.
     */
    public void configureFlutterEngine(FlutterEngine engine) {
    }
}
