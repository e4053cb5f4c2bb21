/*
 * Robolectric tests of the file channel against a folder-backed documents provider rooted in a
 * temporary directory. The activity is launched with a view intent for opened.pmvault. Each test
 * calls methods as Dart would and waits for the reply the background executor posts to the main
 * looper. For pickers, the test answers the started activity with a chosen URI or a cancel. The
 * checks cover request codes, the busy guard while a picker is open, name and size limits, listing
 * filters, and writes through a temporary file.
 */
package in.passwordmanager.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CallbackChannel;
import unnamed.ChannelResult;
import unnamed.FolderDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
public class FileChannelTest {
    private static final String AUTHORITY = "in.passwordmanager.app.documents";
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    private File folder;
    /**
     * Tree URI for the provider root; the folder calls take it as "uri".
     */
    private final Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root");
    private ActivityController<MainActivity> controller;
    private CallbackChannel channel;

    @Before
    public void start() throws Exception {
        folder = temp.getRoot();
        // Static root, so the provider instance Robolectric builds serves this test's temporary
        // folder.
        FolderDocumentsProvider.root = folder;
        register(FolderDocumentsProvider.class, AUTHORITY);
        // Every test starts from this launch, which is why opened.pmvault is waiting for
        // takeOpenedFile.
        launch(new Intent(Intent.ACTION_VIEW, document("opened.pmvault")));
    }

    private static void register(Class<? extends ContentProvider> provider, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.exported = true;
        info.grantUriPermissions = true;
        // Every provider this test registers gets the same exported, grant and permission
        // settings.
        info.readPermission = info.writePermission = "android.permission.MANAGE_DOCUMENTS";
        Robolectric.buildContentProvider(provider).create(info);
    }

    /** A folder whose provider can rename nothing and create only temporary files. */
    public static final class NoRenameProvider extends FolderDocumentsProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // && binds tighter than ||. Rename always throws, and createDocument throws unless the
            // name ends in .tmp, so creating v.pmvault.tmp works but creating v.pmvault does not.
            if (method.equals("android:renameDocument") || method.equals("android:createDocument")
                    && !extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME).endsWith(".tmp")) {
                throw new UnsupportedOperationException(method);
            }
            return super.call(method, arg, extras);
        }
    }

    private void launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        channel = controller.get().engine.channel(MainActivity.FILES_CHANNEL);
    }

    private Uri document(String name) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, "root/" + name);
    }

    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value; an odd count would index past the end.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** Waits for the executor's reply, posted to the main thread. */
    private static ChannelResult await(ChannelResult result) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. The sleep lets the executor thread
        // finish, and the idle runs the reply it posted.
        for (int i = 0; i < 500 && !result.replied; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("replied", result.replied);
        return result;
    }

    private ChannelResult call(String method, Object args) throws InterruptedException {
        return await(channel.callFromDart(method, args));
    }

    /** Plays the system picker: checks the started intent and answers it. */
    private ChannelResult pick(ChannelResult pending, String action, int request, Intent data) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(request, started.requestCode);
        // A null data intent plays a cancelled picker; anything else comes back as RESULT_OK.
        shadowOf(controller.get()).receiveResult(started.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        return await(pending);
    }

    @Test
    public void pickFileRepliesNameAndBytes() throws Exception {
        Files.write(new File(folder, "a.txt").toPath(), new byte[]{4, 5});
        ChannelResult result = channel.callFromDart("pickFile", null);
        // While the file picker is pending, other picker calls answer "busy" at once instead of
        // queueing.
        assertEquals("busy", channel.callFromDart("saveFile", args("name", "x", "bytes", new byte[0])).errorCode);
        assertEquals("busy", channel.callFromDart("pickFolder", null).errorCode);
        Map reply = (Map) pick(result, Intent.ACTION_OPEN_DOCUMENT, 7101, new Intent().setData(document("a.txt"))).value;
        assertEquals("a.txt", reply.get("name"));
        assertArrayEquals(new byte[]{4, 5}, (byte[]) reply.get("bytes"));

        // A cancelled picker replies null rather than an error.
        assertNull(pick(channel.callFromDart("pickFile", null), Intent.ACTION_OPEN_DOCUMENT, 7101, null).value);
    }

    @Test
    public void saveFileWritesTheCreatedDocument() throws Exception {
        // The file must exist first because the played picker only hands back a URI, and the write
        // goes to that document.
        Files.write(new File(folder, "new.pmvault").toPath(), new byte[0]);
        ChannelResult result = channel.callFromDart("saveFile", args("name", "new.pmvault", "bytes", new byte[]{9}));
        // The suggested file name travels as the intent's title extra.
        assertEquals("new.pmvault", shadowOf(controller.get()).peekNextStartedActivityForResult().intent
                .getStringExtra(Intent.EXTRA_TITLE));
        Uri created = document("new.pmvault");
        assertEquals(created.toString(), pick(result, Intent.ACTION_CREATE_DOCUMENT, 7102, new Intent().setData(created)).value);
        assertArrayEquals(new byte[]{9}, Files.readAllBytes(new File(folder, "new.pmvault").toPath()));

        // A missing bytes or missing name argument both answer "bad_args".
        assertEquals("bad_args", call("saveFile", args("name", "x")).errorCode);
        assertEquals("bad_args", call("saveFile", args("bytes", new byte[0])).errorCode);
    }

    @Test
    public void pickedFolderIsKeptUntilReleased() throws Exception {
        // Before the folder is picked, its URI reports ok false even though the provider could
        // serve it.
        assertEquals(false, ((Map) call("folderStatus", args("uri", tree.toString())).value).get("ok"));
        ChannelResult picked = pick(channel.callFromDart("pickFolder", null), Intent.ACTION_OPEN_DOCUMENT_TREE, 7103,
                new Intent().setData(tree));
        assertEquals(tree.toString(), picked.value);
        Map status = (Map) call("folderStatus", args("uri", tree.toString())).value;
        assertEquals(true, status.get("ok"));
        // The reported name is the root document's name, here the temporary folder's.
        assertEquals(folder.getName(), status.get("name"));

        assertEquals(true, call("releaseFolder", args("uri", tree.toString())).value);
        // Releasing drops the kept access, so the status goes back to ok false.
        assertEquals(false, ((Map) call("folderStatus", args("uri", tree.toString())).value).get("ok"));
    }

    @Test
    public void readUriRefusesFilesOver32MiB() throws Exception {
        Files.write(new File(folder, "small").toPath(), new byte[]{1});
        assertArrayEquals(new byte[]{1}, (byte[]) call("readUri", args("uri", document("small").toString())).value);
        try (RandomAccessFile big = new RandomAccessFile(new File(folder, "big"), "rw")) {
            // One byte past 32 MiB, the smallest size that must be refused.
            big.setLength(32L * 1024 * 1024 + 1);
        }
        assertTrue(call("readUri", args("uri", document("big").toString())).errorMessage.contains("too_large"));
    }

    @Test
    public void folderWriteListReadDelete() throws Exception {
        Files.write(new File(folder, "v.pmvault").toPath(), new byte[]{0});
        Files.write(new File(folder, "notes.txt").toPath(), new byte[]{0});
        String uri = tree.toString();
        // Writing to an existing name replaces it and replies with the name written.
        assertEquals("v.pmvault", call("folderWrite", args("uri", uri, "name", "v.pmvault", "bytes", new byte[]{1, 2})).value);
        assertEquals("w.pmvault", call("folderWrite", args("uri", uri, "name", "w.pmvault", "bytes", new byte[]{3})).value);
        // No .tmp file is left behind after a successful write.
        assertEquals(Arrays.asList("notes.txt", "v.pmvault", "w.pmvault"), sorted(folder.list()));

        List<Map> listed = (List<Map>) call("folderList", args("uri", uri)).value;
        // notes.txt is left out; only the two .pmvault files are listed.
        assertEquals(2, listed.size());
        for (Map entry : listed) {
            File file = new File(folder, (String) entry.get("name"));
            assertEquals(file.length(), entry.get("size"));
            assertEquals(file.lastModified(), entry.get("modified"));
        }

        assertArrayEquals(new byte[]{1, 2}, (byte[]) call("folderRead", args("uri", uri, "name", "v.pmvault")).value);
        // A missing name fails with not_found in the error message.
        assertTrue(call("folderRead", args("uri", uri, "name", "none.pmvault")).errorMessage.contains("not_found"));
        assertEquals(true, call("folderDelete", args("uri", uri, "name", "w.pmvault")).value);
        // Deleting again answers false rather than an error.
        assertEquals(false, call("folderDelete", args("uri", uri, "name", "w.pmvault")).value);
        assertFalse(new File(folder, "w.pmvault").exists());
    }

    @Test
    public void failedWriteKeepsTheVerifiedCopy() throws Exception {
        register(NoRenameProvider.class, "in.passwordmanager.app.norename");
        Files.write(new File(folder, "v.pmvault").toPath(), new byte[]{0});
        String uri = DocumentsContract.buildTreeDocumentUri("in.passwordmanager.app.norename", "root").toString();
        // With renames refused, the write reports an error.
        assertTrue(call("folderWrite", args("uri", uri, "name", "v.pmvault", "bytes", new byte[]{1, 2})).errorCode != null);
        // The new bytes remain in v.pmvault.tmp, since this provider allowed creating that
        // temporary file but not renaming it.
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(new File(folder, "v.pmvault.tmp").toPath()));
    }

    @Test
    public void folderWriteTakesOnlyVaultNames() throws Exception {
        String uri = tree.toString();
        // A name without the .pmvault ending is refused.
        assertTrue(call("folderWrite", args("uri", uri, "name", "a.txt", "bytes", new byte[]{1})).errorCode != null);
        // A name containing a path separator is refused as well, even with the right ending.
        assertTrue(call("folderWrite", args("uri", uri, "name", "d/a.pmvault", "bytes", new byte[]{1})).errorCode != null);
        // Neither refusal creates any file, temporary or not.
        assertEquals(0, folder.list().length);
    }

    @Test
    public void openedFilesAreHeldOnceOrSentToDart() throws Exception {
        assertEquals(document("opened.pmvault").toString(), call("takeOpenedFile", null).value);
        // The launch document is handed out once; the second take answers null.
        assertNull(call("takeOpenedFile", null).value);

        // A view intent for a non-document URI is ignored and sends nothing.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.invalid/x")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, document("later.pmvault")));
        // Only later.pmvault reaches Dart, pushed as fileOpened instead of being held.
        assertEquals(1, channel.sentToDart.size());
        assertEquals("fileOpened", channel.sentToDart.get(0).method);
        assertEquals(document("later.pmvault").toString(), channel.sentToDart.get(0).arguments);
    }

    private static List<String> sorted(String[] names) {
        Arrays.sort(names);
        return Arrays.asList(names);
    }
}
