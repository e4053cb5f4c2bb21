/*
 * Holds a guard around a fresh private lock object and supplies the shared default config options.
 */
package unnamed;

public final class LockedBox implements ConfigProvider {

    public final GuardedValue monitor;


    public LockedBox() {
        this.monitor = new GuardedValue(new Object());
    }

    @Override
    public final ConfigOptions getConfig() {
        return ConfigDefaults.INSTANCE;
    }
}
