/*
 * Lists the saved payment cards as radio rows, optionally followed by one Google Pay row. Row
 * positions below the card count map to cards; the one extra position maps to a shared
 * placeholder. Each row's checked state comes from the session's payment method. That method is
 * read at construction and reread on every `notifyDataSetChanged`, so the checks follow the
 * session.
 */
package com.rentadex.android.prod.activity.creditcard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.PaymentMethod;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.util.CreditCardHelper;
import com.rentadex.android.prod.views.checkable.CheckableLinearLayout;

import java.util.List;

/**
 * Default Adapter for credit cards list
 */
public final class PaymentTypeListAdapter extends BaseAdapter {

  /**
   * A shared placeholder returned by `getItem` for the trailing Google Pay row; it carries no card
   * data.
   */
  public static final PaymentType PAY_WITH_GOOGLE_DUMMY = new PaymentType();

  public LayoutInflater mInflater;
  public List<PaymentType> mPaymentTypes;
  public Context mContext;
  /**
   * Defaults to false and is not set by the constructor. When true it adds exactly one row after
   * the cards.
   */
  public boolean mShouldDisplayPayWithGoogle;
  public PaymentMethod mPaymentMethod;

  public PaymentTypeListAdapter(Context context, List<PaymentType> paymentTypes) {
    mContext = context;
    mInflater = LayoutInflater.from(context);
    mPaymentTypes = paymentTypes;
    mPaymentMethod = ((RentaDexApplication) context.getApplicationContext()).session.getPaymentMethod();
  }

  @Override
  public int getCount() {
    // For example, 3 cards with Google Pay enabled give 4 rows.
    return mPaymentTypes.size() + (mShouldDisplayPayWithGoogle ? 1 : 0);
  }

  @Override
  public Object getItem(int position) {
    if (position < mPaymentTypes.size()) {
      return mPaymentTypes.get(position);
    }

    // With 3 cards, position 3 returns the placeholder only if Google Pay is shown; any other
    // position past the cards throws.
    if (mShouldDisplayPayWithGoogle && position == mPaymentTypes.size()) {
      return PAY_WITH_GOOGLE_DUMMY;
    } else {
      throw new IndexOutOfBoundsException();
    }
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 is a card row and type 1 is the Google Pay row; this must agree with
    // `getViewTypeCount` returning 2.
    return position < mPaymentTypes.size() ? 0 : 1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    PaymentType paymentType = (PaymentType) getItem(position);

    ViewHolder holder = null;
    CheckableLinearLayout headerRowView;

    if (convertView == null) {
      headerRowView = (CheckableLinearLayout) mInflater.inflate(R.layout.payment_type_item,
          parent, false);
      holder = new ViewHolder();

      holder.mTitle = headerRowView.findViewById(R.id.title);
      holder.mRadioButton = headerRowView.findViewById(R.id.radioButton);

      headerRowView.setTag(holder);
    } else {
      headerRowView = (CheckableLinearLayout) convertView;
      holder = (ViewHolder) headerRowView.getTag();
      // A recycled row is restored to full opacity before it is rebound.
      convertView.setAlpha(1f);
    }

    switch (getItemViewType(position)) {
      case 0:

        holder.mTitle.setText(
            CreditCardHelper.getDisplayString(mContext, paymentType));

        Drawable drawable = CreditCardHelper.getPaymentLogo(mContext, paymentType);
        holder.mTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // A card is checked only when the session pays by credit card and this card is the
        // default, so at most the default card appears selected.
        headerRowView.setChecked(
            mPaymentMethod == PaymentMethod.CREDIT_CARD && paymentType.isDefault());
        break;
      case 1:
      default:
        holder.mTitle.setText(R.string.google_pay);

        Drawable googlePayLogo = mContext.getDrawable(R.drawable.ic_google_pay);
        holder.mTitle.setCompoundDrawablesWithIntrinsicBounds(googlePayLogo, null, null, null);

        headerRowView.setChecked(mPaymentMethod.isPayWithGoogle());
        break;
    }

    // The radio button mirrors the row's checked state, which was just set for either row type.
    holder.mRadioButton.setChecked(headerRowView.isChecked());

    return headerRowView;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public void notifyDataSetChanged() {
    // The payment method is refreshed before the base call so that the redraw it triggers reads
    // the current session choice.
    mPaymentMethod = ((RentaDexApplication) mContext.getApplicationContext())
        .session.getPaymentMethod();

    super.notifyDataSetChanged();
  }

  public static final class ViewHolder {
    public TextView mTitle;
    public RadioButton mRadioButton;
  }
}
