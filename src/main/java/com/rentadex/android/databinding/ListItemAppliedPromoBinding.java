/*
 * Inflates and binds a row that shows an applied promo code as a label, a name and a value inside
 * a LinearLayout. The static inflate both creates the view tree and looks up the three text views,
 * so callers get either a complete binding or an exception.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ListItemAppliedPromoBinding implements ViewBinding {
    public final TextView promoCodeLabel;
    public final TextView promoCodeName;
    public final TextView promoCodeValue;
    public final LinearLayout rootView;

    /**
     * The parent is used only so the inflater can give the new row fitting layout params.
     * attachToRoot is false, so the caller still has to add getRoot to a container itself.
     */
    public static ListItemAppliedPromoBinding inflate(LayoutInflater inflater, LinearLayout parent) {
        View view = inflater.inflate(R.layout.list_item_applied_promo, parent, false);
        // missingId is updated just before each lookup, so when one of the nested ifs fails,
        // control falls through to the throw holding the id that was not found.
        int missingId = R.id.promo_code_label;
        TextView promoCodeLabel = (TextView) ViewBindings.findChildViewById(view, R.id.promo_code_label);
        if (promoCodeLabel != null) {
            missingId = R.id.promo_code_name;
            TextView promoCodeName = (TextView) ViewBindings.findChildViewById(view, R.id.promo_code_name);
            if (promoCodeName != null) {
                missingId = R.id.promo_code_value;
                TextView promoCodeValue = (TextView) ViewBindings.findChildViewById(view, R.id.promo_code_value);
                if (promoCodeValue != null) {
                    return new ListItemAppliedPromoBinding((LinearLayout) view, promoCodeLabel, promoCodeName, promoCodeValue);
                }
            }
        }
        // This is reached only when some lookup returned null. For instance, a missing
        // promo_code_value leaves missingId at that id, and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public ListItemAppliedPromoBinding(LinearLayout rootView, TextView promoCodeLabel, TextView promoCodeName, TextView promoCodeValue) {
        this.rootView = rootView;
        this.promoCodeLabel = promoCodeLabel;
        this.promoCodeName = promoCodeName;
        this.promoCodeValue = promoCodeValue;
    }
}
