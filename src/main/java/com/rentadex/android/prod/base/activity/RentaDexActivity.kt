/*
 * Extends BaseActivity to keep phones in portrait. onCreate reads the is_tablet resource and
 * requests portrait when mShouldDisableOrientationForPhones is true. onResume and onPause enable
 * and disable the OrientationDisabler's listener, so it runs only while the screen is in the
 * foreground.
 */
package com.rentadex.android.prod.base.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.OrientationDisabler

abstract class RentaDexActivity : BaseActivity() {
    var mOrientationDisabler: OrientationDisabler? = null
    /**
     * Subclasses that want rotation on phones must set this to false before this onCreate runs.
     */
    @JvmField var mShouldDisableOrientationForPhones = true
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isTablet = resources.getBoolean(R.bool.is_tablet)
        mOrientationDisabler = OrientationDisabler(this)
        if (!isTablet && mShouldDisableOrientationForPhones) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    public override fun onPause() {
        super.onPause()
        // mOrientationDisabler is created in onCreate, which always runs before onPause and
        // onResume, so the non-null assertions hold.
        if (mShouldDisableOrientationForPhones && !mOrientationDisabler!!.mIsTablet) {
            mOrientationDisabler!!.mOrientationEventListener.disable()
        }
    }

    public override fun onResume() {
        super.onResume()
        if (mShouldDisableOrientationForPhones && !mOrientationDisabler!!.mIsTablet) {
            mOrientationDisabler!!.mOrientationEventListener.enable()
        }
    }
}
