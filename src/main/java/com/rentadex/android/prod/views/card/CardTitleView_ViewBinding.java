/*
 * ButterKnife binding that fills CardTitleView's titleView from the section_title TextView and
 * clears it again on unbind.
 */
package com.rentadex.android.prod.views.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class CardTitleView_ViewBinding implements Unbinder {
  private CardTitleView target;

  public CardTitleView_ViewBinding(CardTitleView target, View view) {
    this.target = target;

    // This throws if the id is absent or the view is not a TextView.
    target.titleView = Utils.findRequiredViewAsType(view, R.id.section_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    CardTitleView target = this.target;
    // A second unbind throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
