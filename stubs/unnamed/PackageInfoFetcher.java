// Stand-in for the package-signature reader base class of the bundled libraries.
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public abstract class PackageInfoFetcher {
    public abstract Signature[] getSignatures(PackageManager packageManager, String packageName)
            throws PackageManager.NameNotFoundException;
}
