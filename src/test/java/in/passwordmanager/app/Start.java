/*
 * A smoke run rather than a check. It sets up the fake keystore and a documents provider over a
 * temporary folder holding demo.pmvault. It then launches MainActivity as if that document had
 * been opened and prints the replies of one biometric call and one file call.
 */
package in.passwordmanager.app;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CallbackChannel;
import unnamed.DeviceKeyStoreProvider;
import unnamed.FolderDocumentsProvider;

/** Starts MainActivity with a document to open and calls its channels as the Dart side would. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // The host's part: the device keystore and the document storage.
        Security.addProvider(new DeviceKeyStoreProvider());
        Path folder = Files.createTempDirectory("documents");
        Files.write(folder.resolve("demo.pmvault"), new byte[]{1, 2, 3});
        FolderDocumentsProvider.root = folder.toFile();
        ProviderInfo info = new ProviderInfo();
        info.authority = "in.passwordmanager.app.documents";
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = info.writePermission = "android.permission.MANAGE_DOCUMENTS";
        // These provider settings are the same ones FileChannelTest's register helper uses.
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(info);

        // Same authority as the provider, so the launch intent points at the demo file.
        Uri document = DocumentsContract.buildDocumentUri(info.authority, "root/demo.pmvault");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, document)).setup().get();
        CallbackChannel biometric = activity.engine.channel(MainActivity.BIOMETRIC_CHANNEL);
        CallbackChannel files = activity.engine.channel(MainActivity.FILES_CHANNEL);
        System.out.println("biometricStatus -> " + biometric.callFromDart("biometricStatus", null));
        // takeOpenedFile returns the launch document that the file handler held.
        System.out.println("takeOpenedFile -> " + files.callFromDart("takeOpenedFile", null));
        // Removes the provider added above so it does not stay registered for later tests in the
        // same JVM.
        Security.removeProvider("AndroidKeyStore");
    }
}
