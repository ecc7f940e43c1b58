/*
 * Shows the promo section of the account screen: a redeem button and, when any promo codes in the
 * session count as active, a second button showing their count. Both buttons open
 * PromotionsActivity. prepare hides the whole section unless the profile is private and an account
 * is signed in, but it still recounts promos and updates the buttons either way.
 */
package com.rentadex.android.prod.activity.account;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.promos.PromotionsActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.profile.Profile;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.android.prod.util.Utilities;

public class UserProfilePromos extends RelativeLayout {

    private View mRedeemBtn;
    private View mAvailableBtn;

    private TextView mPromoActiveCount;
    private TextView mPromoActiveLabel;

    public UserProfilePromos(final Context context) {
        this(context, null);
    }

    public UserProfilePromos(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);

        // Inflate custom view layout
        inflate(context, R.layout.user_profile_promos, this);

        mRedeemBtn = findViewById(R.id.promos_redeem_btn);
        mRedeemBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View view) {
                Intent promotionsIntent = new Intent(getContext(), PromotionsActivity.class);
                // Both buttons pass the same CALLING_FROM value; only the redeem button adds
                // ACTION_REDEEM.
                promotionsIntent.putExtra("CALLING_FROM", 2);
                promotionsIntent.putExtra("ACTION_REDEEM", true);
                getContext().startActivity(promotionsIntent);
            }
        });

        mAvailableBtn = findViewById(R.id.promos_available_btn);
        mAvailableBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View view) {
                Intent promotionsIntent = new Intent(getContext(), PromotionsActivity.class);
                promotionsIntent.putExtra("CALLING_FROM", 2);
                getContext().startActivity(promotionsIntent);
            }
        });

        mPromoActiveCount = findViewById(R.id.promos_active_count);
        mPromoActiveLabel = findViewById(R.id.promos_active_label);
    }

    public void prepare(final Profile profile) {
        // The session is read from the application object on each call, so the count reflects the
        // current promo list.
        Session session =
                ((RentaDexApplication) getContext().getApplicationContext()).getSession();

        // We only show private profile if available
        if (profile.isPrivateProfile() && session.hasSignedInAccount()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        // Check available promos
        int activePromos = 0;
        // Counts codes whose state is not "unredeemed" and that are either non-stackable or
        // activated. Example: a stackable, non-activated code in another state is skipped, while a
        // non-stackable one in that state counts. An empty list leaves the count at 0.
        if (!Utilities.isEmpty(session.promoCodeList)) {
            for (PromoCode code : session.promoCodeList) {
                if (!"unredeemed".equals(code.getState()) && (!code.getStackable() || code.getActivated())) {
                    activePromos++;
                }
            }
        }

        if (activePromos > 0) {
            // Render counter if at least one promos
            String activePromosString = getResources().getQuantityString(R.plurals
                    .profile_promos_count, activePromos);
            mPromoActiveCount.setText(String.valueOf(activePromos));
            mPromoActiveLabel.setText(activePromosString);
            mAvailableBtn.setVisibility(View.VISIBLE);
        } else {
            // Once user redeems all active promos, disable button to show only "add promo" state
            mAvailableBtn.setVisibility(View.GONE);
        }
    }
}
