/*
 * Exercises the about screen's preferences fragment in two tests. The first points
 * RuntimeInformation at an unreachable server name, rebuilds the API client, turns debug on and
 * opens the screen. It then feeds the earlier server name back through the server_name
 * preference's change listener and checks that the URLs and a live API call follow it. The second
 * clicks the terms preference and opens the resulting intent in WebviewActivity to check the URL
 * that page loads.
 */
package com.rentadex.android.prod.activity.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.webkit.WebView;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.WebviewActivity;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RuntimeInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The about screen's debug preferences: the "Server Name" setting points the program at another
 * server: its URLs and the API client that calls it; its legal pages open in the in-app web view.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    @Test
    public void serverNameSettingPointsTheProgramAtAnotherServer() throws Exception {
        RentaDexApplication app = StandIn.app();
        // Saved before the switch, so the test can point the program back at the server it started
        // on.
        String standIn = RuntimeInformation.mRentaDexServer;
        // The program starts on a server that is not there
        RuntimeInformation.setServerName("staging.example", false);
        // Rebuilt after setServerName so the client starts out calling the changed server.
        app.api.setupApiRetrofit();
        // Debug is on before the screen is built; the server_name preference is expected to exist
        // below.
        app.runtimeInformation.isDebug = true;
        AboutAppActivity activity = Robolectric.buildActivity(AboutAppActivity.class,
                new Intent(app, AboutAppActivity.class)).setup().get();
        // idleMainLooper runs pending main-thread work so the fragment is attached before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        AboutAppFragment fragment = (AboutAppFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);

        EditTextPreference server = fragment.findPreference("server_name");
        assertNotNull(server);
        assertEquals("staging.example", server.getText());

        // callChangeListener runs the preference's listener as an edit would and returns whether
        // the new value was accepted.
        assertTrue(server.callChangeListener(standIn));

        assertEquals(standIn, server.getSummary().toString());
        // The URL doubles as the failure message, so a mismatch shows its actual value.
        assertTrue(RuntimeInformation.mZettaUrl, RuntimeInformation.mZettaUrl.endsWith("zetta." + standIn));
        // The program's calls go to the server now named
        assertNotNull(app.api.v2Api.getSettingsSingle().blockingGet());
    }

    @Test
    public void termsOfUseOpenInTheInAppWebView() {
        RentaDexApplication app = StandIn.app();
        AboutAppActivity activity = Robolectric.buildActivity(AboutAppActivity.class,
                new Intent(app, AboutAppActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        AboutAppFragment fragment = (AboutAppFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        Screen.assertNothingOverlaps(activity);

        Preference terms = fragment.findPreference(app.getString(R.string.termsPreference));
        // The click listener is called directly instead of clicking a view.
        terms.getOnPreferenceClickListener().onPreferenceClick(terms);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The started intent is handed to a real WebviewActivity so the URL it loads can be read.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        // The terms page is the content URL with /terms_of_use appended.
        assertEquals(RuntimeInformation.mContentUrl + "/terms_of_use",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
