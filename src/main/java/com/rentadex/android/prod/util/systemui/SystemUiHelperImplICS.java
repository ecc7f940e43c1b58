/*
 * Supplies the flag sets that the parent helper uses to show, hide and test system UI on API 14
 * and up, chosen by the inherited mLevel. Below level 2 only the low-profile flag is involved;
 * from level 2 the navigation bar is hidden as well.
 */
package com.rentadex.android.prod.util.systemui;

import android.annotation.TargetApi;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

@TargetApi(14)
class SystemUiHelperImplICS extends SystemUiHelperImplHC {

    SystemUiHelperImplICS(AppCompatActivity activity, @SystemUiHelper.SystemUiLevel int level,
            @SystemUiHelper.SystemUiFlags int flags,
            SystemUiHelper.OnVisibilityChangeListener onVisibilityChangeListener) {
        super(activity, level, flags, onVisibilityChangeListener);
    }

    @Override
    protected int createShowFlags() {
        // No flags are set for the shown state, so this always returns 0.
        int showFlags = 0;
        return showFlags;
    }

    @Override
    protected int createTestFlags() {
        int testFlags = 0;
        // Below level 2 only low profile is tested, from level 2 on the hidden navigation bar
        if (mLevel < 2) {
            testFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        } else {
            // At level 2 only HIDE_NAVIGATION is tested, while hiding sets both it and
            // LOW_PROFILE.
            testFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        return testFlags;
    }

    @Override
    protected int createHideFlags() {
        int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        // Level 2 and up also hide the navigation bar
        if (mLevel >= 2) {
            hideFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        return hideFlags;
    }

}
