/*
 * Looks up the line-items and title text views inside source by id and type and stores them on the
 * target card. unbind clears both fields.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class WhyWeLikeItContentView_ViewBinding implements Unbinder {
    private WhyWeLikeItContentView target;

    public WhyWeLikeItContentView_ViewBinding(WhyWeLikeItContentView target, View source) {
        this.target = target;

        // Fails if a view is missing or is not a TextView, and the quoted text names the field in
        // that error.
        target.lineItemsTextView = Utils.findRequiredViewAsType(source, R.id.lineItems, "field 'lineItemsTextView'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        WhyWeLikeItContentView target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lineItemsTextView = null;
        target.title = null;
    }
}
