// Stand-in for CameraX's AutoValue StreamSpec.
package unnamed;

import android.util.Range;
import android.util.Size;

/**
 * Identity equality and no null checks here, while AutoValue generates value-based equals and
 * hashCode and rejects null for required properties.
 */
public final class StreamSpecValue {
    public final Size resolution;
    public final Size originalConfiguredResolution;
    public final DynamicRangeValue dynamicRange;
    public final Integer sessionType;
    public final Range expectedFrameRateRange;
    public final ConfigOptions implementationOptions;
    public final Boolean zslDisabled;

    public StreamSpecValue(Size resolution, Size originalConfiguredResolution, DynamicRangeValue dynamicRange,
            Integer sessionType, Range expectedFrameRateRange, ConfigOptions implementationOptions,
            Boolean zslDisabled) {
        this.resolution = resolution;
        this.originalConfiguredResolution = originalConfiguredResolution;
        this.dynamicRange = dynamicRange;
        this.sessionType = sessionType;
        this.expectedFrameRateRange = expectedFrameRateRange;
        this.implementationOptions = implementationOptions;
        this.zslDisabled = zslDisabled;
    }
}
