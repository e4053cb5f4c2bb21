/*
 * Handles platform channel calls for a password vault: biometric enrollment and unlock, clipboard
 * handling, notification settings, a boot counter and screen protection. Enrollment makes a fresh
 * Android Keystore AES-GCM key that needs strong biometric authentication, starts an encrypting
 * cipher with it and hands the cipher to the biometric prompt. Unlock rebuilds a decrypting cipher
 * from the preferences entries iv and ct. Enrollment state lives in two places that must agree,
 * those preferences entries and the keystore alias, and clearKeys wipes both. Each call answers
 * its result either directly or through AuthResultCallback once the prompt reports back.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.StrongBoxUnavailableException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import in.passwordmanager.app.MainActivity;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class BiometricPlugin implements MethodCallHandler {
    /**
     * Hosts the prompt fragment and supplies the context for clipboard, settings and window calls.
     */
    public final MainActivity activity;
    /**
     * SharedPreferences resolved through LazyValue on first getValue; unlock reads its iv and ct
     * entries, and biometricIsEnrolled checks ct.
     */
    public final LazyValue preferences;

    public BiometricPlugin(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.preferences = new LazyValue(new PreferencesSupplier(10, this));
    }

    /**
     * Key for encrypt and decrypt (purposes 3), usable only after user authentication and
     * invalidated when biometrics are re-enrolled. strongBox asks for StrongBox, and callers retry
     * without it when it is unavailable.
     */
    public static final KeyGenParameterSpec buildKeySpec(boolean strongBox) {
        // One fixed alias names the key, so clearKeys, unlock and the enrolled check all find the
        // same entry; GCM with NoPadding and a 256-bit AES key match the AES/GCM/NoPadding cipher
        // used in onMethodCall.
        KeyGenParameterSpec.Builder userAuthenticationRequired = new KeyGenParameterSpec.Builder("pm_biometric_vault_wrap_v1", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).setUserAuthenticationRequired(true).setInvalidatedByBiometricEnrollment(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and up, timeout 0 demands authentication for every use of the key, and
            // type 2 limits that to strong biometrics.
            userAuthenticationRequired.setUserAuthenticationParameters(0, 2);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the key also needs the device unlocked; StrongBox is requested only
            // inside this branch, so on older releases the strongBox flag has no effect.
            userAuthenticationRequired.setUnlockedDeviceRequired(true);
            if (strongBox) {
                userAuthenticationRequired.setIsStrongBoxBacked(true);
            }
        }
        return userAuthenticationRequired.build();
    }

    /**
     * Reads title, subtitle and negative from the call. Defaults replace only null, so the
     * emptiness checks fail only when a caller sends an empty string. Returns null when a check
     * fails, and callers pass that null on to authenticate.
     */
    public static PromptInfo buildPromptInfo(MethodCall methodCall) {
        String title = (String) methodCall.argument("title");
        if (title == null) {
            title = "Unlock vault";
        }
        CharSequence subtitle = (CharSequence) methodCall.argument("subtitle");
        String negativeText = (String) methodCall.argument("negative");
        if (negativeText == null) {
            negativeText = "Use master password";
        }
        if (TextUtils.isEmpty(title)) {
            Logs.warn("Title must be set and non-empty.");
            return null;
        }
        // The answer comes from a fixed authenticator constant, so for every call only one of the
        // two checks below can trip: with device credential disallowed an empty negative text is
        // refused, and with it allowed any non-empty one is.
        boolean deviceCredentialAllowed = AuthenticatorUtils.isDeviceCredentialAllowed(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        if (TextUtils.isEmpty(negativeText) && !deviceCredentialAllowed) {
            Logs.warn("Negative text must be set and non-empty.");
            return null;
        }
        if (!TextUtils.isEmpty(negativeText) && deviceCredentialAllowed) {
            Logs.warn("Negative text must not be set if device credential authentication is allowed.");
            return null;
        }
        return new PromptInfo(title, subtitle, negativeText, 8);
    }

    /**
     * Every early exit here logs and answers the channel result with "failed".
     */
    public final void authenticate(Cipher cipher, PromptInfo promptInfo, AuthResultCallback authResultCallback, AuthCompletion authCompletion) {
        MainActivity mainActivity = this.activity;
        Executor mainExecutor = ExecutorUtils.getMainExecutor(mainActivity);
        AuthenticationCallbackAdapter authenticationCallbackAdapter = new AuthenticationCallbackAdapter(authResultCallback, authCompletion);
        if (mainExecutor == null) {
            Logs.warn("Executor must not be null.");
            authResultCallback.error("failed");
            return;
        }
        FragmentActivity fragmentActivity = mainActivity;
        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        // The activity-scoped view model receives the executor and the adapter that forwards
        // prompt events to authResultCallback and authCompletion.
        BiometricViewModel biometricViewModel = (BiometricViewModel) new ViewModelProvider(fragmentActivity).get(BiometricViewModel.class);
        biometricViewModel.executor = mainExecutor;
        biometricViewModel.callback = authenticationCallbackAdapter;
        CryptoObject cryptoObject = new CryptoObject(cipher);
        // The crypto object always carries a cipher, so on releases below 30 the call is refused
        // when device credential is allowed for the value 15.
        if (Build.VERSION.SDK_INT < 30 && AuthenticatorUtils.isDeviceCredentialAllowed(15)) {
            Logs.warn("Crypto-based authentication is not supported for device credential prior to API 30.");
            authResultCallback.error("failed");
            return;
        }
        if (supportFragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
            authResultCallback.error("failed");
            return;
        }
        // Adding a fragment after onSaveInstanceState would fail, so the call stops here instead.
        if (supportFragmentManager.isStateSaved()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
            authResultCallback.error("failed");
            return;
        }
        // An existing prompt fragment is reused by tag; a new one is committed at once and pending
        // transactions are flushed so it is attached and getActivity returns its host before use.
        BiometricFragment biometricFragment = (BiometricFragment) supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment");
        if (biometricFragment == null) {
            biometricFragment = new BiometricFragment();
            FragmentTransaction fragmentTransaction = new FragmentTransaction(supportFragmentManager);
            fragmentTransaction.add(0, biometricFragment, "androidx.biometric.BiometricFragment");
            fragmentTransaction.commitNow(true);
            supportFragmentManager.executePendingTransactions(true);
            supportFragmentManager.flushTransactions();
        }
        FragmentActivity fragmentActivityActivity = biometricFragment.getActivity();
        if (fragmentActivityActivity == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
            authResultCallback.error("failed");
            return;
        }
        // Prompt info and crypto object are written to the fragment's view model before any of the
        // show paths below run.
        biometricFragment.viewModel.promptInfo = promptInfo;
        biometricFragment.viewModel.cryptoObject = cryptoObject;
        if (biometricFragment.usesNegativeButton()) {
            biometricFragment.viewModel.negativeButtonText = biometricFragment.getString(2131689528);
        } else {
            biometricFragment.viewModel.negativeButtonText = null;
        }
        // Three launch paths: a device credential prompt when the fragment uses a negative button
        // and canAuthenticate(255) reports non-zero, a show delayed by 600 ms while the view model
        // waits for layout, otherwise the biometric prompt at once.
        if (biometricFragment.usesNegativeButton() && new PromptInfo(new BiometricContext(fragmentActivityActivity)).canAuthenticate(255) != 0) {
            biometricFragment.viewModel.isDeviceCredentialShown = true;
            biometricFragment.showDeviceCredentialPrompt();
        } else if (biometricFragment.viewModel.isWaitingForLayout) {
            biometricFragment.handler.postDelayed(new ShowPromptRunnable(biometricFragment), 600L);
        } else {
            biometricFragment.showBiometricPrompt();
        }
    }

    /**
     * Maps canAuthenticate for strong biometrics to a status string: -2 and no hardware give
     * unsupported, success gives available, no enrollment gives none_enrolled, and every other
     * code gives unavailable. Enrollment proceeds only on available.
     */
    public final String getAvailability() {
        int status = new PromptInfo(new BiometricContext(this.activity)).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        if (status == -2) {
            return "unsupported";
        }
        if (status == BiometricManager.BIOMETRIC_SUCCESS) {
            return "available";
        }
        if (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            return "none_enrolled";
        }
        if (status != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
            return "unavailable";
        }
        return "unsupported";
    }

    /**
     * Clears every preferences entry first, then deletes the keystore alias; keystore errors are
     * ignored, so the call never throws and the preferences are cleared regardless.
     */
    public final void clearKeys() {
        SharedPreferences.Editor editorEdit = ((SharedPreferences) this.preferences.getValue()).edit();
        editorEdit.clear();
        editorEdit.apply();
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry("pm_biometric_vault_wrap_v1");
        } catch (Exception unused) {
        }
    }

    /**
     * Dispatches on the method name. Locals are declared before the switch and shared between
     * cases: valueOf holds the unlock key in one case and the bootId answer in another, starting
     * null on each call. Keystore exceptions in biometricIsEnrolled are not caught and leave this
     * method.
     */
    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult result) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        boolean enabled;
        boolean enrolled;
        LazyValue lazyValue = this.preferences;
        String str = "";
        MainActivity mainActivity = this.activity;
        Object valueOf = null;
        String charSequence = null;
        SecretKey secretKey = null;
        switch (methodCall.method) {
            case "biometricStatus":
                ((ChannelResult) result).success(getAvailability());
                return;
            case "biometricEnroll":
                byte[] secret = (byte[]) methodCall.argument("secret");
                // Exactly 32 bytes are accepted; null, shorter or longer secrets are rejected
                // before any key work.
                if (secret == null || secret.length != 32) {
                    ((ChannelResult) result).error("invalid_argument", "A 32-byte secret is required.", null);
                    return;
                }
                PromptInfo promptInfoBuildPromptInfo = buildPromptInfo(methodCall);
                AuthResultCallback authResultCallback = new AuthResultCallback((ChannelResult) result);
                // Checked before clearKeys, so an unavailable device keeps any existing
                // enrollment.
                if (!getAvailability().equals("available")) {
                    authResultCallback.error("unavailable");
                    return;
                }
                Cipher cipher;
                try {
                    // The old preferences and key are removed first, so a failure below cannot
                    // leave the earlier enrollment mixed with a new key.
                    clearKeys();
                    cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    SecretKey secretKeyGenerateKey;
                    try {
                        // StrongBox is asked for on API 28 and up; if the device lacks it,
                        // generation repeats with the same spec minus StrongBox.
                        keyGenerator.init(buildKeySpec(Build.VERSION.SDK_INT >= 28));
                        secretKeyGenerateKey = keyGenerator.generateKey();
                    } catch (StrongBoxUnavailableException unused) {
                        keyGenerator.init(buildKeySpec(false));
                        secretKeyGenerateKey = keyGenerator.generateKey();
                    }
                    // Mode 1 is Cipher.ENCRYPT_MODE; no IV is given, so the keystore chooses one
                    // for GCM.
                    cipher.init(1, secretKeyGenerateKey);
                } catch (Exception unused2) {
                    clearKeys();
                    authResultCallback.error("failed");
                    return;
                }
                // EnrollCallback receives the raw secret, while the prompt runs with the
                // encrypting cipher that needs authentication.
                authenticate(cipher, promptInfoBuildPromptInfo, authResultCallback, new EnrollCallback(secret, 5, this));
                return;
            case "biometricUnlock":
                PromptInfo promptInfoBuildPromptInfo2 = buildPromptInfo(methodCall);
                AuthResultCallback authResultCallback2 = new AuthResultCallback((ChannelResult) result);
                String iv = ((SharedPreferences) lazyValue.getValue()).getString("iv", null);
                String ct = ((SharedPreferences) lazyValue.getValue()).getString("ct", null);
                try {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    secretKey = (SecretKey) keyStore.getKey("pm_biometric_vault_wrap_v1", null);
                    valueOf = secretKey;
                } catch (Exception unused3) {
                }
                // A missing IV, a missing ciphertext or a missing key, including a keystore error
                // caught above, all report not_enrolled.
                if (iv == null || ct == null || valueOf == null) {
                    authResultCallback2.error("not_enrolled");
                    return;
                }
                Cipher cipher2;
                try {
                    cipher2 = Cipher.getInstance("AES/GCM/NoPadding");
                    // Mode 2 is Cipher.DECRYPT_MODE with a 128-bit GCM tag and the IV decoded from
                    // Base64 without line wrapping.
                    cipher2.init(2, secretKey, new GCMParameterSpec(128, Base64.decode(iv, Base64.NO_WRAP)));
                } catch (KeyPermanentlyInvalidatedException unused4) {
                    clearKeys();
                    authResultCallback2.error("invalidated");
                    return;
                } catch (Exception unused5) {
                    authResultCallback2.error("failed");
                    return;
                }
                // UnlockCallback receives the stored ciphertext, and the cipher becomes usable
                // only after the prompt succeeds.
                authenticate(cipher2, promptInfoBuildPromptInfo2, authResultCallback2, new UnlockCallback(5, ct));
                return;
            case "biometricIsEnrolled":
                // Enrolled needs both the ct entry and the key alias; the keystore is opened only
                // when ct exists.
                if (((SharedPreferences) lazyValue.getValue()).contains("ct")) {
                    KeyStore keyStore2 = KeyStore.getInstance("AndroidKeyStore");
                    keyStore2.load(null);
                    enrolled = keyStore2.containsAlias("pm_biometric_vault_wrap_v1");
                } else {
                    enrolled = false;
                }
                ((ChannelResult) result).success(Boolean.valueOf(enrolled));
                return;
            case "biometricDisable":
                clearKeys();
                ((ChannelResult) result).success(null);
                return;
            case "clearClipboard":
                ClipboardManager clipboardManager = (ClipboardManager) mainActivity.getSystemService("clipboard");
                try {
                    ClipDescription primaryClipDescription = clipboardManager.getPrimaryClipDescription();
                    if (primaryClipDescription != null) {
                        CharSequence label = primaryClipDescription.getLabel();
                        if (label != null) {
                            charSequence = label.toString();
                        }
                    }
                } catch (SecurityException unused6) {
                    // A SecurityException, no description or no label all leave the label null,
                    // which counts as unreadable.
                    charSequence = null;
                }
                // Only wipe the clipboard when it is unreadable or still holds our own sensitive clip.
                if (charSequence == null || charSequence.equals("pm-sensitive")) {
                    // clearPrimaryClip exists from API 28; earlier releases overwrite the clip
                    // with an empty plain-text one.
                    if (Build.VERSION.SDK_INT >= 28) {
                        clipboardManager.clearPrimaryClip();
                    } else {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                    }
                }
                ((ChannelResult) result).success(null);
                return;
            case "openNotificationSettings":
                Intent intentExtra = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", mainActivity.getPackageName());
                // A failure to start the settings screen is swallowed, and the call still
                // succeeds.
                try {
                    mainActivity.startActivity(intentExtra);
                } catch (Throwable unused7) {
                }
                ((ChannelResult) result).success(null);
                return;
            case "bootId":
                try {
                    // Any failure reading the boot_count global setting answers null instead of an
                    // error.
                    valueOf = String.valueOf(Settings.Global.getInt(mainActivity.getContentResolver(), "boot_count"));
                } catch (Exception unused8) {
                }
                ((ChannelResult) result).success(valueOf);
                return;
            case "copySensitive":
                String str2 = (String) methodCall.argument("text");
                if (str2 != null) {
                    str = str2;
                }
                // The pm-sensitive label is what clearClipboard checks, so only this app's copies
                // are wiped later; a null text is copied as an empty string.
                ClipData clipDataNewPlainText = ClipData.newPlainText("pm-sensitive", str);
                PersistableBundle persistableBundle = new PersistableBundle();
                // The IS_SENSITIVE extra on the clip description marks the content as sensitive to
                // the system.
                persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE", true);
                clipDataNewPlainText.getDescription().setExtras(persistableBundle);
                ((ClipboardManager) mainActivity.getSystemService("clipboard")).setPrimaryClip(clipDataNewPlainText);
                ((ChannelResult) result).success(null);
                return;
            case "setSecureScreen":
                // A missing enabled argument defaults to true, and window flag 8192 is added or
                // cleared to match.
                Boolean bool = (Boolean) methodCall.argument("enabled");
                if (bool != null) {
                    enabled = bool.booleanValue();
                } else {
                    enabled = true;
                }
                if (enabled) {
                    mainActivity.getWindow().addFlags(8192);
                } else {
                    mainActivity.getWindow().clearFlags(8192);
                }
                ((ChannelResult) result).success(null);
                return;
            default:
                ((ChannelResult) result).notImplemented();
                return;
        }
    }
}
