/*
 * Provides the rewards section view, made of four badge sections and a featured-deal group. It
 * inflates its layout into itself and caches each child by id, so the model can change visibility
 * and text without repeated lookups. mPrepared tells the model whether this view was already set
 * up since its last unbind.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.rentadex.android.prod.R;

public class HotelDetailsRewards extends LinearLayout {

    /**
     * Geo-rate background, icon, title and description, which the model shows or hides together.
     */
    View mGeoRatesBadgeBg, mGeoRatesBadgeFg, mGeoRatesTitle, mGeoRatesDescription;

    /**
     * The pros section's four views, shown only for rooms the model finds eligible.
     */
    View mProsBadgeBg, mProsBadgeFg, mProsTitle, mProsDescription;

    /**
     * A ConstraintLayout Group, so a single visibility call applies to every view it references.
     */
    Group featuredDealGroup;

    View mPerksBadge, mPerksBadgeBg, mPerksTitle;
    /**
     * Only these two perks views are typed as TextView, because the model writes text into them.
     */
    TextView mPerksBadgeLevel, mPerksDescription;

    /**
     * Upgrade section views, shown or hidden as one unit.
     */
    View mUpgradeBadge, mUpgradeBadgeBg, mUpgradeTitle, mUpgradeDescription;

    /**
     * Starts false; the model sets it during bind and clears it in unbind.
     */
    boolean mPrepared;

    public HotelDetailsRewards(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before the lookups below, which search the children this call adds.
        inflate(context, R.layout.widget_hotel_detail_rewards, this);

        mGeoRatesBadgeBg = findViewById(R.id.geoRateBadgeBg);
        mGeoRatesBadgeFg = findViewById(R.id.geoRateBadgeIcon);
        mGeoRatesTitle = findViewById(R.id.geoRatesTitle);
        mGeoRatesDescription = findViewById(R.id.geoRatesDescription);

        mProsBadgeBg = findViewById(R.id.prosBadgeBg);
        mProsBadgeFg = findViewById(R.id.prosBadgeText);
        mProsTitle = findViewById(R.id.prosTitle);
        mProsDescription = findViewById(R.id.prosDescription);

        mPerksBadge = findViewById(R.id.perksBadge);
        mPerksBadgeBg = findViewById(R.id.perksBadgeBg);
        mPerksBadgeLevel = findViewById(R.id.perksBadgeLevel);
        mPerksTitle = findViewById(R.id.perksTitle);
        mPerksDescription = findViewById(R.id.perksDescription);

        featuredDealGroup = findViewById(R.id.featured_deal_exclusives_badge_group);

        mUpgradeBadge = findViewById(R.id.upgradeBadge);
        mUpgradeBadgeBg = findViewById(R.id.upgradeBadgeBg);
        mUpgradeTitle = findViewById(R.id.upgradeTitle);
        mUpgradeDescription = findViewById(R.id.upgradeDescription);
    }
}
