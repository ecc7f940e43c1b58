package com.rentadex.android.prod.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;

/**
 * Helper class for configuring the action bar when a collapsing appbar is being used.
 *
 */
public final class ActionBarUtils {

    /**
     * Configures the collapsing appbar and toolbar.
     *
     * @param activity the activity owning the window
     * @param activityWindow the window to be configured
     * @param appBar the appbar to be collapsed
     * @param toolbar the toolbar to be shown after collapsing
     */
    public static void initCollapsingToolbar(Activity activity, Window activityWindow, AppBarLayout appBar, Toolbar toolbar) {
        // Let the window draw the system bar backgrounds and clear the translucent status flag
        activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The window must draw the bar backgrounds and must not be translucent, or the status bar
        // color set below has no effect.
        activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Lay the content out behind the status bar while keeping a stable layout.
        activityWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Use a translucent status bar color.
        activityWindow.setStatusBarColor(ContextCompat.getColor(activity, R.color.ht_dark_status_bar_translucent));

        // Get rid of default material design drop shadow
        appBar.setOutlineProvider(null);

        // The content extends under the status bar, so push the toolbar down by the status bar height
        int actionBarSize = Utilities.getStatusBarHeight(activity);
        // The cast requires the toolbar to sit directly inside a CollapsingToolbarLayout; any
        // other parent throws ClassCastException. actionBarSize holds the status bar height. Left,
        // right and bottom margins are reset to 0.
        ViewGroup.MarginLayoutParams toolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.setMargins(0, actionBarSize, 0, 0);
        toolbar.setLayoutParams(toolbarLayoutParams);
    }

    /** The stay under the title: "Tonight" or its dates, as the date picker shows them. */
    public static void setLengthOfStaySubtitle(ActionBar actionBar, Session session) {
        String timeZoneId = session.hasCurrentMarket() ? session.getCurrentMarket().getTimeZone() : null;
        actionBar.setSubtitle(DateUtils.formatDatePickerString(actionBar.getThemedContext(), session.getCheckInDate(),
                timeZoneId, session.getServerTime(true), session.getSelectedNumberOfNights(), true));
    }

    /** The place searched as the title: the inventory's own title, else the place's or the market's name. */
    public static void setLocationTitle(ActionBar actionBar, RoomResponse roomResponse, Market market, Place place) {
        actionBar.setTitle(LocationUtils.getLocationDisplayTitle(roomResponse != null ? roomResponse.getTitle() : null, market, place, ""));
    }
}
