/*
 * Shows the customer's loyalty standing: the current level name, a horizontal list of level
 * badges, a message with the amount left to spend for the next level, and a progress bar between
 * two spend thresholds. prepare finds the current and next level in the profile's ordered level
 * list, and the update helpers then read those fields, so they must run after that search. Layout
 * sizes come from the screen width measured once in the constructor. When the loyalty data reports
 * a level-up, a delayed task may later mark it as seen in the session and open the celebration
 * screen.
 */
package com.rentadex.android.prod.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.controls.HorizontalMarginItemDecoration;
import com.rentadex.android.prod.events.TabNotificationEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Loyalty;
import com.rentadex.android.prod.model.LoyaltyLevel;
import com.rentadex.android.prod.model.profile.Profile;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.Utilities;

public class UserProfileLoyalty extends RelativeLayout {

    /**
     * Milliseconds to wait before the level-up celebration check runs.
     */
    private static final int CELEBRATION_DELAY = 2000;

    Session mSession;
    Loyalty mLoyalty;
    /**
     * Filled by prepare. mNextLevel is null when the current level is the last in the list, and
     * updateLevelUpMessage sets it to the first level when there is no current level.
     */
    private LoyaltyLevel mCurrentLevel;
    private LoyaltyLevel mNextLevel;

    private TextView mTitle;
    private TextView mTitleLevel;

    private TextView mLevelUpMessage;

    private RelativeLayout mProgressBarHolder;
    private TextView mSpendStart;
    private TextView mSpendEnd;

    private TextView mViewAllButton;

    private RecyclerView mLevelsView;
    /**
     * Screen width in pixels; badge and bar widths are derived from it.
     */
    private int mScreenWidth;
    private int mKeyline;
    private int mItemPadding;

    private boolean mIsVisibleToUser;

    public UserProfileLoyalty(final Context context) {
        this(context, null);
    }

    public UserProfileLoyalty(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);

        // Inflate custom view layout
        inflate(context, R.layout.user_profile_loyalty, this);

        mSession = ((RentaDexApplication) context.getApplicationContext()).getSession();
        // The context must be an Activity, as the cast requires; the first entry of the returned
        // size is taken as the width.
        mScreenWidth = Utilities.getScreenSize((Activity) context)[0];
        mKeyline = getResources().getDimensionPixelOffset(R.dimen.keyline1);
        // 8dp converted to pixels, used as the gap between level badges and subtracted when sizing
        // them.
        mItemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8
                , getResources().getDisplayMetrics());

        mTitle = findViewById(R.id.loyalty_title);
        mTitleLevel = findViewById(R.id.loyalty_title_level);

        mLevelUpMessage = findViewById(R.id.loyalty_level_up_message);

        mProgressBarHolder = findViewById(R.id.loyalty_progress_holder);
        mSpendStart = findViewById(R.id.loyalty_spend_start);
        mSpendEnd = findViewById(R.id.loyalty_spend_end);

        mViewAllButton = findViewById(R.id.btn_view_all_benefits);
        mViewAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                Analytics.track("app.perks.benefits.tapped", getContext());
                getContext().startActivity(
                        new Intent(getContext(), LoyaltyBenefitsActivity.class));
            }
        });

        mLevelsView = findViewById(R.id.loyalty_pager);
        mLevelsView.addItemDecoration(new HorizontalMarginItemDecoration(0, mItemPadding));
        mLevelsView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        mLevelsView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,
                false));
    }

    public void prepare(final Profile profile, final boolean isVisibleToUser) {
        // Hide if not private profile or no loyalty info
        if (profile == null || !profile.isPrivateProfile() ||
                profile.getLoyalty() == null) {
            // Hidden for null, non-private or loyalty-less profiles; nothing else is updated in
            // that case.
            setVisibility(View.GONE);
            return;
        }

        mIsVisibleToUser = isVisibleToUser;

        mLoyalty = profile.getLoyalty();
        // Levels are treated as ordered, so the entry after the matching one is the next level.
        // Example: with levels A, B, C, current id B gives current B and next C, while current id
        // C gives next null.
        for (int i = 0; i < mLoyalty.getLevels().size(); i++) {
            LoyaltyLevel level = mLoyalty.getLevels().get(i);

            if (level.getId().equals(mLoyalty.getCurrentLevelId())) {
                mCurrentLevel = mLoyalty.getLevels().get(i);
                if (i == mLoyalty.getLevels().size() - 1) {
                    mNextLevel = null;
                } else {
                    mNextLevel = mLoyalty.getLevels().get(i + 1);
                }
                break;
            }
        }

        // Render loyalty details

        updateTitle();
        updateLevelBadges();
        updateLevelUpMessage();
        updateProgressBar();

        // Render UI
        setVisibility(View.VISIBLE);

        // Show level up celebration after a delay
        if (mLoyalty.isLevelUp()) {
            // The check runs on this view's handler after CELEBRATION_DELAY ms; each prepare call
            // that sees a level-up posts another one.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only post celebration if we are displaying profile
                    Context context = getContext();
                    // Conditions are checked when the delay ends, not when the task is posted: the
                    // host must be HomeActivity, at least resumed, and showing the profile tab;
                    // otherwise the celebration is skipped.
                    if (context instanceof HomeActivity) {
                        HomeActivity homeActivity = (HomeActivity) context;
                        if (mLoyalty.isLevelUp() && homeActivity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED) &&
                                homeActivity.getSelectedTab() == com.rentadex.android.prod.activity.HomeTabs.PROFILE) {
                            // Mark as level up done and update session
                            mLoyalty.setLastLevelIdSeen(mLoyalty.getCurrentLevelId());
                            // The updated loyalty is written back into the session's customer
                            // profile so later readers of the session see the level as seen.
                            mSession.getCustomer().getProfile().setLoyalty(mLoyalty);

                            // Remove tab notification
                            TabNotificationEvent.post();

                            // Start celebration flow
                            Analytics.trackLoyaltyCelebrationViewed(
                                    "app.perks.celebration.viewed",
                                    context,
                                    mLoyalty.getCurrentLevelId());
                            context.startActivity(
                                    new Intent(context, LoyaltyCelebrationActivity.class));
                        }
                    }
                }
            }, CELEBRATION_DELAY);
        }
    }

    /***********
     * HELPERS
     ***********/

    private void updateTitle() {
        // Two modes, users with current level and without
        if (mCurrentLevel != null) {
            // An empty argument fills the title format, and the level name is shown in its own
            // view beside it.
            mTitle.setText(getResources().getString(R.string.profile_loyalty_title, ""));
            mTitleLevel.setText(mCurrentLevel.getName());
            mTitleLevel.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText(getResources().getString(R.string.profile_loyalty_title_no_level));
            mTitleLevel.setVisibility(View.GONE);
        }
    }

    private void updateLevelBadges() {
        // Three badges fit the screen width after both keylines and the badge gaps. Example: width
        // 1080, keyline 48 and padding 24 give (1080 - 96 - 48) / 3 = 312 px each.
        int width = (mScreenWidth - mKeyline * 2 - mItemPadding * 2) / 3;
        int height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        mLevelsView.setAdapter(new LoyaltyLevelAdapter(getContext(), mLoyalty, width, height));
    }

    private void updateLevelUpMessage() {
        // Two modes, users with current level and without
        if (mCurrentLevel == null) {
            // Without a current level, the first level is the target. mNextLevel is overwritten
            // here so that updateProgressBar, which runs next, uses it as the end threshold.
            // Example: a first-level minimum of 500 and a current spend of 200 show 300, formatted
            // in the account currency.
            mNextLevel = mLoyalty.getLevels().get(0);
            String spendString = StringFormatUtils.formatPrice(
                    (mNextLevel.getMinimumSpend() - mLoyalty.getCurrentSpend()), getContext(),
                    mSession.getAccount().getAccountCurrency().getIsoCode());
            mLevelUpMessage.setText(getResources().getString(
                    R.string.profile_loyalty_level_up_message,
                    spendString,
                    mNextLevel.getName()));
        } else if (mNextLevel != null) {
            // User has level
            String spendString = StringFormatUtils.formatPrice(
                    (mNextLevel.getMinimumSpend() - mLoyalty.getCurrentSpend()), getContext(),
                    mSession.getAccount().getAccountCurrency().getIsoCode());
            mLevelUpMessage.setText(getResources().getString(
                    R.string.profile_loyalty_level_up_message,
                    spendString,
                    mNextLevel.getName()));
        } else if (mNextLevel == null) {
            // User top level
            mLevelUpMessage.setText(getResources().getString(R.string.profile_loyalty_top_level));
        }
    }

    private void updateProgressBar() {
        // Old bar views are removed so that repeated prepare calls don't stack bars.
        mProgressBarHolder.removeAllViews();

        int startSpend = 0, endSpend = 0;
        if (mCurrentLevel == null) {
            startSpend = 0;
            endSpend = mNextLevel.getMinimumSpend();
        } else if (mNextLevel != null) {
            startSpend = mCurrentLevel.getMinimumSpend();
            endSpend = mNextLevel.getMinimumSpend();
        } else if (mNextLevel == null) {
            // At the top level, the bar spans from the second-to-last level's minimum to the
            // current level's minimum, so a spend at or above the current minimum fills it. This
            // needs at least two levels in the list.
            startSpend =
                    mLoyalty.getLevels().get(mLoyalty.getLevels().size() - 2).getMinimumSpend();
            endSpend = mCurrentLevel.getMinimumSpend();
        }

        // Width of progress is outerwidth - margin, and % progress
        int barOuterWidth = mScreenWidth - mKeyline * 2;
        // Fraction of the way from startSpend to endSpend. Example: start 500, end 1500 and spend
        // 1000 give 0.5, so a 984 px outer width fills 492 px.
        double progress = (double) (mLoyalty.getCurrentSpend() - startSpend) /
                (endSpend - startSpend);

        // Calculate positions to draw bar views
        int barWidth = (int) (barOuterWidth * progress);
        // A bar at or past the full width becomes MATCH_PARENT, so it fills the holder instead of
        // using a fixed pixel width.
        if (barWidth >= barOuterWidth) {
            barWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        int barMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3
                , getResources().getDisplayMetrics());

        // Create filled view that goes behind progress bar
        RelativeLayout.LayoutParams filledParams = new RelativeLayout.LayoutParams(barWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Apply current margin to this view
        filledParams.setMargins(barMargin, barMargin, barMargin, barMargin);

        int filledColor;
        try {
            // Any exception here, from a missing settings chain or a color string that parseColor
            // rejects, falls back to the default color resource.
            filledColor = Color.parseColor(mSession.memoryCache.mLastSettingsResponse.getLoyaltySettings()
                    .getProgressBarStartColor());
        } catch (Exception ex) {
            LogUtils.error(ex);
            filledColor = getResources().getColor(R.color.loyalty_default_progress_bar_color);
        }
        View filledView = new View(getContext());
        filledView.setBackgroundColor(filledColor);
        filledView.setLayoutParams(filledParams);
        mProgressBarHolder.addView(filledView);

        // Animate this view from 0 to barWidth if we haven't done so yet or on level up
        if (mIsVisibleToUser &&
                (!mSession.getLoyaltyProgressBarAnimated() || mLoyalty.isLevelUp())) {
            // The session flag is set before the animation starts, so later prepare calls in this
            // session skip it unless a level-up is reported.
            mSession.setLoyaltyProgressBarAnimated(true);

            // A pivot at the left edge makes the scale grow the bar from left to right over 750
            // ms.
            filledView.setPivotX(0.0f);
            filledView.setScaleX(0.0f);
            filledView.animate().scaleX(1.0f).setDuration(750).setInterpolator(
                    new AccelerateDecelerateInterpolator());
        }

        // Set spend labels on sides
        mSpendStart.setText(StringFormatUtils.formatPrice(startSpend, getContext(),
                mSession.getAccount().getAccountCurrency().getIsoCode()));
        // Both labels use the account currency's ISO code.
        mSpendEnd.setText(StringFormatUtils.formatPrice(endSpend, getContext(),
                mSession.getAccount().getAccountCurrency().getIsoCode()));
    }
}
