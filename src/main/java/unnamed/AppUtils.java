/*
 * Counts installed packages other than the calling app that request the mock-location permission,
 * scanning each package's requested permissions as the package manager reports them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class AppUtils {
    /**
     * Installed packages, other than this app, that request ACCESS_MOCK_LOCATION.
     */
    public static int countMockLocationApps(Context context) {
        int count = 0;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo packageInfo : packages) {
            // A package that requests nothing has a null array and is skipped, as is the caller's
            // own package.
            if (packageInfo.requestedPermissions == null || packageInfo.packageName.equals(context.getPackageName())) {
                continue;
            }
            for (String permission : packageInfo.requestedPermissions) {
                if ("android.permission.ACCESS_MOCK_LOCATION".equals(permission)) {
                    count++;
                    // Breaking out counts each package once, even if it lists the permission
                    // twice.
                    break;
                }
            }
        }
        return count;
    }
}
