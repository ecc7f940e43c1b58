/*
 * Binds the name setup fragment's headers, the name input and its layout from a source view, and
 * connects add_name_button to saveNameButtonClick. The button is not stored on the fragment. The
 * only reference kept is view7f09009b, which unbind uses to detach the listener.
 */
package com.rentadex.android.prod.activity.profiles;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.rentadex.android.prod.R;

public class ProfileNameFragment_ViewBinding implements Unbinder {
  private ProfileNameFragment target;

  private View view7f09009b;

  public ProfileNameFragment_ViewBinding(final ProfileNameFragment target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.profiles_setup_header, "field 'header'", TextView.class);
    target.secondaryText = Utils.findRequiredViewAsType(source, R.id.profiles_setup_secondary_header, "field 'secondaryText'", TextView.class);
    target.nameContainer = Utils.findRequiredViewAsType(source, R.id.name_container, "field 'nameContainer'", TextInputLayout.class);
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'nameInput'", EditText.class);
    // The button is looked up only to attach the click handler, so there is no castView and any
    // View type is accepted.
    view = Utils.findRequiredView(source, R.id.add_name_button, "method 'saveNameButtonClick'");
    view7f09009b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.saveNameButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.secondaryText = null;
    target.nameContainer = null;
    target.nameInput = null;

    // Once the listener is cleared, it no longer holds target, so the button no longer keeps the
    // fragment reachable.
    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
  }
}
