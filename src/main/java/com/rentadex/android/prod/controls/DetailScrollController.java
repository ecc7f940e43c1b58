/*
 * Recolors a detail screen's toolbar, status bar and toolbar title as the content scrolls, using
 * three ColorUtils translators that are each built from a start and an end color and queried with
 * a fraction. onScroll picks one of four cases from mGalleryHidden, fromUser, dy and scrollY.
 * updateToolBar switches the toolbar background between the gradient drawable in mLayers[0] and a
 * solid color in mLayers[1]. Within this class mGalleryHidden is only ever cleared; setting it to
 * true is left to code that writes the public field.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.util.ColorUtils;

public final class DetailScrollController {
    public final Toolbar mToolbar;
    public final Window mWindow;
    public final int mToolbarColorStart;
    public final ColorUtils mToolbarColorTranslator;
    public final int mStatusBarColorStart;
    public final ColorUtils mStatusColorTranslator;
    public final int mTitleColorStart;
    public final ColorUtils mTitleColorTranslator;
    /**
     * Index 0 holds the gradient loaded at construction, and index 1 is replaced by a new
     * ColorDrawable on every updateToolBar call.
     */
    public final Drawable[] mLayers = new Drawable[2];
    public boolean mGalleryHidden;

    public DetailScrollController(Context context, Window window, Toolbar toolbar) {
        mWindow = window;
        mToolbar = toolbar;
        mToolbarColorStart = ContextCompat.getColor(context, R.color.app_bar);
        int toolbarColorEnd = ContextCompat.getColor(context, R.color.gradient_toolbar_end);
        mStatusBarColorStart = ContextCompat.getColor(context, R.color.ht_dark_status_bar);
        int statusBarColorEnd = ContextCompat.getColor(context, R.color.ht_dark_status_bar_translucent);
        mTitleColorStart = ContextCompat.getColor(context, android.R.color.white);
        int titleColorEnd = ContextCompat.getColor(context, android.R.color.transparent);
        mLayers[0] = ContextCompat.getDrawable(context, R.drawable.gradient_toolbar);
        mStatusColorTranslator = new ColorUtils(mStatusBarColorStart, statusBarColorEnd);
        mToolbarColorTranslator = new ColorUtils(mToolbarColorStart, toolbarColorEnd);
        mTitleColorTranslator = new ColorUtils(mTitleColorStart, titleColorEnd);
    }

    public final void onScroll(float scrollY, float dy, boolean fromUser) {
        // While the flag is false, every scroll paints the full end state: fraction 1.0 for the
        // status bar and title, and 255 for the toolbar.
        if (!mGalleryHidden) {
            updateToolBar(255);
            int translatedStatusColor = mStatusColorTranslator.translateColor(1.0f);
            mWindow.setStatusBarColor(translatedStatusColor);
            int translatedTitleColor = mTitleColorTranslator.translateColor(1.0f);
            mToolbar.setTitleTextColor(translatedTitleColor);
            return;
        }

        // Programmatic scrolls, and scrolls with a positive dy, restore the three start colors
        // directly and bypass the translators.
        if (!fromUser || dy > 0.0f) {
            mWindow.setStatusBarColor(mStatusBarColorStart);
            mToolbar.setBackgroundColor(mToolbarColorStart);
            mToolbar.setTitleTextColor(mTitleColorStart);
            return;
        }

        // An offset in (0, 255] becomes a fraction. For example, scrollY 51 gives 51/255 = 0.2 for
        // the status bar and title colors, and updateToolBar(51) for the toolbar.
        float translucency = scrollY;
        if (translucency > 0 && translucency <= 255) {
            updateToolBar(translucency);
            float hue = translucency / 255f;
            int translatedStatusColor = mStatusColorTranslator.translateColor(hue);
            mWindow.setStatusBarColor(translatedStatusColor);
            int translatedTitleColor = mTitleColorTranslator.translateColor(hue);
            mToolbar.setTitleTextColor(translatedTitleColor);
            return;
        }

        // An offset of 0 or less, or above 255, falls through to the full end state and clears
        // mGalleryHidden, so later scrolls take the first branch until the flag is set again.
        updateToolBar(255);
        int translatedStatusColor = mStatusColorTranslator.translateColor(1.0f);
        mWindow.setStatusBarColor(translatedStatusColor);
        int translatedTitleColor = mTitleColorTranslator.translateColor(1.0f);
        mToolbar.setTitleTextColor(translatedTitleColor);
        mGalleryHidden = false;
    }

    /**
     * invertedAlpha is 255 minus translucency, floored at 0 and truncated to an int. At either end
     * (255 or 0) the gradient is shown, otherwise the solid translated color. For example, 51
     * gives 204, which selects the color translated at 0.2, while 255 gives 0, which selects the
     * gradient.
     */
    public final void updateToolBar(float translucency) {
        int invertedAlpha = (int) Math.max(255f - translucency, 0f);
        int translatedToolbarColor = mToolbarColorTranslator.translateColor(translucency / 255f);
        mLayers[1] = new ColorDrawable(translatedToolbarColor);

        Drawable toolbarBackground;
        if (invertedAlpha >= 255 || invertedAlpha <= 0) {
            toolbarBackground = mLayers[0];
        } else {
            toolbarBackground = mLayers[1];
        }
        mToolbar.setBackground(toolbarBackground);
    }
}
