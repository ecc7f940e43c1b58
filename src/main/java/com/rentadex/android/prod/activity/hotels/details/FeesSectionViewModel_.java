/*
 * An Epoxy model for FeesSectionView that uses the hotel_details_fees layout and adds chainable
 * setters plus value equality. Each setter calls onMutation before changing state, so Epoxy can
 * detect a model altered after it was added to a controller. addTo runs debug validation, and the
 * pre-bind and post-bind hooks check that state is unchanged since the model was added. equals and
 * hashCode compare the mandatory and optional fees by value but check only whether a click
 * listener is present. unbind detaches the optional-fees link listener.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

/**
 * GENERATED. WARNING! DO NOT MANUALLY MODIFY THIS CLASS.
 */
public final class FeesSectionViewModel_ extends FeesSectionViewModel
    implements GeneratedModel<FeesSectionView> {

    public FeesSectionViewModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, FeesSectionView dataBinding, final int position) {
        // Fails the bind if a setter ran after the model was added to the controller.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    @Override
    public void handlePostBind(FeesSectionView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(FeesSectionView dataBinding) {
        if (dataBinding != null) {
            // Clears the link's listener so a recycled view does not keep invoking, or holding,
            // the previous model's listener.
            dataBinding.getViewBinding().optionalFeesLink.setOnClickListener(null);
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.hotel_details_fees;
    }

    @Override
    public FeesSectionViewModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public FeesSectionViewModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    public FeesSectionViewModel_ mandatoryFees(com.rentadex.android.prod.model.MandatoryFees mandatoryFees) {
        // onMutation must run before the field changes, while the model is still in its added
        // state.
        onMutation();
        setMandatoryFees(mandatoryFees);
        return this;
    }

    public FeesSectionViewModel_ optionalFees(com.rentadex.android.prod.model.OptionalFees optionalFees) {
        onMutation();
        setOptionalFees(optionalFees);
        return this;
    }

    public FeesSectionViewModel_ optionalFeesClickListener(android.view.View.OnClickListener optionalFeesClickListener) {
        onMutation();
        setOptionalFeesClickListener(optionalFeesClickListener);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FeesSectionViewModel_)) return false;
        if (!super.equals(o)) return false;
        FeesSectionViewModel_ that = (FeesSectionViewModel_) o;
        if ((getMandatoryFees() != null ? !getMandatoryFees().equals(that.getMandatoryFees()) : that.getMandatoryFees() != null)) {
            return false;
        }
        if ((getOptionalFees() != null ? !getOptionalFees().equals(that.getOptionalFees()) : that.getOptionalFees() != null)) {
            return false;
        }
        // Listeners count as equal whenever both are set or both are null, so swapping one
        // listener for another is not treated as a change and does not trigger a rebind.
        return (getOptionalFeesClickListener() == null) == (that.getOptionalFeesClickListener() == null);
    }

    @Override
    public int hashCode() {
        // The fees then fold in with factor 31, and the listener adds only 1 or 0, matching the
        // presence-only check in equals.
        int result = 31 * 31 * super.hashCode();
        result = 31 * result + (getMandatoryFees() != null ? getMandatoryFees().hashCode() : 0);
        result = 31 * result + (getOptionalFees() != null ? getOptionalFees().hashCode() : 0);
        result = 31 * result + (getOptionalFeesClickListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FeesSectionViewModel_{" +
            "mandatoryFees=" + getMandatoryFees() +
            ", optionalFees=" + getOptionalFees() +
            ", optionalFeesClickListener=" + getOptionalFeesClickListener() +
            "}" + super.toString();
    }
}
