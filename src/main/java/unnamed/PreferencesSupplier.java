/*
 * Work item that opens the private preferences file holding the biometric vault's iv and ct
 * entries.
 */
package unnamed;

import android.content.Context;

/** Supplies the activity's private preferences that hold the biometric vault. */
public final class PreferencesSupplier implements Work {
    public final BiometricPlugin plugin;

    public PreferencesSupplier(int index, BiometricPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object a() {
        // The name must match the file BiometricVaultTest inspects directly; MODE_PRIVATE limits
        // it to this app.
        return plugin.activity.getSharedPreferences("pm_biometric_vault", Context.MODE_PRIVATE);
    }
}
