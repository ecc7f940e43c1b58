package lib.android.paypal.com.magnessdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the favorites screen's no-results block; its root is the only view the screen
 * uses.
 */
public final class MagnesResult implements ViewBinding {
  @NonNull
  public final View paypalclientmetadataid;

  public MagnesResult(@NonNull View paypalclientmetadataid) {
    this.paypalclientmetadataid = paypalclientmetadataid;
  }

  @Override
  @NonNull
  public View getRoot() {
    return paypalclientmetadataid;
  }

  @NonNull
  public static MagnesResult bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new MagnesResult(rootView);
  }
}
