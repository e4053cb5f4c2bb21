/*
 * Unit tests of standalone pieces called directly, without the channels. They cover
 * SafFileHandler's share start, cache directory and stream-spec builder, and back-gesture
 * cancelling. They also cover a JSON character adapter, the search in ArraySetUtils and several
 * small helpers. Most tests build the piece with hand-filled fields and check one observable
 * result.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.View;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import in.passwordmanager.app.MainActivity;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ConcurrentModificationException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CharacterTypeAdapter chars = new CharacterTypeAdapter();

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only the first three constructor arguments matter for the share and cache tests; the rest
     * stay null.
     */
    private static SafFileHandler handler(Object context, Object activity, Object pending) {
        return new SafFileHandler(context, activity, pending, null, null, null, null);
    }

    @Test
    public void shareStartsForResultFromAttachedActivity() {
        Activity activity = activity();
        Intent intent = new Intent(Intent.ACTION_SEND);
        SafFileHandler.startShareActivity(handler(app, activity, null), intent);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertSame(intent, started.intent);
        // The intent is started for result from the attached activity with request code 22643.
        assertEquals(22643, started.requestCode);
    }

    @Test
    public void shareWithoutActivityAnswersOnceAndStartsNewTask() {
        ChannelResult result = new ChannelResult();
        ShareCallback callback = new ShareCallback(result);
        Intent intent = new Intent(Intent.ACTION_SEND);
        SafFileHandler.startShareActivity(handler(app, null, callback), intent);
        // Called twice with one callback. The result still holds a single value, and the
        // callback's result is cleared after the first answer, so a second answer has nowhere to
        // go.
        SafFileHandler.startShareActivity(handler(app, null, callback), intent);
        assertEquals("dev.fluttercommunity.plus/share/unavailable", result.value);
        assertNull(callback.result);
        // Without an activity, the intent is started from the application with
        // FLAG_ACTIVITY_NEW_TASK.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(intent.filterEquals(started));
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void cacheDirectoryPrefersActivityOverContext() {
        File other = new File("/other");
        Activity activity = activity();
        ContextWrapper context = new ContextWrapper(app) {
            @Override public File getCacheDir() { return other; }
        };
        // The activity's cache directory wins when there is an activity; otherwise the context's
        // is used, each with a share_plus subfolder.
        assertEquals(new File(activity.getCacheDir(), "share_plus"), handler(context, activity, null).cacheDirectory());
        assertEquals(new File(other, "share_plus"), handler(context, null, null).cacheDirectory());
    }

    @Test
    public void buildStreamSpecHoldsAllSevenValues() {
        Size size = new Size(1, 2), original = new Size(3, 4);
        DynamicRangeValue range = new DynamicRangeValue();
        Range<Integer> fps = new Range<>(15, 30);
        // The seven constructor arguments come back unchanged in the built spec, in order.
        StreamSpecValue s = new SafFileHandler(size, original, range, 7, fps, ConfigDefaults.INSTANCE, true)
                .buildStreamSpec();
        assertArrayEquals(new Object[] {size, original, range, 7, fps, ConfigDefaults.INSTANCE, true},
                new Object[] {s.resolution, s.originalConfiguredResolution, s.dynamicRange, s.sessionType,
                        s.expectedFrameRateRange, s.implementationOptions, s.zslDisabled});
    }

    @Test
    public void buildStreamSpecNamesMissingProperties() {
        SafFileHandler h = new SafFileHandler(null, new Size(3, 4), new DynamicRangeValue(), 7,
                new Range<>(15, 30), ConfigDefaults.INSTANCE, null);
        // Every missing required value is named in the message, separated by spaces.
        assertEquals("Missing required properties: resolution zslDisabled",
                assertThrows(IllegalStateException.class, h::buildStreamSpec).getMessage());
    }

    @Test
    public void folderPathOfTakesMimeTypePart() {
        // Takes the part before the slash; a type without a slash, or null, gives "*".
        assertEquals("image", SafFileHandler.folderPathOf("image/png"));
        assertEquals("*", SafFileHandler.folderPathOf("text"));
        assertEquals("*", SafFileHandler.folderPathOf(null));
    }

    private static FlutterFragment flutterFragment(MainActivity host) {
        return (FlutterFragment) host.getSupportFragmentManager().findFragmentByTag("flutter_fragment");
    }

    @Test
    public void cancelBackSendsCancelToEngine() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        new BackCallbackHandler(flutterFragment(host), 0).cancelBack();
        // cancelBack sends exactly one cancelBackGesture message to Dart.
        assertEquals(1, host.engine.backGestureChannel.channel.sentToDart.size());
        assertEquals("cancelBackGesture", host.engine.backGestureChannel.channel.sentToDart.get(0).method);
    }

    @Test
    public void cancelBackWithoutEngineWarns() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterFragment fragment = flutterFragment(host);
        fragment.delegate.flutterEngine = null;
        new BackCallbackHandler(fragment, 0).cancelBack();
        // With no engine, cancelBack logs a warning and sends nothing.
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("FlutterActivityAndFragmentDelegate").get(0).type);
        assertTrue(host.engine.backGestureChannel.channel.sentToDart.isEmpty());
    }

    @Test
    public void cancelBackRecommitsPendingTransaction() {
        FragmentManager fm = new FragmentManager(null);
        FragmentTransaction t = new FragmentTransaction(fm).add(0, new Fragment(), "x");
        t.committed = true;
        fm.pendingBackTransaction = t;
        // A committed pending back transaction is run again, which adds fragment x, and the
        // pending slot is cleared.
        new BackCallbackHandler(fm).cancelBack();
        assertNotNull(fm.findFragmentByTag("x"));
        assertNull(fm.pendingBackTransaction);
    }

    @Test
    public void cancelBackWithoutPendingRunsNothing() {
        FragmentManager fm = new FragmentManager(null);
        new FragmentTransaction(fm).add(0, new Fragment(), "y").commitNow(false);
        // With nothing pending, cancelBack runs no transaction, and y is still not found.
        new BackCallbackHandler(fm).cancelBack();
        assertNull(fm.findFragmentByTag("y"));
    }

    @Test
    public void setEnabledRunsCallbackAfterUpdate() {
        BackCallbackHandler handler = new BackCallbackHandler(new FragmentManager(null));
        boolean[] seen = {false};
        // The callback reads enabled, so seen proves the field was updated before the callback
        // ran.
        handler.callback = () -> seen[0] = handler.enabled;
        handler.setEnabled(true);
        assertTrue(handler.enabled && seen[0]);
    }

    private static JsonInput arrayReader(String json) throws Exception {
        JsonReader reader = new JsonReader(new StringReader(json));
        // The array is opened first so that each read takes one element.
        reader.beginArray();
        return new JsonInput(reader);
    }

    @Test
    public void characterReadsSingleCharOrNull() throws Exception {
        JsonInput in = arrayReader("[\"a\",null]");
        assertEquals('a', chars.read(in));
        // JSON null reads as null, not as an error.
        assertNull(chars.read(in));
    }

    @Test
    public void characterRejectsWrongLengthWithLocation() throws Exception {
        JsonInput in = arrayReader("[\"\",\"ab\"]");
        for (int i = 0; i < 2; i++) {
            // Both the empty string and a two-character string throw, and the message gives the
            // JSON path.
            String message = assertThrows(JsonParseError.class, () -> chars.read(in)).getMessage();
            assertTrue(message, message.contains("; at path $"));
        }
    }

    @Test
    public void characterWritesStringOrNull() throws Exception {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginArray();
        chars.write(new JsonOutput(writer), 'x');
        chars.write(new JsonOutput(writer), null);
        writer.endArray();
        // Null is written as JSON null.
        assertEquals("[\"x\",null]", out.toString());
    }

    /**
     * The hashes are sorted ascending with a run of equal hashes (5 at indices 1 and 2), so
     * indexOf must compare values inside the run.
     */
    private static final int[] HASHES = {3, 5, 5, 7};
    private static final Object[] VALUES = {"a", "b", "c", "d"};

    private static ArraySet set(int size) {
        ArraySet set = new ArraySet();
        set.size = size;
        set.hashes = HASHES;
        set.values = VALUES;
        return set;
    }

    @Test
    public void indexOfFindsValuesInEqualHashRun() {
        // Each value is found at its own index, including c after b in the equal-hash run.
        for (int i = 0; i < 4; i++) assertEquals(i, ArraySetUtils.indexOf(set(4), VALUES[i], HASHES[i]));
    }

    @Test
    public void indexOfMissingValueGivesInsertionAfterRun() {
        // z has hash 5 but matches neither value in the run at indices 1 and 2. The insertion
        // point after the run is 3, returned as ~3 = -4.
        assertEquals(-4, ArraySetUtils.indexOf(set(4), "z", 5));
    }

    @Test
    public void indexOfEmptySetGivesMinusOne() {
        // An empty set gives insertion point 0, returned as ~0 = -1.
        assertEquals(-1, ArraySetUtils.indexOf(set(0), "a", 3));
    }

    @Test
    public void indexOfOversizedSetThrows() {
        // A size larger than the stored arrays is reported as ConcurrentModificationException.
        assertThrows(ConcurrentModificationException.class, () -> ArraySetUtils.indexOf(set(5), "z", 9));
    }

    @Test
    public void classReferenceEqualsBySameClass() {
        ClassReference ref = new ClassReference(String.class), same = new ClassReference(String.class);
        assertEquals(ref, same);
        assertEquals(ref.hashCode(), same.hashCode());
        assertNotEquals(ref, new ClassReference(Integer.class));
        // Equality and hash follow the wrapped class, and toString notes that Kotlin reflection is
        // not available.
        assertTrue(ref.toString().endsWith("(Kotlin reflection is not available)"));
    }

    @Test
    public void encodersLoadAndRefuseToEncode() {
        for (Encoder encoder : new Encoder[] {DataEncoderRegistry.INSTANCE, ProtoEncoderRegistry.INSTANCE,
                ProtoEventEncoder.INSTANCE, ProtoEventEncoderCopy.INSTANCE}) {
            assertNotNull(encoder);
            // None of the four registries has an encoder for String, so each throws
            // IllegalStateException naming the type.
            assertEquals("Couldn't find encoder for type java.lang.String",
                    assertThrows(IllegalStateException.class, () -> encoder.encode("s", null)).getMessage());
        }
    }

    @Test
    public void lockedBoxesGiveDefaultsAndOwnLocks() {
        // A new box returns the shared default config.
        assertSame(ConfigDefaults.INSTANCE, new LockedBox().getConfig());
        // Each box gets its own lock object.
        assertNotSame(new LockedBox().monitor.lock, new LockedBox().monitor.lock);
    }

    @Test
    public void signaturesOfInstalledPackage() throws Exception {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.signed";
        info.signatures = new Signature[] {new Signature("0102")};
        shadowOf(pm).installPackage(info);
        // Returns the signatures installed for the package.
        assertArrayEquals(info.signatures, new PackageSignatureFetcher().getSignatures(pm, "com.example.signed"));
    }

    @Test
    public void signaturesOfUnknownPackageFail() {
        // An unknown package raises NameNotFoundException rather than returning null.
        assertThrows(PackageManager.NameNotFoundException.class,
                () -> new PackageSignatureFetcher().getSignatures(app.getPackageManager(), "com.example.none"));
    }

    @Test
    public void setHotspotReachesBackground() {
        float[] hotspot = new float[2];
        View view = new View(app);
        view.setBackground(new ColorDrawable() {
            @Override public void setHotspot(float x, float y) { hotspot[0] = x; hotspot[1] = y; }
        });
        // The hotspot coordinates reach the view's background drawable unchanged.
        ViewHotspots.setHotspot(view, 3f, 4f);
        assertArrayEquals(new float[] {3f, 4f}, hotspot, 0f);
    }

    @Test
    public void viewModelFactoryCreatesNewModelEachCall() {
        ViewModelFactory factory = new ViewModelFactory();
        ViewModel first = factory.create(t51.class, null);
        assertTrue(first instanceof t51);
        // Each create call gives a new instance.
        assertNotSame(first, factory.create(t51.class, null));
    }

    @Test
    public void valueHolderPrintsValue() {
        // toString prints the result of getValue.
        assertEquals("42", new ValueHolder() {
            @Override public Object getValue() { return 42; }
        }.toString());
    }
}
