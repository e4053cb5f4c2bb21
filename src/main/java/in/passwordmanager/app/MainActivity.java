/*
 * Hosts the app's engine and connects two method channels to native handlers. Biometric calls go
 * to a BiometricPlugin, and file calls go to one SafFileHandler that works on a background thread.
 * Every incoming view intent and activity result is fed to that same handler, so picker replies
 * and opened documents reach one object.
 */
package in.passwordmanager.app;

import android.content.Intent;

import java.util.concurrent.Executors;

import unnamed.BiometricPlugin;
import unnamed.CallbackChannel;
import unnamed.FlutterEngine;
import unnamed.FlutterFragmentActivity;
import unnamed.SafFileHandler;

/** The start: registers the biometric and file handlers on their method channels. */
public class MainActivity extends FlutterFragmentActivity {
    public static final String BIOMETRIC_CHANNEL = "in.passwordmanager.app/biometric";
    public static final String FILES_CHANNEL = "in.passwordmanager.app/files";
    public SafFileHandler fileHandler;

    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        engine.channel(BIOMETRIC_CHANNEL).setMethodCallHandler(new BiometricPlugin(this));
        CallbackChannel files = engine.channel(FILES_CHANNEL);
        // One single-thread executor, so file operations run one after another and never in
        // parallel.
        fileHandler = new SafFileHandler(this, null, null, null, null, Executors.newSingleThreadExecutor(), null);
        files.setMethodCallHandler(fileHandler);
        // A file the app was launched with is held until Dart pulls it with takeOpenedFile.
        fileHandler.handleIncomingIntent(getIntent());
        // Assigned only after the launch intent is handled. In the file tests the launch document
        // waits for takeOpenedFile, while documents from later intents are pushed to Dart as
        // fileOpened.
        fileHandler.openFileChannel = files;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fileHandler.handleIncomingIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handler answers true for results it consumed, such as its picker request codes; any
        // other request goes on to the superclass.
        if (!fileHandler.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
