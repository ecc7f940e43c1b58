/*
 * Binds the icon image, emoji text and label views of an expense row into fields of an
 * ExpenseRowView, then clears them again; unbind may run only once.
 */
package com.rentadex.android.prod.activity.profiles.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class ExpenseRowView_ViewBinding implements Unbinder {
  private ExpenseRowView target;

  public ExpenseRowView_ViewBinding(ExpenseRowView target, View view) {
    this.target = target;

    // Each lookup throws if the ID is missing from the root view or the view has another type, so
    // a layout without these views fails at bind time.
    target.expenseIcon = Utils.findRequiredViewAsType(view, R.id.expense_icon, "field 'expenseIcon'", ImageView.class);
    target.expenseIconEmoji = Utils.findRequiredViewAsType(view, R.id.expense_icon_emoji, "field 'expenseIconEmoji'", TextView.class);
    target.expenseLabel = Utils.findRequiredViewAsType(view, R.id.expense_label, "field 'expenseLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpenseRowView target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expenseIcon = null;
    target.expenseIconEmoji = null;
    target.expenseLabel = null;
  }
}
