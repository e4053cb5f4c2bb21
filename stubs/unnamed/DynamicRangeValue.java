// Stand-in for CameraX's DynamicRange.
package unnamed;

/**
 * Empty, unlike CameraX's DynamicRange, which carries an encoding and bit depth.
 */
public final class DynamicRangeValue {
}
