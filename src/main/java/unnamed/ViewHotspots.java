/*
 * Forwards touch coordinates to View.drawableHotspotChanged, moving the hotspot of the view's
 * drawables.
 */
package unnamed;

import android.view.View;

public abstract class ViewHotspots {
    public static void setHotspot(View view, float f, float f2) {
        view.drawableHotspotChanged(f, f2);
    }
}
