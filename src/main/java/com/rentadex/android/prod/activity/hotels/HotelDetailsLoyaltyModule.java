/*
 * Shows a loyalty card on the hotel details screen that names the user's current loyalty level, or
 * hides itself when there is none. prepare sets the background, the trophy icon, the title and a
 * message built from the level name. It can also reveal a top divider when weather insights are on
 * screen too.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Loyalty;
import com.rentadex.android.prod.model.LoyaltyLevel;

public class HotelDetailsLoyaltyModule extends RelativeLayout {

  private final ImageView mIcon;
  private final TextView  mTitle;
  private final TextView  mMessage;
  private View mTopDivider;

  public HotelDetailsLoyaltyModule(final Context context) {
    this(context, null);
  }

  @SuppressWarnings("ConstantConditions")
  public HotelDetailsLoyaltyModule(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    inflate(context, R.layout.widget_badge_module, this);

    mIcon = findViewById(R.id.badge_icon);
    mTitle = findViewById(R.id.badge_title);
    mMessage = findViewById(R.id.badge_message);
    mTopDivider = findViewById(R.id.top_divider);
  }

  /**
   * A null loyalty or an empty current level id takes the GONE branch, so the module occupies no
   * space.
   */
  public void prepare(final Loyalty pLoyalty, final boolean pIsShowingWeatherInsights) {
    if(pLoyalty != null && !TextUtils.isEmpty(pLoyalty.getCurrentLevelId())) {
      setBackground(ContextCompat.getDrawable(getContext(), R.drawable.hotel_details_loyalty_background));
      mIcon.setImageResource(R.drawable.ic_trophy);
      mIcon.setVisibility(View.VISIBLE);
      mTitle.setText(getResources().getString(R.string.message_hotel_details_loyalty_title));
      // Stays empty if no level's id equals the current level id, and the message is then
      // formatted with an empty name.
      String level = "";
      for(LoyaltyLevel loyaltyLevel : pLoyalty.getLevels()) {
        if(loyaltyLevel.getId().equals(pLoyalty.getCurrentLevelId())) {
          level = loyaltyLevel.getName();
          break;
        }
      }
      mMessage.setText(getResources().getString(R.string.message_hotel_details_loyalty_description, level));

      // The divider is shown only when both hold; the null check covers a layout in which
      // findViewById found no top divider.
      if(pIsShowingWeatherInsights && mTopDivider != null) {
        mTopDivider.setVisibility(VISIBLE);
      }
    } else {
      setVisibility(GONE);
    }
  }
}
