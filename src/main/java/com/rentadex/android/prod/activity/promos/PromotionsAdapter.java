/*
 * List adapter that renders promo codes into recycled rows, each showing a state-aware title,
 * description, optional validity and terms link, and an apply or remove button. Row children are
 * cached in a view holder stored as the row's tag, so every bind must reset whatever it changes.
 * The caller passes its selected index in its own numbering plus an offset; the adapter works in
 * list positions and converts back when a tap ends the hosting activity with result 3001 and the
 * before and after indices as Intent extras.
 */
package com.rentadex.android.prod.activity.promos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.android.prod.util.AccessibilityRole;
import com.rentadex.android.prod.util.AccessibilityUtilsKt;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.webview.models.WebUrlKt;

import java.util.List;

public final class PromotionsAdapter extends BaseAdapter {
    public final Activity mActivity;
    /**
     * Only the value 1 makes the apply button visible and clickable.
     */
    public final int mCallerId;
    public final Context mContext;
    /**
     * Result Intent supplied by the caller; the click handler adds extras to it and hands it to
     * setResult.
     */
    public final Intent mData;
    public final int mIndexOffset;
    public final List<PromoCode> mPromoCodes;
    /**
     * Caller's selected index already shifted into list positions, so it can be compared with
     * getView's position directly.
     */
    public final int mSelectedPromoCodeIndexBeforeChange;

    public final class PromoCodeViewHolder {
        public TextView mPromoCodeApply;
        public TextView mPromoCodeDescription;
        public TextView mPromoCodeLabel;
        public TextView mPromoCodeTerms;
        public TextView mPromoCodeValidity;
    }

    public PromotionsAdapter(final FragmentActivity activity, final int callerId, List<PromoCode> promoCodes, final int selectedPromoCodeIndex, final int indexOffset, Intent data) {
        this.mActivity = activity;
        this.mContext = activity.getBaseContext();
        this.mCallerId = callerId;
        this.mPromoCodes = promoCodes;
        // Example: selected 3 with offset 2 gives local 1; a caller's -1 with offset 2 gives -3,
        // which matches no row, so no row shows the remove label.
        this.mSelectedPromoCodeIndexBeforeChange = selectedPromoCodeIndex - indexOffset;
        this.mIndexOffset = indexOffset;
        this.mData = data;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.mPromoCodes.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(final int i) {
        return this.mPromoCodes.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(final int i) {
        // The position doubles as the id, so ids change whenever the list contents shift.
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final PromoCode promoCode = this.mPromoCodes.get(i);
        final Context context = this.mContext;
        PromoCodeViewHolder promoCodeViewHolder;
        // No view to recycle: inflate a row, look up each child once, set fonts and the
        // accessibility role, and keep the holder on the row as its tag.
        if (view == null) {
            promoCodeViewHolder = new PromoCodeViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_promotion, viewGroup, false);
            promoCodeViewHolder.mPromoCodeLabel = view.findViewById(R.id.list_item_promo_code_label);
            promoCodeViewHolder.mPromoCodeLabel.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            promoCodeViewHolder.mPromoCodeApply = view.findViewById(R.id.list_item_promo_code_apply);
            promoCodeViewHolder.mPromoCodeApply.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            promoCodeViewHolder.mPromoCodeTerms = view.findViewById(R.id.list_item_promo_code_terms);
            promoCodeViewHolder.mPromoCodeTerms.setTypeface(FontManager.getRobotoLight());
            promoCodeViewHolder.mPromoCodeValidity = view.findViewById(R.id.list_item_promo_code_validity);
            promoCodeViewHolder.mPromoCodeValidity.setTypeface(FontManager.getRobotoLight());
            promoCodeViewHolder.mPromoCodeDescription = view.findViewById(R.id.list_item_promo_code_description);
            promoCodeViewHolder.mPromoCodeDescription.setTypeface(FontManager.getRobotoLight());
            AccessibilityUtilsKt.setAccessibilityRole(view, AccessibilityRole.Label);
            view.setTag(promoCodeViewHolder);
        } else {
            // Reused row: the holder saved at creation gives the children without new lookups.
            promoCodeViewHolder = (PromoCodeViewHolder) view.getTag();
        }
        // getState() is dereferenced directly, so each PromoCode needs a non-null state; the three
        // known states wrap the title in a state-specific format string, anything else shows the
        // bare title.
        if (promoCode.getState().equals("redeemed")) {
            promoCodeViewHolder.mPromoCodeLabel.setText(String.format(context.getString(R.string.promotions_state_redeemed), promoCode.getTitle()));
        } else if (promoCode.getState().equals("used")) {
            promoCodeViewHolder.mPromoCodeLabel.setText(String.format(context.getString(R.string.promotions_state_used), promoCode.getTitle()));
        } else if (promoCode.getState().equals("expired")) {
            promoCodeViewHolder.mPromoCodeLabel.setText(String.format(context.getString(R.string.promotions_state_expired), promoCode.getTitle()));
        } else {
            promoCodeViewHolder.mPromoCodeLabel.setText(promoCode.getTitle());
        }
        promoCodeViewHolder.mPromoCodeDescription.setText(promoCode.getDescription());
        // Validity is shown only when non-empty and hidden otherwise, which also undoes a previous
        // bind's visibility on a recycled row.
        if (!TextUtils.isEmpty(promoCode.getValidity())) {
            promoCodeViewHolder.mPromoCodeValidity.setText(promoCode.getValidity());
            promoCodeViewHolder.mPromoCodeValidity.setVisibility(View.VISIBLE);
        } else {
            promoCodeViewHolder.mPromoCodeValidity.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(promoCode.getTermsUrl())) {
            promoCodeViewHolder.mPromoCodeTerms.setText(context.getString(R.string.promotions_terms));
            promoCodeViewHolder.mPromoCodeTerms.setVisibility(View.VISIBLE);
            promoCodeViewHolder.mPromoCodeTerms.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View clickedView) {
                    // The URL is read again at tap time and the tap is ignored if it is null then.
                    if (promoCode.getTermsUrl() == null) {
                        return;
                    }
                    WebUrlKt.toWebUrl(promoCode.getTermsUrl()).launch(mActivity, mContext.getString(R.string.promotions_terms));
                }
            });
        } else {
            // Text is cleared, not just hidden, because the redeemed branch below decides
            // visibility from whether this text is empty.
            promoCodeViewHolder.mPromoCodeTerms.setText("");
            promoCodeViewHolder.mPromoCodeTerms.setVisibility(View.GONE);
        }
        // The row whose position matches the stored selection offers removal; every other row
        // offers to apply.
        if (this.mSelectedPromoCodeIndexBeforeChange == i) {
            promoCodeViewHolder.mPromoCodeApply.setText(context.getString(R.string.promotions_apply_remove));
        } else {
            promoCodeViewHolder.mPromoCodeApply.setText(context.getString(R.string.promotions_apply));
        }
        // The position is kept on the button so the click handler reads which row was tapped from
        // the view itself.
        promoCodeViewHolder.mPromoCodeApply.setTag(Integer.valueOf(i));
        if (this.mCallerId != 1) {
            promoCodeViewHolder.mPromoCodeApply.setVisibility(View.GONE);
        } else {
            promoCodeViewHolder.mPromoCodeApply.setVisibility(View.VISIBLE);
            promoCodeViewHolder.mPromoCodeApply.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View clickedView) {
                    int tappedIndex = (Integer) clickedView.getTag();
                    int indexBefore = mSelectedPromoCodeIndexBeforeChange;
                    // Tapping the already selected code removes it (-1)
                    int indexAfter = indexBefore == tappedIndex ? -1 : tappedIndex + mIndexOffset;
                    // Converts back to the caller's space. With offset 2, local 1 becomes 3, and
                    // a caller's -1 comes back as -1, meaning nothing was selected.
                    int indexBeforeWithOffset = indexBefore + mIndexOffset;
                    // Both extras are in caller numbering: with offset 2, row 0 selected and row 1
                    // tapped send 2 before and 3 after.
                    mData.putExtra("SELECTED_PROMO_CODE_INDEX_BEFORE_CHANGE", indexBeforeWithOffset);
                    mData.putExtra("SELECTED_PROMO_CODE_INDEX_AFTER_CHANGE", indexAfter);
                    // Result code 3001 with the filled Intent goes back to the caller before the
                    // activity closes.
                    mActivity.setResult(3001, mData);
                    mActivity.finish();
                }
            });
        }
        // Any state other than redeemed disables the text views and hides terms even when a terms
        // URL exists; redeemed re-enables them.
        if (!promoCode.getState().equals("redeemed")) {
            promoCodeViewHolder.mPromoCodeLabel.setEnabled(false);
            promoCodeViewHolder.mPromoCodeDescription.setEnabled(false);
            promoCodeViewHolder.mPromoCodeValidity.setEnabled(false);
            promoCodeViewHolder.mPromoCodeTerms.setEnabled(false);
            promoCodeViewHolder.mPromoCodeTerms.setVisibility(View.GONE);
        } else {
            promoCodeViewHolder.mPromoCodeLabel.setEnabled(true);
            promoCodeViewHolder.mPromoCodeDescription.setEnabled(true);
            promoCodeViewHolder.mPromoCodeValidity.setEnabled(true);
            promoCodeViewHolder.mPromoCodeTerms.setEnabled(true);
            // Terms come back only if the terms branch above set non-empty text, which happens
            // only when a terms URL is present.
            if (!TextUtils.isEmpty(promoCodeViewHolder.mPromoCodeTerms.getText())) {
                promoCodeViewHolder.mPromoCodeTerms.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
