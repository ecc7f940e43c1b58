/*
 * Checks a permission for the running process by passing the context this process's own pid and
 * uid.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {
    /**
     * PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
