/*
 * Lets the user shift hotel results among three nudge settings (basic, original and luxe) using a
 * slider or two buttons. On create it reads the session's stored nudge, or original if the user
 * never nudged, to place the slider at 0, 50 or 100 and show the matching overlay. Each choice
 * snaps the slider to its position. When the choice differs from the stored setting, or nothing
 * was stored, it shows the overlay, writes the session and logs the tap. It then posts
 * NudgeInventoryRunnable, which flags the hotel list for a forced load and finishes the activity.
 */
package com.rentadex.android.prod.activity.account;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;

public class NudgeActivity extends RentaDexActivity {
    /**
     * Delay in milliseconds before NudgeInventoryRunnable closes the screen, so the new slider
     * position and overlay show briefly first.
     */
    private static final long NUDGE_DELAY = 250; /* ms */
    private View mMoreBasicOverlay;
    private View mMoreLuxeOverlay;
    private SeekBar mNudgeSlider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                    | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setTitle(R.string.experimental_nudge_setting);
        }

        setContentView(R.layout.nudge_view);
        mNudgeSlider = findViewById(R.id.nudge);
        TextView nudgeMessage = findViewById(R.id.nudge_message);
        nudgeMessage.setText(R.string.experimental_description_nudge);
        // Converts 20 dp to pixels for the message's top padding.
        int paddingInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20f,
                getResources().getDisplayMetrics());
        nudgeMessage.setPadding(0, paddingInDp, 0, 0);
        nudgeMessage.setGravity(Gravity.LEFT);

        mMoreBasicOverlay = findViewById(R.id.more_basic_overlay);
        mMoreLuxeOverlay = findViewById(R.id.more_luxe_overlay);
        mNudgeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Acts only when the drag ends and maps the release point into three bands: below
                // 25 is basic, 25 to 74 is original, 75 and up is luxe. A release at 60 counts as
                // original and snaps the slider to 50.
                int progress = seekBar.getProgress();
                if (progress < 25) {
                    nudgeToBasic();
                } else if (progress < 75) {
                    returnToDefaultNudge();
                } else {
                    nudgeToLuxe();
                }
            }
        });

        // The two buttons jump straight to the end settings without using the slider.
        findViewById(R.id.nudge_more_basic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nudgeToBasic();
            }
        });
        findViewById(R.id.nudge_more_luxe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nudgeToLuxe();
            }
        });

        // Users who never nudged are shown as original; a stored value outside the three cases
        // matches no branch and leaves the slider and overlays as the layout set them.
        String nudge = "original";
        if (getSession().hasUserNudgedResults()) {
            nudge = getSession().getNudge();
        }
        switch (nudge) {
            case "basic":
                mNudgeSlider.setProgress(0);
                mMoreBasicOverlay.setVisibility(View.VISIBLE);
                mMoreLuxeOverlay.setVisibility(View.GONE);
                break;
            case "original":
                mNudgeSlider.setProgress(50);
                mMoreBasicOverlay.setVisibility(View.GONE);
                mMoreLuxeOverlay.setVisibility(View.GONE);
                break;
            case "luxe":
                mNudgeSlider.setProgress(100);
                mMoreBasicOverlay.setVisibility(View.GONE);
                mMoreLuxeOverlay.setVisibility(View.VISIBLE);
                break;
        }
        Analytics.track("nudge_viewed", this);
    }

    private void returnToDefaultNudge() {
        // The slider snaps to the middle of its band even when the setting does not change.
        mNudgeSlider.setProgress(50);

        // Apply and track the nudge only if it changes the current setting.
        Session session = getSession();
        if (!session.hasUserNudgedResults() || !session.getNudge().equals("original")) {
            mMoreBasicOverlay.setVisibility(View.GONE);
            mMoreLuxeOverlay.setVisibility(View.GONE);
            getSession().setNudge("original");
            // The session changes at once, but the reload flag is set and the screen closed only
            // after NUDGE_DELAY.
            mNudgeSlider.postDelayed(new NudgeInventoryRunnable(), NUDGE_DELAY);
            Analytics.trackNudge("nudge_tapped", this, "original");
        }
    }

    private void nudgeToLuxe() {
        mNudgeSlider.setProgress(100);
        Session session = getSession();

        // Apply and track the nudge only if it changes the current setting.
        if (!session.hasUserNudgedResults() || !session.getNudge().equals("luxe")) {
            mMoreBasicOverlay.setVisibility(View.GONE);
            mMoreLuxeOverlay.setVisibility(View.VISIBLE);
            // Same apply-and-close sequence as returnToDefaultNudge, with only the luxe overlay
            // shown.
            getSession().setNudge("luxe");
            mNudgeSlider.postDelayed(new NudgeInventoryRunnable(), NUDGE_DELAY);
            Analytics.trackNudge("nudge_tapped", this, "luxe");
        }
    }

    private void nudgeToBasic() {
        mNudgeSlider.setProgress(0);
        Session session = getSession();

        // Apply and track the nudge only if it changes the current setting.
        if (!session.hasUserNudgedResults() || !session.getNudge().equals("basic")) {
            mMoreBasicOverlay.setVisibility(View.VISIBLE);
            mMoreLuxeOverlay.setVisibility(View.GONE);
            // Same apply-and-close sequence as returnToDefaultNudge, with only the basic overlay
            // shown.
            getSession().setNudge("basic");
            mNudgeSlider.postDelayed(new NudgeInventoryRunnable(), NUDGE_DELAY);
            Analytics.trackNudge("nudge_tapped", this, "basic");
        }
    }

    private class NudgeInventoryRunnable implements Runnable {
        @Override
        public void run() {
            // Sets the session flag that forces the hotel list to load again, then closes this
            // screen.
            getSession().setShouldForceLoadHotelList(true);
            finish();
        }
    }
}
