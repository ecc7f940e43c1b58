/*
 * One Robolectric test. It launches a URL under RuntimeInformation.mContentUrl through
 * WebUrlKt.toWebUrl and launch from a plain Activity, and checks that the started Intent names
 * WebviewActivity. It then builds that activity from the same Intent and checks its layout for
 * overlaps. Finally it checks that its WebView's last loaded URL is the one passed in.
 */
package com.rentadex.android.prod.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.WebviewActivity;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.webview.models.WebUrlKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Web pages: with no browser that offers custom tabs, a page opens in the in-app web view, which loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebUrlTest {

    @Test
    public void contentHostPageOpensInTheInAppWebView() {
        // Called only for its effect before any activity is built; the return value is not needed.
        StandIn.app();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = RuntimeInformation.mContentUrl + "/faq";

        // The title "FAQ" is passed along with the URL; the test does not check where it appears.
        WebUrlKt.toWebUrl(url).launch(from, "FAQ");

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured Intent means the page loads exactly what launch put into it.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
        Screen.assertNothingOverlaps(page);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
