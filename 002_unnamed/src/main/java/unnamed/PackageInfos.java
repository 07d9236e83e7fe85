/*
 * Looks up this app's own PackageInfo with no flags, using the PackageInfoFlags overload that
 * needs Android 13 (API 33); a missing package throws NameNotFoundException.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class PackageInfos {
    public static PackageInfo getPackageInfo(PackageManager manager, Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        return manager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L));
    }
}
