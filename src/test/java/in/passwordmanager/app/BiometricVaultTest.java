/*
 * Robolectric tests of the biometric channel, driven from the Dart side through callFromDart.
 * Prompts are accepted or cancelled through the shadow BiometricPrompt, and results are checked
 * against the keystore and the vault preferences file. Each test builds a fresh MainActivity with
 * the fake keystore provider installed. Afterwards it removes the provider and resets every
 * shadow, so no key, sensor setting or prompt carries over into the next test.
 */
package in.passwordmanager.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.os.Bundle;
import android.os.Looper;

import java.security.KeyStore;
import java.security.Security;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.CallbackChannel;
import unnamed.ChannelResult;
import unnamed.DeviceKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class BiometricVaultTest {
    /**
     * Key alias the plugin is expected to create; keyStored checks for it directly.
     */
    private static final String ALIAS = "pm_biometric_vault_wrap_v1";
    /**
     * 32 bytes; enrollAndUnlockErrors shows that a 31-byte secret is refused.
     */
    private final byte[] secret = new byte[32];
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CallbackChannel channel;

    @Before
    public void start() {
        // Installed before the activity is set up, so the plugin finds an "AndroidKeyStore"
        // provider.
        Security.addProvider(new DeviceKeyStoreProvider());
        Arrays.fill(secret, (byte) 7);
        // Makes the first byte differ from the rest, so the secret is not one repeated byte.
        secret[0] = 1;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        channel = activity.engine.channel(MainActivity.BIOMETRIC_CHANNEL);
    }

    @After
    public void stop() {
        // Removed and reset here so keys and prompts from one test never reach the next.
        Security.removeProvider("AndroidKeyStore");
        DeviceKeyStoreProvider.reset();
        ShadowBiometricManager.reset();
        ShadowBiometricPrompt.reset();
    }

    private ChannelResult call(String method, Object args) {
        return channel.callFromDart(method, args);
    }

    /** Plays the sensor: success, or cancel, then lets the main executor reply. */
    private ChannelResult prompted(String method, Object args, boolean accept) {
        ChannelResult result = call(method, args);
        // Fails early if the call replied without ever showing a prompt.
        assertNotNull("prompt shown", ShadowBiometricPrompt.getCurrentPrompt());
        if (accept) {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        } else {
            ShadowBiometricPrompt.cancelCurrentSession();
        }
        // The prompt's reply is posted to the main looper, so the looper must be idled before
        // replied can be true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.replied);
        return result;
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences("pm_biometric_vault", Context.MODE_PRIVATE);
    }

    private boolean keyStored() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // load(null) is required before any query on a keystore instance.
        keyStore.load(null);
        return keyStore.containsAlias(ALIAS);
    }

    @Test
    public void statusFollowsTheBiometricManager() {
        assertEquals("available", call("biometricStatus", null).value);
        ShadowBiometricManager manager = Shadow.extract(activity.getSystemService(BiometricManager.class));
        // When authentication is impossible the status is "unsupported"; capable hardware with
        // authenticator type 11 gives "none_enrolled".
        manager.setCanAuthenticate(false);
        assertEquals("unsupported", call("biometricStatus", null).value);
        manager.setCanAuthenticate(true);
        manager.setAuthenticatorType(11);
        assertEquals("none_enrolled", call("biometricStatus", null).value);
    }

    @Test
    public void enrollThenUnlockGivesTheSecretBack() throws Exception {
        assertEquals(false, call("biometricIsEnrolled", null).value);
        // Enrolment prompts, then stores iv and ct and creates the key, all checked below.
        assertEquals(true, prompted("biometricEnroll", Collections.singletonMap("secret", secret), true).value);
        assertNotNull(preferences().getString("iv", null));
        assertNotNull(preferences().getString("ct", null));
        assertTrue(keyStored());
        assertEquals(true, call("biometricIsEnrolled", null).value);

        assertArrayEquals(secret, (byte[]) prompted("biometricUnlock", null, true).value);
        // A second unlock still works, so unlocking does not consume the stored vault.
        assertArrayEquals(secret, (byte[]) prompted("biometricUnlock", null, true).value);
    }

    @Test
    public void disableRemovesTheVault() throws Exception {
        prompted("biometricEnroll", Collections.singletonMap("secret", secret), true);
        // Disable needs no prompt and replies null straight away.
        ChannelResult disabled = call("biometricDisable", null);
        assertTrue(disabled.replied);
        assertNull(disabled.value);
        assertFalse(preferences().contains("ct"));
        assertFalse(keyStored());
        assertEquals(false, call("biometricIsEnrolled", null).value);
        // With the vault gone, unlock errors before any prompt.
        assertEquals("not_enrolled", call("biometricUnlock", null).errorCode);
    }

    @Test
    public void enrollAndUnlockErrors() {
        assertEquals("not_enrolled", call("biometricUnlock", null).errorCode);
        // A short secret is rejected before a prompt appears, which is why call is used here
        // rather than prompted.
        assertEquals("invalid_argument",
                call("biometricEnroll", Collections.singletonMap("secret", new byte[31])).errorCode);

        // Cancelling maps to "cancelled" and leaves nothing enrolled.
        assertEquals("cancelled",
                prompted("biometricEnroll", Collections.singletonMap("secret", secret), false).errorCode);
        assertEquals(false, call("biometricIsEnrolled", null).value);

        ShadowBiometricManager manager = Shadow.extract(activity.getSystemService(BiometricManager.class));
        manager.setCanAuthenticate(false);
        // Without usable biometrics, enrolment answers "unavailable" instead of prompting.
        assertEquals("unavailable", call("biometricEnroll", Collections.singletonMap("secret", secret)).errorCode);
    }

    @Test
    public void promptAfterSavedStateIsAnswered() {
        // After the state is saved no prompt can be shown, and the call must still reply "failed"
        // rather than stay pending.
        controller.pause().stop().saveInstanceState(new Bundle());
        assertEquals("failed", call("biometricEnroll", Collections.singletonMap("secret", secret)).errorCode);
    }
}
