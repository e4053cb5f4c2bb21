// Stand-in for CameraX's Config.
package unnamed;

public interface ConfigOptions {
}
