/*
 * Sets up a HotelDetailsRewards view for one room. Each rewards section is shown or hidden from
 * the room's flags. When a perks status is known, the perks section shows the member's level and
 * perks benefit text. Analytics events are sent for some sections that become visible. All of this
 * runs once per bind, guarded by the view's mPrepared flag.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.perks.PerksBenefit;
import com.rentadex.android.prod.model.perks.PerksStatus;

public abstract class HotelDetailsRewardsModel extends EpoxyModel<HotelDetailsRewards> {

    /**
     * Must be non-null at bind, because its flags are read without a null check.
     */
    Room room;

    /**
     * May be null; the perks section then keeps its generic badge and leaves its description text
     * as it was.
     */
    PerksStatus perksStatus;

    @Override
    public void bind(@NonNull HotelDetailsRewards view) {
        super.bind(view);

        final Room room = this.room;
        final PerksStatus perksStatus = this.perksStatus;

        // Set first, so the whole block runs once per bind. unbind clears it, so a reused view is
        // set up again for the room it now shows.
        if (!view.mPrepared) {
            view.mPrepared = true;

            // Used only as the context for the analytics calls below.
            final Context context = view.getContext();

            if (!room.isAcesEligible()) {
                view.mProsBadgeBg.setVisibility(View.GONE);
                view.mProsBadgeFg.setVisibility(View.GONE);
                view.mProsTitle.setVisibility(View.GONE);
                view.mProsDescription.setVisibility(View.GONE);
            } else {
                view.mProsBadgeBg.setVisibility(View.VISIBLE);
                view.mProsBadgeFg.setVisibility(View.VISIBLE);
                view.mProsTitle.setVisibility(View.VISIBLE);
                view.mProsDescription.setVisibility(View.VISIBLE);
                // Analytics events fire only inside this guarded block, so a view reports each
                // section at most once per bind.
                Analytics.track("app.booking.hotel_details.aces.viewed", context);
            }

            // Shown for geo-rate deals, and the analytics call passes the room along with the
            // event name.
            if (!room.isGeoRateDeal()) {
                view.mGeoRatesBadgeBg.setVisibility(View.GONE);
                view.mGeoRatesBadgeFg.setVisibility(View.GONE);
                view.mGeoRatesTitle.setVisibility(View.GONE);
                view.mGeoRatesDescription.setVisibility(View.GONE);
            } else {
                view.mGeoRatesBadgeBg.setVisibility(View.VISIBLE);
                view.mGeoRatesBadgeFg.setVisibility(View.VISIBLE);
                view.mGeoRatesTitle.setVisibility(View.VISIBLE);
                view.mGeoRatesDescription.setVisibility(View.VISIBLE);
                Analytics.trackHotelDetailsDiscountModuleViewed("app.booking.hotel_details.discount_module.viewed", context, room);
            }

            // This section is set to VISIBLE as well as GONE in a single call.
            view.featuredDealGroup.setVisibility(room.getFeaturedDeal() != null ? View.VISIBLE : View.GONE);

            // When loyalty is on, all four perks views show and the level text starts hidden; a
            // known status then replaces the badge with the level number.
            if (!room.isLoyaltyEnabled()) {
                view.mPerksBadge.setVisibility(View.GONE);
                view.mPerksBadgeBg.setVisibility(View.GONE);
                view.mPerksTitle.setVisibility(View.GONE);
                view.mPerksDescription.setVisibility(View.GONE);
            } else {
                view.mPerksBadge.setVisibility(View.VISIBLE);
                view.mPerksBadgeBg.setVisibility(View.VISIBLE);
                view.mPerksTitle.setVisibility(View.VISIBLE);
                view.mPerksDescription.setVisibility(View.VISIBLE);
                view.mPerksBadgeLevel.setVisibility(View.GONE);
                // Example: a current level of 2 hides mPerksBadge and shows "2" in
                // mPerksBadgeLevel.
                if (perksStatus != null) {
                    view.mPerksBadge.setVisibility(View.GONE);
                    view.mPerksBadgeLevel.setVisibility(View.VISIBLE);
                    view.mPerksBadgeLevel.setText(String.valueOf(perksStatus.getCurrentLevel().getLevel()));
                    // Uses the long description of the first benefit whose type is "perks"; if
                    // none matches, the description keeps its earlier text.
                    for (PerksBenefit benefit : perksStatus.getCurrentLevel().getBenefits()) {
                        if (benefit.getBenefitType().equals("perks")) {
                            view.mPerksDescription.setText(benefit.getLongDescription());
                            break;
                        }
                    }
                    // This is the same event as in the geo-rate branch, so a geo-rate room with
                    // loyalty on and a known status sends it twice in one bind.
                    Analytics.trackHotelDetailsDiscountModuleViewed("app.booking.hotel_details.discount_module.viewed", context, room);
                }
            }

            // The upgrade views are hidden when no upgrades are available, and shown otherwise.
            if (!room.getUpgradesAvailable()) {
                view.mUpgradeBadge.setVisibility(View.GONE);
                view.mUpgradeBadgeBg.setVisibility(View.GONE);
                view.mUpgradeTitle.setVisibility(View.GONE);
                view.mUpgradeDescription.setVisibility(View.GONE);
            } else {
                view.mUpgradeBadge.setVisibility(View.VISIBLE);
                view.mUpgradeBadgeBg.setVisibility(View.VISIBLE);
                view.mUpgradeTitle.setVisibility(View.VISIBLE);
                view.mUpgradeDescription.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Without this reset, a recycled view would skip setup and keep the previous room's sections.
     */
    @Override
    public void unbind(@NonNull HotelDetailsRewards view) {
        super.unbind(view);
        view.mPrepared = false;
    }
}
