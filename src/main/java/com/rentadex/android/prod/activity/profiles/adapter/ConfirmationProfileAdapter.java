/*
 * Renders a confirmation list that mixes header rows with profile rows, choosing the layout and
 * the binding from each item's getType() value. Type 0 items are cast to HeroContentItem and fill
 * a title and an optional subtitle. Type 1 items are cast to TeamProfile and show an icon, a name,
 * an email and the default payment. Callers fill the public profileItems list directly, and the
 * adapter reads it by position for the type, the count and the binding, so the list and each
 * item's type must agree.
 */
package com.rentadex.android.prod.activity.profiles.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.profiles.model.HeroContentItem;
import com.rentadex.android.prod.activity.profiles.model.ProfileItem;
import com.rentadex.android.prod.common.view.ProfileRowView;
import com.rentadex.android.prod.model.PaymentMethod;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.model.TeamProfile;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConfirmationProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Raw list owned by callers; every element must be a ProfileItem whose type is 0 or 1. Changes
   * are not announced here, so the caller must notify the adapter after editing the list.
   */
  public final ArrayList profileItems = new ArrayList();

  @Override
  public final int getItemViewType(int position) {
    return ((ProfileItem) profileItems.get(position)).getType();
  }

  @Override
  public final int getItemCount() {
    return profileItems.size();
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // View type 0 is the hero content row, 1 is a profile row
    if (viewType != 0) {
      if (viewType == 1) {
        return new ProfileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.confirmation_profile_row_layout, parent, false));
      } else {
        // Any type other than 0 or 1 fails here at creation, so a new row kind needs a branch both
        // here and in onBindViewHolder.
        throw new IllegalArgumentException("Every view type needs to be registered");
      }
    } else {
      return new HeroContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_hero_content_row_layout, parent, false));
    }
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = holder.getItemViewType();

    if (viewType != 0) {
      if (viewType != 1) {
        throw new IllegalArgumentException("Every view type needs to be registered");
      } else {
        // A type 1 item must also be a TeamProfile, or this cast throws ClassCastException.
        TeamProfile profileItem = (TeamProfile) profileItems.get(position);

        ConfirmationProfileAdapter.ProfileViewHolder profileHolder = (ConfirmationProfileAdapter.ProfileViewHolder) holder;

        int type = profileItem.getProfileType();
        // Only profile type 1 gets the personal icon; type 0 and any other value, for example 2,
        // fall through to the business icon.
        int icon = type != 0 && type == 1 ? R.drawable.profile_personal_icon : R.drawable.profile_business_icon;
        profileHolder.profileRowView.getViewBinding().profileRowIcon.setImageResource(icon);

        ProfileRowView rowView = profileHolder.profileRowView;
        rowView.setProfileLabel(profileItem.getName());
        rowView.setProfileEmail(profileItem.getEmail());

        Iterator iterator = profileItem.getPaymentTypes().iterator();

        // Stays null when no non-null default entry exists, and that null is then passed to both
        // calls below.
        PaymentType payment = null;

        // Use the first default payment type, if any
        while (iterator.hasNext()) {
          PaymentType pType = (PaymentType) iterator.next();
          if (pType != null && pType.isDefault()) {
            payment = pType;
            break;
          }
        }

        PaymentMethod paymentMethod = PaymentMethod.getPaymentMethodFromPaymentType(payment);
        profileHolder.profileRowView.setProfilePaymentInfo(payment, paymentMethod);
      }
    } else {
      HeroContentItem heroItem = (HeroContentItem) profileItems.get(position);
      HeroContentViewHolder heroContentViewHolder = (HeroContentViewHolder) holder;

      heroContentViewHolder.title.setText(heroItem.titleText);

      TextView subtitleTextView = heroContentViewHolder.subtitle;
      String subtitle = heroItem.subtitleText;
      boolean visibility;

      // A null or empty subtitle hides the view, because 8 is View.GONE and the row reserves no
      // space for it; any other text shows it, because 0 is View.VISIBLE.
      if (!TextUtils.isEmpty(subtitle)) {
        visibility = true;
      } else {
        visibility = false;
      }

      subtitleTextView.setVisibility(visibility ? 0 : 8);
      subtitleTextView.setText(subtitle);
    }
  }

  public static final class ProfileViewHolder extends RecyclerView.ViewHolder {

    public final ProfileRowView profileRowView;

    public ProfileViewHolder(View view) {
      super(view);

      this.profileRowView = view.findViewById(R.id.profile_row);
      // The alignment is set once per holder when the row is inflated, not on each bind.
      this.profileRowView.setIconAlignment(0);
    }
  }

  public static final class HeroContentViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;

    public final TextView subtitle;

    public HeroContentViewHolder(View view) {
      super(view);

      this.title = view.findViewById(R.id.title);
      this.subtitle = view.findViewById(R.id.subtitle);
    }
  }
}
