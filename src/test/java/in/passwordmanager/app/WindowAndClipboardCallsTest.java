/*
 * Tests of the non-biometric methods served on the biometric channel. They cover copying text to
 * the clipboard with a sensitive mark and clearing only the app's own or unlabelled clips. They
 * also cover opening the app's notification settings, reading the boot count and toggling a window
 * flag. Each call's result is checked right after callFromDart, so these replies arrive without
 * idling the looper.
 */
package in.passwordmanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.provider.Settings;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CallbackChannel;
import unnamed.ChannelResult;

@RunWith(RobolectricTestRunner.class)
public class WindowAndClipboardCallsTest {
    private MainActivity activity;
    private CallbackChannel channel;
    private ClipboardManager clipboard;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These calls are served by the biometric channel, not the files channel.
        channel = activity.engine.channel(MainActivity.BIOMETRIC_CHANNEL);
        clipboard = activity.getSystemService(ClipboardManager.class);
    }

    @Test
    public void copySensitiveMarksTheClip() {
        // Copying replies null; the clip is labelled pm-sensitive and carries the IS_SENSITIVE
        // extra.
        assertNull(channel.callFromDart("copySensitive", Collections.singletonMap("text", "hunter2")).value);
        ClipData clip = clipboard.getPrimaryClip();
        assertEquals("pm-sensitive", clip.getDescription().getLabel().toString());
        assertEquals("hunter2", clip.getItemAt(0).getText().toString());
        assertTrue(clip.getDescription().getExtras().getBoolean("android.content.extra.IS_SENSITIVE"));

        // Null arguments copy an empty string rather than failing.
        channel.callFromDart("copySensitive", null);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void clearClipboardWipesOnlyOwnOrUnlabelledClips() {
        channel.callFromDart("copySensitive", Collections.singletonMap("text", "secret"));
        assertTrue(channel.callFromDart("clearClipboard", null).replied);
        assertFalse(clipboard.hasPrimaryClip());

        clipboard.setPrimaryClip(new ClipData(null, new String[]{"text/plain"}, new ClipData.Item("x")));
        // A clip with no label is also cleared.
        channel.callFromDart("clearClipboard", null);
        assertFalse(clipboard.hasPrimaryClip());

        clipboard.setPrimaryClip(ClipData.newPlainText("other", "keep"));
        // A clip with a different label is left untouched.
        channel.callFromDart("clearClipboard", null);
        assertEquals("keep", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openNotificationSettingsNamesThePackage() {
        assertTrue(channel.callFromDart("openNotificationSettings", null).replied);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started.getAction());
        // The package name goes in the APP_PACKAGE extra, so the settings screen opens for this
        // app.
        assertEquals(activity.getPackageName(), started.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void bootIdReadsBootCount() {
        // With no boot_count setting the reply is null.
        assertNull(channel.callFromDart("bootId", null).value);
        Settings.Global.putInt(activity.getContentResolver(), "boot_count", 7);
        // The count is returned as a string.
        assertEquals("7", channel.callFromDart("bootId", null).value);
    }

    @Test
    public void setSecureScreenTogglesTheWindowFlag() {
        channel.callFromDart("setSecureScreen", Collections.singletonMap("enabled", false));
        assertEquals(0, activity.getWindow().getAttributes().flags & 8192);
        // Without arguments the bit 8192 is set, so enabled defaults to true; passing false clears
        // it again.
        channel.callFromDart("setSecureScreen", null);
        assertEquals(8192, activity.getWindow().getAttributes().flags & 8192);
        channel.callFromDart("setSecureScreen", Collections.singletonMap("enabled", false));
        assertEquals(0, activity.getWindow().getAttributes().flags & 8192);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        ChannelResult result = channel.callFromDart("noSuchMethod", null);
        // Unknown methods answer notImplemented rather than an error.
        assertTrue(result.notImplemented);
    }
}
