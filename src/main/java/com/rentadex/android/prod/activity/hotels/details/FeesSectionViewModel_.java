package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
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
        // The model is registered first, then checked for changes made after adding.
        controller.addInternal(this);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, FeesSectionView dataBinding, final int position) {
        // Throws if a field that feeds the model's hash changed after addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

        // A wrapped listener is bound to this holder and view so that a click can reach this model
        // and its position.
        if (optionalFeesClickListener instanceof WrappedEpoxyModelClickListener) {
            ((WrappedEpoxyModelClickListener) optionalFeesClickListener)
                    .bind(holder, dataBinding);
        }
    }

    @Override
    public void handlePostBind(FeesSectionView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(FeesSectionView dataBinding) {
        if (dataBinding != null) {
            // Clears the link's listener so a recycled view can't fire this model's callback.
            dataBinding.viewBinding.optionalFeesLink.setOnClickListener(null);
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
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FeesSectionViewModel_)) return false;
        if (!super.equals(o)) return false;
        FeesSectionViewModel_ that = (FeesSectionViewModel_) o;
        if ((mandatoryFees != null ? !mandatoryFees.equals(that.mandatoryFees) : that.mandatoryFees != null)) {
            return false;
        }
        if ((optionalFees != null ? !optionalFees.equals(that.optionalFees) : that.optionalFees != null)) {
            return false;
        }
        // Click listeners are compared only by presence, not by identity. A new listener instance
        // on each build therefore does not count as a model change.
        return (optionalFeesClickListener == null) == (that.optionalFeesClickListener == null);
    }

    @Override
    public int hashCode() {
        int result = 31 * 31 * super.hashCode();
        result = 31 * result + (mandatoryFees != null ? mandatoryFees.hashCode() : 0);
        result = 31 * result + (optionalFees != null ? optionalFees.hashCode() : 0);
        // Matches equals: the listener adds only 1 or 0 to the hash.
        result = 31 * result + (optionalFeesClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FeesSectionViewModel_{" +
            "mandatoryFees=" + mandatoryFees +
            ", optionalFees=" + optionalFees +
            ", optionalFeesClickListener=" + optionalFeesClickListener +
            "}" + super.toString();
    }
}
