/*
 * Binds the profile confirmation fragment's account list, done button, and the views of its
 * connection error and loading state from a source view. Done button clicks go to onDoneClicked.
 * The click listener is attached before the error and progress views are looked up. unbind nulls
 * all eight fields and then detaches the listener through the saved view7f090275.
 */
package com.rentadex.android.prod.activity.profiles.confirmation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;

public class ProfileConfirmationFragment_ViewBinding implements Unbinder {
  private ProfileConfirmationFragment target;

  /**
   * The done button view, kept so unbind can still reach it after target.doneButton has been
   * nulled.
   */
  private View view7f090275;

  public ProfileConfirmationFragment_ViewBinding(final ProfileConfirmationFragment target,
      View source) {
    this.target = target;

    View view;
    target.accountList = Utils.findRequiredViewAsType(source, R.id.accounts_recycler_view, "field 'accountList'", RecyclerView.class);
    // This single lookup supplies both doneButton and the click target. castView throws
    // IllegalStateException if the view at finish_profile_confirmation_button is not a Button.
    view = Utils.findRequiredView(source, R.id.finish_profile_confirmation_button, "field 'doneButton' and method 'onDoneClicked'");
    target.doneButton = Utils.castView(view, R.id.finish_profile_confirmation_button, "field 'doneButton'", Button.class);
    view7f090275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onDoneClicked();
      }
    });
    // connectionContainer must be a ScrollView. Each of the next five lookups likewise throws if
    // its id is missing or its view has the wrong class.
    target.connectionContainer = Utils.findRequiredViewAsType(source, R.id.connection_container, "field 'connectionContainer'", ScrollView.class);
    target.errorImageView = Utils.findRequiredViewAsType(source, R.id.no_connection_image, "field 'errorImageView'", ImageView.class);
    target.errorTitleView = Utils.findRequiredViewAsType(source, R.id.no_connection_title, "field 'errorTitleView'", TextView.class);
    target.errorMessageView = Utils.findRequiredViewAsType(source, R.id.empty_view_text, "field 'errorMessageView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // tryAgainText is bound only as a TextView. No click handler is attached to it here.
    target.tryAgainText = Utils.findRequiredViewAsType(source, R.id.btn_try_again, "field 'tryAgainText'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileConfirmationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountList = null;
    target.doneButton = null;
    target.connectionContainer = null;
    target.errorImageView = null;
    target.errorTitleView = null;
    target.errorMessageView = null;
    target.progressBar = null;
    target.tryAgainText = null;

    // This runs last, after doneButton is nulled, so it uses the saved view rather than the field
    // to remove the listener and its reference to the fragment.
    view7f090275.setOnClickListener(null);
    view7f090275 = null;
  }
}
