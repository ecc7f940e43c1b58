/*
 * Links the row view's image and description fields to views found by id, and clears them again on
 * unbind.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class WhyWeLikeItRichContentView_ViewBinding implements Unbinder {
  private WhyWeLikeItRichContentView target;

  public WhyWeLikeItRichContentView_ViewBinding(WhyWeLikeItRichContentView target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, with the field name in the message.
    target.image = Utils.findRequiredViewAsType(source, R.id.why_we_like_it_image, "field 'image'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.why_we_like_it_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    WhyWeLikeItRichContentView target = this.target;
    // A second unbind throws, because the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.description = null;
  }
}
