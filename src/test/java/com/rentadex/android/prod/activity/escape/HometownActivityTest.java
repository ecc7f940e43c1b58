/*
 * Checks the hometown picker from typed text to a saved hometown. Settings are requested and
 * awaited before the activity is built. Typing "Chica" into the search field fills the results
 * list, and clicking row 0 must set the session's hometown to "Chicago, IL". The activity must
 * then finish with RESULT_OK.
 */
package com.rentadex.android.prod.activity.escape;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.StartCommand;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.application.RentaDexApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a hometown: a place the server finds for typed text becomes the session's hometown. */
@RunWith(RobolectricTestRunner.class)
public class HometownActivityTest {

    @Test
    public void aFoundPlaceBecomesTheHometown() {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        app.getSettings(true);
        // getSettings(true) does not block here, so the test polls the in-memory cache until the
        // settings response lands before it builds the activity.
        StandIn.waitFor(() -> app.session.memoryCache.mLastSettingsResponse != null);
        HometownActivity hometown = Robolectric.buildActivity(HometownActivity.class,
                new Intent(app, HometownActivity.class)).setup().get();

        ((EditText) hometown.findViewById(R.id.search_view)).setText("Chica");
        ListView results = hometown.findViewById(android.R.id.list);
        // The wait needs more than one row, not just an adapter. The click below takes row 0, so
        // the final assertion relies on Chicago, IL being first.
        StandIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 1);
        Screen.assertNothingOverlaps(hometown);
        // The row view comes from the adapter itself for position 0, with id 0, so the item click
        // listener receives the same arguments a real tap would give it.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);

        assertEquals("Chicago, IL", app.session.getHometown().getName());
        assertEquals(Activity.RESULT_OK, shadowOf(hometown).getResultCode());
        assertTrue(hometown.isFinishing());
    }
}
