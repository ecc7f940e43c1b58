/*
 * Binds each account credit to a row showing its price and a description line. That line combines
 * the creation date and description with an expiry message when the credit has an expiration date.
 * The currency code is set by the activity and falls back to a default resource string when it is
 * null. Rows reuse recycled views through a tagged `ViewHolder`.
 */
package com.rentadex.android.prod.activity.credits;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.SupportListAdapter;
import com.rentadex.android.prod.model.Credit;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.StringFormatUtils;

import java.util.Calendar;
import java.util.List;

/*
  Adapter for the list of account credits
 */
public final class CreditsListAdapter extends SupportListAdapter<Credit> {


  /**
   * Set by the activity after construction; `getView` substitutes the default currency when it is
   * still null.
   */
  public String isoCurrencyCode;

  public CreditsListAdapter(Context context, int resource, List<Credit> objects) {
    super(context, resource, objects);
  }

  @Override
  public boolean areAllItemsEnabled() {
    return true;
  }

  @Override
  public boolean isEnabled(int position) {
    return true;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // assign default currency just in case
    if(isoCurrencyCode == null) {
      isoCurrencyCode = getContext().getResources().getString(R.string.default_currency_iso_code);
    }

    ViewHolder holder;
    // A recycled view without a `ViewHolder` tag is inflated anew instead of being cast.
    if (convertView == null || convertView.getTag() == null) {

      // `layoutInflater` and `resourceId` are inherited fields that the activity assigns before
      // the list is attached.
      convertView = layoutInflater.inflate(resourceId, parent, false);
      holder = new ViewHolder();
      holder.credits = convertView.findViewById(R.id.credits);
      holder.description = convertView.findViewById(R.id.description);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Transfer all the data into the views
    Credit credit = getItem(position);
    // This stays empty when the credit has no expiration date, so the description then carries no
    // expiry text.
    String expirationDate = "";
    if (credit.getExpirationDate() != null) {
      Calendar now = Calendar.getInstance();
      // A date later than now uses the "expires" message; a date equal to or before now uses
      // "expired".
      int expirationText = credit.getExpirationDate().compareTo(now.getTime()) > 0
          ? R.string.credits_expires_message
          : R.string.credits_expired_message;
      expirationDate = getContext().getResources().getString(
          expirationText,
          DateUtils.formatMediumDate(credit.getExpirationDate()));
    }
    holder.credits.setText(StringFormatUtils.formatPrice(credit.getAmount(), getContext(), isoCurrencyCode));
    // The inner string joins the medium creation date with the description, and the outer string
    // appends the expiry text.
    holder.description.setText(
        getContext().getString(R.string.credits_list_description,
            getContext().getString(R.string.credits_date_and_description,
                DateUtils.formatMediumDate(credit.getCreationDate()),
                credit.getDescription()),
            expirationDate));
    return convertView;
  }

  //<editor-fold desc="View Holder">

  /* Holds all the views during recycling for the adapter */
  public static final class ViewHolder {

    public TextView credits;

    public TextView description;
  }
  //</editor-fold>

}
