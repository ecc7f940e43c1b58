/*
 * Renders a loyalty program as a list with one row per level, in the order the Loyalty object
 * lists them, followed by a single terms-of-use footer. Level rows highlight the customer's
 * current level with the configured border color and a half-alpha fill, show how much more
 * spending reaches each level not yet achieved, and list that level's benefits. Both holder types
 * read loyalty settings from the session's cached settings response. The footer falls back to a
 * localized string and opens the terms page in a custom tab when tapped.
 */
package com.rentadex.android.prod.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import androidx.annotation.IntDef;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.model.Loyalty;
import com.rentadex.android.prod.model.LoyaltyLevel;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.web.CustomTabActivityHelper;
import com.rentadex.android.prod.util.web.WebviewFallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class LoyaltyBenefitsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private final Activity mActivity;
	private final Context mContext;
    private final Loyalty mLoyalty;

    /**
     * View type ids returned by getItemViewType; the SOURCE-retained ViewType annotation limits
     * onCreateViewHolder's argument to these two for lint only, not at runtime.
     */
    static final int TYPE_LEVEL = 0;
    static final int TYPE_FOOTER = 1;

    @IntDef({
    		TYPE_LEVEL,
            TYPE_FOOTER})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ViewType {}

    public LoyaltyBenefitsAdapter(Activity activity, Loyalty loyalty) {
        mActivity = activity;
    	// The base context is used to inflate rows, while the activity itself is kept so the
    	// footer can launch the custom tab from it.
    	mContext = activity.getBaseContext();
        mLoyalty = loyalty;
    }

	@SuppressLint("ViewHolder")
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, @ViewType int viewType) {
		RecyclerView.ViewHolder holder;
		View v;
        if (viewType == TYPE_FOOTER) {
            v = LayoutInflater.from(mContext).inflate(R.layout.loyalty_benefits_tou_view, parent, false);
            holder = new BenefitFooterViewHolder(v, mActivity);
        } else {
        	v = LayoutInflater.from(mContext).inflate(R.layout.loyalty_benefits_level, parent, false);
	        holder = new BenefitItemViewHolder(v, mLoyalty);
        }
        return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof BenefitItemViewHolder)) {
            return;
        }

        LoyaltyLevel level = mLoyalty.getLevels().get(position);
        // The first row has no predecessor, so it gets an empty name.
        final String previousLevelName = position > 0 ? mLoyalty.getLevels().get(position-1).getName() : "";
        ((BenefitItemViewHolder) holder).setLevel(level, previousLevelName);
	}

	@Override
	public int getItemCount() {
		// One extra item for the footer, so with no levels the list shows only the footer.
		return mLoyalty.getLevels().size() + 1;
	}

    @Override
    public int getItemViewType(int position) {
        // For example, with three levels, positions 0 to 2 are level rows and position 3 is the
        // footer.
        if (position == mLoyalty.getLevels().size()) {
            return TYPE_FOOTER;
        }

        return TYPE_LEVEL;
    }

    private static class BenefitItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mLevelName;
        private TextView mLevelStatus;
        private LinearLayout mLevelBenefits;
        private Loyalty mLoyalty;
        private View mDivider;
        private Drawable mDefaultDividerBackground;
		private SettingsResponse.LoyaltySettings mLoyaltySettings;
		private RentaDexApplication mApplication;

        public BenefitItemViewHolder(View itemView, Loyalty loyalty) {
            super(itemView);
			mApplication = (RentaDexApplication) itemView.getContext().getApplicationContext();
			// Settings are read once per holder from the session cache, so a recycled holder keeps
			// this reference even if the cache is later replaced.
			mLoyaltySettings = mApplication.getSession().memoryCache.mLastSettingsResponse.getLoyaltySettings();
            mLoyalty = loyalty;
            mLevelName = itemView.findViewById(R.id.level_name);
            mLevelStatus = itemView.findViewById(R.id.level_status);
            mLevelBenefits = itemView.findViewById(R.id.level_benefits);
            mDivider = itemView.findViewById(R.id.divider);
            mDefaultDividerBackground = mDivider.getBackground();
        }

        /**
         * Each branch resets border, divider and status visibility, because a recycled holder may
         * still show another level's state.
         */
        public void setLevel(LoyaltyLevel level, String previousLevelName) {
            mLevelName.setText(level.getName());

			if (level.getId().equals(mLoyalty.getCurrentLevelId())) {
				setColor(mLoyaltySettings.getActiveBorderColor(), true, itemView);
				mLevelStatus.setText(R.string.profile_loyalty_benefits_your_level);
				mLevelStatus.setVisibility(View.VISIBLE);
				mDivider.setBackground(new ColorDrawable(ContextCompat.getColor(itemView.getContext(), R.color.loyalty_active_divider_color)));
			} else {
				// Inactive rows get the same active color, but setColor draws no fill for them, so
				// only the border uses it.
				setColor(mLoyaltySettings.getActiveBorderColor(), false, itemView);
				mDivider.setBackground(mDefaultDividerBackground);
				if (level.isAchieved()) {
					mLevelStatus.setVisibility(View.GONE);
				} else {
					// The gap is minimum spend minus current spend, formatted in the account
					// currency; e.g. a minimum of 500 and a current spend of 320 formats 180.
					String amountAway = StringFormatUtils.formatPrice(level.getMinimumSpend() - mLoyalty.getCurrentSpend(), itemView.getContext(),
							mApplication.getSession().getAccount().getAccountCurrency().getIsoCode());
					mLevelStatus.setText(mApplication.getResources().getString(R.string.profile_loyalty_benefits_level_up_message, amountAway));
					mLevelStatus.setVisibility(View.VISIBLE);
				}
			}

            // Benefit views are rebuilt on each bind so that none from a previous level remain.
            mLevelBenefits.removeAllViews();
            for (String benefit : level.getBenefits()) {
	            final TextView item = (TextView)LayoutInflater.from(itemView.getContext()).inflate(R.layout.bulleted_text_view, mLevelBenefits, false);
				item.setText(benefit);
                mLevelBenefits.addView(item);
            }
        }

	    /**
	     * Paints a 1dp border in the given color on a fresh copy of the rectangle drawable, and
	     * fills it only for the active level.
	     */
	    private void setColor(String levelColor, boolean isActive, View view) {
		    int color;
		    int bgColor;

		    try {
			    // The border uses the configured color; the background is that color at half alpha
			    color = Color.parseColor(levelColor);
			    // An alpha of 128 out of 255 means, e.g., #FF0000 becomes a fill of #80FF0000.
			    bgColor = ColorUtils.setAlphaComponent(color, 128);
		    } catch (Exception ex) {
			    // if blank or invalid color code, use defaults from resources.
			    if (isActive) {
				    // for active layout
				    color = ContextCompat.getColor(itemView.getContext(), R.color.loyalty_active_border_color);
				    bgColor = ColorUtils.setAlphaComponent(color, 128);
			    } else {
				    // for default layout
				    color = ContextCompat.getColor(itemView.getContext(), R.color.loyalty_default_border_color);
				    bgColor = ContextCompat.getColor(itemView.getContext(), R.color.transparent);
			    }
		    }

		    // create shapes
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
					mApplication.getResources().getDisplayMetrics());
		    // mutate gives this view its own drawable state, so the stroke and fill set here do
		    // not alter other users of the same resource.
		    final GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(itemView.getContext(), R.drawable.rectangle).mutate();
		    shape.setStroke(width, color);
			// Inactive rows keep the drawable's own fill, so the transparent bgColor from the
			// fallback branch is never applied.
			if (isActive) {
				shape.setColor(bgColor);
			}
		    view.setBackground(shape);
	    }
    }

	private static class BenefitFooterViewHolder extends RecyclerView.ViewHolder {
		private TextView mFooterView;

		public BenefitFooterViewHolder(View footerView, final Activity activity) {
			super(footerView);

			// Any failure reading the cached settings, such as a missing response, is logged and
			// leaves the text empty so that the fallback applies.
			String termsOfUse = "";
			final RentaDexApplication application = (RentaDexApplication) itemView.getContext().getApplicationContext();
			try {
				final SettingsResponse.LoyaltySettings loyaltySettings = application.getSession().
						memoryCache.mLastSettingsResponse.getLoyaltySettings();
				termsOfUse = loyaltySettings.getTOUText();

			} catch (Exception ex) {
				// log and use fallback
				LogUtils.error(ex);
			}
			if (TextUtils.isEmpty(termsOfUse)) {
				// set fallback text that's part of localized strings resource.
				termsOfUse = application.getString(R.string.options_terms_of_service);
			}

			// The footer layout's root view is itself the TextView; a different root would make
			// this cast fail.
			mFooterView = (TextView) footerView;
			// The terms text is parsed as HTML, so markup from settings renders as styled text.
			mFooterView.setText(Html.fromHtml(termsOfUse));
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Build one of these for each URL you want to open
					final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
					intentBuilder.setShowTitle(true);
					intentBuilder.setToolbarColor(application.getResources().getColor(R.color.ht_primary));

					// The whole footer is one click target: tapping anywhere opens the terms of
					// use at the perks anchor under the runtime content URL, with a
					// WebviewFallback passed to the helper.
					Uri url = Uri.parse(RuntimeInformation.getContentUrl() + "/terms_of_use#ht_perks");
					CustomTabActivityHelper.openCustomTab(activity, intentBuilder.build(), url, new WebviewFallback());
				}
			});
		}
	}
}
