/*
 * Binds the expense setup fragment's two header texts and its expense list from a source view, and
 * nulls them in unbind. There are no click handlers, so unbind only clears fields.
 */
package com.rentadex.android.prod.activity.profiles;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class ProfileExpenseFragment_ViewBinding implements Unbinder {
  private ProfileExpenseFragment target;

  public ProfileExpenseFragment_ViewBinding(ProfileExpenseFragment target, View source) {
    this.target = target;

    // These two header ids are the same ones bound by the email, name and payment fragments, so
    // each of those layouts must provide them.
    target.header = Utils.findRequiredViewAsType(source, R.id.profiles_setup_header, "field 'header'", TextView.class);
    target.secondaryHeader = Utils.findRequiredViewAsType(source, R.id.profiles_setup_secondary_header, "field 'secondaryHeader'", TextView.class);
    target.expenseRecyclerView = Utils.findRequiredViewAsType(source, R.id.expense_recycler_view, "field 'expenseRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfileExpenseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.secondaryHeader = null;
    target.expenseRecyclerView = null;
  }
}
