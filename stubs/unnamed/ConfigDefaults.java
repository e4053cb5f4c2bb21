// Stand-in for CameraX's empty OptionsBundle.
package unnamed;

public final class ConfigDefaults implements ConfigOptions {
    public static final ConfigDefaults INSTANCE = new ConfigDefaults();
}
