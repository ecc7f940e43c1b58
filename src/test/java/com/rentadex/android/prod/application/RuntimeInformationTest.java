package com.rentadex.android.prod.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The server switch: one server name gives every host the program calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RuntimeInformationTest {

    @Test
    public void serverNameGivesEveryHostAndScheme() {
        RuntimeInformation.setServerName("rentadex.test:8080", false);
        assertEquals("http://api.rentadex.test:8080", RuntimeInformation.mApiUrl);
        assertEquals("http://places.rentadex.test:8080", RuntimeInformation.mPlacesUrl);
        assertEquals("http://aces.rentadex.test:8080/api/v2", RuntimeInformation.mAcesV2Url);
        assertEquals("http://zetta.rentadex.test:8080", RuntimeInformation.mZettaUrl);
        assertEquals("http://www.rentadex.test:8080", RuntimeInformation.mContentUrl);
        assertEquals("www.rentadex.test:8080", RuntimeInformation.mContentHost);
    }

    @Test
    public void emptyServerNameFallsBackToTheDefaultServerOverHttps() {
        RuntimeInformation.setServerName("", false);
        assertEquals("https://api.bookings.example", RuntimeInformation.mApiUrl);
        assertTrue(RuntimeInformation.mUseHttps);
    }
}
