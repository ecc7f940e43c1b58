/*
 * Binds the email setup fragment's two headers, the email input and its layout, and the add-email
 * button from a source view, and sends button clicks to onDoneClicked. unbind nulls the five
 * fields and then detaches the button's listener through the saved view.
 */
package com.rentadex.android.prod.activity.profiles;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rentadex.android.prod.R;

public class ProfileEmailFragment_ViewBinding implements Unbinder {
  private ProfileEmailFragment target;

  /**
   * Saved reference to the add_email_button view. unbind needs it because target.doneButton is
   * already null by the time the listener is removed.
   */
  private View view7f09008f;

  public ProfileEmailFragment_ViewBinding(final ProfileEmailFragment target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.profiles_setup_header, "field 'header'", TextView.class);
    target.secondaryHeader = Utils.findRequiredViewAsType(source, R.id.profiles_setup_secondary_header, "field 'secondaryHeader'", TextView.class);
    target.emailContainer = Utils.findRequiredViewAsType(source, R.id.email_container, "field 'emailContainer'", TextInputLayout.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'emailInput'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.add_email_button, "field 'doneButton' and method 'onDoneClicked'");
    target.doneButton = Utils.castView(view, R.id.add_email_button, "field 'doneButton'", Button.class);
    view7f09008f = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
    // with the previous one, so rapid repeated taps reach onDoneClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileEmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.secondaryHeader = null;
    target.emailContainer = null;
    target.emailInput = null;
    target.doneButton = null;

    view7f09008f.setOnClickListener(null);
    view7f09008f = null;
  }
}
