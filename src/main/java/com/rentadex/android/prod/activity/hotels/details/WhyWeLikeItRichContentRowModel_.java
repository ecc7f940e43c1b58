/*
 * Extends the row model with chainable setters and Epoxy's checks that a model is not changed
 * after it is added to a controller or while it is bound. Equality and hash code cover the two
 * text attributes and whether each listener is set, which lets Epoxy's diffing tell changed rows
 * from unchanged ones.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.rentadex.android.prod.R;

public class WhyWeLikeItRichContentRowModel_ extends WhyWeLikeItRichContentRowModel implements GeneratedModel<WhyWeLikeItRichContentView> {
  /**
   * Listener fields that no shown method sets; they only count, as present or absent, in equals
   * and hashCode.
   */
  private OnModelBoundListener<WhyWeLikeItRichContentRowModel_, WhyWeLikeItRichContentView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<WhyWeLikeItRichContentRowModel_, WhyWeLikeItRichContentView> onModelUnboundListener_epoxyGeneratedModel;

  public WhyWeLikeItRichContentRowModel_() {
    super();
  }

  @Override
  public final void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state when it is added, so the bind hooks below can report any later
    // change.
    addWithDebugValidation(controller);
  }

  @Override
  protected final int getDefaultLayout() {
    return R.layout.why_we_like_it_rich_content_row_layout;
  }

  @Override
  public final void handlePreBind(EpoxyViewHolder holder, WhyWeLikeItRichContentView object, final int position) {
    // Runs before bind and fails with this message if an attribute changed after the model was
    // added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public final void handlePostBind(WhyWeLikeItRichContentView object, int position) {
    // The same check after bind catches a bind method that changes the model it is binding.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public final void unbind(WhyWeLikeItRichContentView object) {
    super.unbind(object);
  }

  public final WhyWeLikeItRichContentRowModel_ whyWeLikeItIconUrl(
      String whyWeLikeItIconUrl) {
    // onMutation must run before the assignment, so that Epoxy can reject the change if this model
    // is already in use.
    onMutation();
    super.whyWeLikeItIconUrl = whyWeLikeItIconUrl;
    return this;
  }

  public final WhyWeLikeItRichContentRowModel_ whyWeLikeItDescription(
      String whyWeLikeItDescription) {
    onMutation();
    super.whyWeLikeItDescription = whyWeLikeItDescription;
    return this;
  }

  @Override
  public final EpoxyModel id(long id) {
    // Returns the plain model type, unlike the CharSequence overload, so a chain that starts with
    // this call loses the row-specific setters.
    super.id(id);
    return this;
  }

  @Override
  public final WhyWeLikeItRichContentRowModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof WhyWeLikeItRichContentRowModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    WhyWeLikeItRichContentRowModel_ that = (WhyWeLikeItRichContentRowModel_) o;
    // Listeners are compared only by whether each is set, not by identity, so two models with
    // different lambdas can still be equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe comparison: two null URLs are equal, and a null against a non-null URL is not.
    if (whyWeLikeItIconUrl != null ? !whyWeLikeItIconUrl.equals(that.whyWeLikeItIconUrl) : that.whyWeLikeItIconUrl != null) {
      return false;
    }
    if (whyWeLikeItDescription != null ? !whyWeLikeItDescription.equals(that.whyWeLikeItDescription) : that.whyWeLikeItDescription != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each part is folded in with the factor 31, with the same fields as equals, so equal models
    // always give equal hashes.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (whyWeLikeItIconUrl != null ? whyWeLikeItIconUrl.hashCode() : 0);
    result = 31 * result + (whyWeLikeItDescription != null ? whyWeLikeItDescription.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WhyWeLikeItRichContentRowModel_{"
        + "whyWeLikeItIconUrl=" + whyWeLikeItIconUrl
        + ", whyWeLikeItDescription=" + whyWeLikeItDescription
        + "}" + super.toString();
  }
}
