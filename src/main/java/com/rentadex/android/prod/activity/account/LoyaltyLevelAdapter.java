/*
 * Adapts the customer's loyalty levels into fixed-size RecyclerView tiles. Each holder classifies
 * its level as achieved (but not current), current, or locked. That state picks the icon URL, the
 * border colour from the loyalty settings, the border width and the fallback colour. Icons are
 * requested at 40 dp, through Picasso or a low-memory download, with a trophy placeholder. The
 * current tile also shows a tinted indicator, and tapping any tile logs an event and opens
 * LoyaltyBenefitsActivity.
 */
package com.rentadex.android.prod.activity.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Loyalty;
import com.rentadex.android.prod.model.LoyaltyLevel;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.RequestCreator;

import java.util.List;

class LoyaltyLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Border widths in dp, converted to pixels in setBorderColor; only the current level gets the
     * wider one.
     */
    private static final float ACTIVE_ITEM_BORDER_WIDTH = 2f;
    private static final float INACTIVE_ITEM_BORDER_WIDTH = 1f;

    /**
     * Tile states passed to setBorderColor to choose the fallback colour when the configured one
     * can't be parsed.
     */
    private static final int LEVEL_INACTIVE   = 0;
    private static final int LEVEL_ACTIVE     = 1;
    private static final int LEVEL_ACHIEVED   = 2;

    @IntDef({LEVEL_INACTIVE, LEVEL_ACTIVE, LEVEL_ACHIEVED})
    private @interface LevelState {}

    private final Context mContext;
    private final Loyalty mLoyalty;
    private final List<LoyaltyLevel> mLevels;

    private final int mWidth;
    private final int mHeight;

    /**
     * width and height are used as pixel sizes for every tile; the level list is taken from
     * loyalty once, here.
     */
    public LoyaltyLevelAdapter(Context context, Loyalty loyalty, int width, int height) {
        super();
        mContext = context;
        mLoyalty = loyalty;
        mLevels = loyalty.getLevels();
        mWidth = width;
        mHeight = height;
    }

    @Override
    @SuppressLint("ViewHolder")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(mContext).inflate(R.layout.loyalty_level_item, parent, false);

        // Size each item explicitly to the adapter's width and height.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = mWidth;
        lp.height = mHeight;

        // Each holder gets the current level id at creation and keeps it as a final field.
        LevelViewHolder holder = new LevelViewHolder(v, mLoyalty.getCurrentLevelId(), mWidth, mHeight);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adapter positions index the level list directly.
        LoyaltyLevel level = mLevels.get(position);
        LevelViewHolder levelHolder = (LevelViewHolder) holder;
        levelHolder.setLevel(level);
    }

    @Override
    public int getItemCount() {
        return mLevels.size();
    }

    private static class LevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RentaDexApplication mApplication;
        private final int mIconWidth;
        private final int mIconHeight;
        private SettingsResponse.LoyaltySettings mLoyaltySettings;

        public final String mCurrentLevelId;
        public final TextView mName;
        private final ColorStateList mDefaultNameColors;
        public final ImageView mImage;
        public final View mActiveIndicator;

        public LevelViewHolder(View itemView, String currentLevelId, int width, int height) {
            super(itemView);

            mApplication = ((RentaDexApplication) itemView.getContext().getApplicationContext());
            // 40 dp converted to pixels for the icon request, e.g. 120 px at density 3.
            mIconWidth =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mApplication.getResources().getDisplayMetrics());
            mIconHeight =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mApplication.getResources().getDisplayMetrics());
            // Loyalty settings are read once per holder from the session's last settings response.
            mLoyaltySettings = mApplication.getSession().memoryCache.mLastSettingsResponse.getLoyaltySettings();
            mCurrentLevelId = currentLevelId;
            mName = ((TextView) itemView.findViewById(R.id.level_name));
            // Saved so a recycled holder that showed the current level in white can go back to the
            // layout's colours.
            mDefaultNameColors = mName.getTextColors();
            mImage = itemView.findViewById(R.id.level_image);
            mActiveIndicator = itemView.findViewById(R.id.level_active_indicator);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            itemView.setOnClickListener(this);
        }

        public void setLevel(LoyaltyLevel level) {
            String imageUrl;
            String borderColor;
            float widthInDp = INACTIVE_ITEM_BORDER_WIDTH;
            mName.setText(level.getName());
            // Reset on every bind because holders are reused across positions.
            mName.setTextColor(mDefaultNameColors);

            @LevelState final int levelState;
            // The current level always wins: a level both achieved and current is shown as active.
            // Only non-current achieved levels are shown as achieved, and everything else as
            // locked.
            if(level.isAchieved() && !level.getId().equals(mCurrentLevelId)) {
                imageUrl = level.getAchievedIconUrl();
                borderColor = mLoyaltySettings.getAchievedBorderColor();
                levelState = LEVEL_ACHIEVED;
            } else if(level.getId().equals(mCurrentLevelId)) {
                imageUrl = level.getActiveIconUrl();
                borderColor = mLoyaltySettings.getActiveBorderColor();
                widthInDp = ACTIVE_ITEM_BORDER_WIDTH;
                levelState = LEVEL_ACTIVE;
                mName.setTextColor(Color.WHITE);
            } else {
                imageUrl = level.getLockedIconUrl();
                borderColor = mLoyaltySettings.getInactiveBorderColor();
                levelState = LEVEL_INACTIVE;
            }

            String url = ImageUtils.formatImageryUrl(imageUrl, mIconWidth, mIconHeight);
            RequestCreator requestor;
            // On a low-RAM device the icon goes through ImageUtils.downloadEfficientBitmap instead
            // of the shared Picasso instance.
            if(!Utilities.isLowRamDevice(itemView.getContext())) {
                requestor = mApplication.getPicasso().load(url);
            } else {
                requestor = ImageUtils.downloadEfficientBitmap(itemView.getContext(), url);
            }

            requestor.placeholder(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_trophy)).into(mImage);
            setBorderColor(borderColor, widthInDp, levelState, itemView);
            // Visibility is set both ways on each bind so a recycled tile doesn't keep the
            // indicator.
            if(level.getId().equals(mCurrentLevelId)) {
                mActiveIndicator.setVisibility(View.VISIBLE);
                setIndicatorColor(borderColor, mActiveIndicator);
            } else {
                mActiveIndicator.setVisibility(View.GONE);
            }
        }

        /**
         * Parses the colour string and, on any failure such as null or a bad format, uses the
         * state's resource colour. The dp width is truncated to whole pixels: 2 dp at density 2.5
         * gives 5 px, 1 dp gives 2 px.
         */
        private void setBorderColor(String borderColor, float dpWidth, @LevelState int levelState, View view) {

            int color;
            try {
                color = Color.parseColor(borderColor);
            } catch(Exception e) {
                if(levelState == LEVEL_ACHIEVED) {
                    color = ContextCompat.getColor(view.getContext(), R.color.loyalty_achieved_border_color);
                } else if (levelState == LEVEL_ACTIVE) {
                    color = ContextCompat.getColor(view.getContext(), R.color.loyalty_active_border_color);
                } else {
                    color = ContextCompat.getColor(view.getContext(), R.color.loyalty_default_border_color);
                }
            }

            int borderBaseline = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, mApplication.getResources().getDisplayMetrics());
            // mutate() gives this tile its own drawable state, so setting the stroke doesn't
            // change other users of the same rectangle resource.
            GradientDrawable drawable = (GradientDrawable) mApplication.getResources().getDrawable(R.drawable.rectangle).mutate();
            drawable.setStroke(borderBaseline, color);
            view.setBackground(drawable);
        }

        /**
         * Tints the indicator's triangle with the given colour, falling back to the active border
         * colour when parsing fails.
         */
        private void setIndicatorColor(String indicatorColor, View view) {
            int color;
            try {
                color = Color.parseColor(indicatorColor);
            } catch(Exception e) {
                color = ContextCompat.getColor(view.getContext(), R.color.loyalty_active_border_color);
            }

            // Expects layer 0 of the triangle resource to be a RotateDrawable wrapping a
            // GradientDrawable; the mutated inner shape takes the colour.
            LayerDrawable layerDrawable = (LayerDrawable) mApplication.getResources().getDrawable(R.drawable.triangle);
            RotateDrawable rotateDrawable = (RotateDrawable) layerDrawable.getDrawable(0);
            GradientDrawable drawable = (GradientDrawable) rotateDrawable.getDrawable().mutate();
            drawable.setColor(color);
            view.setBackground(layerDrawable);
        }

        /**
         * Every tile opens the same benefits screen; the tapped level is not passed along.
         */
        @Override public void onClick(View v) {
            Analytics.track("app.perks.level.tapped", v.getContext());
            Intent intent = new Intent(v.getContext(), LoyaltyBenefitsActivity.class);
            v.getContext().startActivity(intent);
        }
    }



}
