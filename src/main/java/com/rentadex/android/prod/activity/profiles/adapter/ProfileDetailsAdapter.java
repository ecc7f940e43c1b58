/*
 * Shows one row per ProfileDetailsItem in a RecyclerView, with the attribute's label string and
 * the item's value, and turns a tap on a row into a new ProfileArguments handed to the presenter's
 * contract listener. onCreateViewHolder inflates each row and caches its two TextViews in
 * ProfileDetailsViewHolder, and onBindViewHolder fills them and attaches the click handler. The
 * handler picks a branch by the attribute's ordinal and copies every field of the presenter's
 * current ProfileArguments. It replaces the one field the row edits, sets a fixed int argument,
 * and passes the copy to onDoneClicked. The listener and item list are public fields that must be
 * set before the RecyclerView binds.
 */
package com.rentadex.android.prod.activity.profiles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.account.IProfileArgumentContract;
import com.rentadex.android.prod.activity.profiles.ProfileArguments;
import com.rentadex.android.prod.activity.profiles.model.ProfileDetailsItem;
import com.rentadex.android.prod.model.ExpenseMethod;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.presenters.ProfileDetailsPresenter;
import com.rentadex.android.prod.views.IProfileDetailsView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must hold a ProfileDetailsPresenter, because the click handler casts it to one; a null value
     * only fails at the first tap.
     */
    public OnProfileDetailItemClickListener listener;
    /**
     * Raw list whose elements are cast to ProfileDetailsItem on bind; it is read directly, so a
     * caller that replaces or mutates it must also notify the adapter.
     */
    public ArrayList profileDetailsItems;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Throws NullPointerException if profileDetailsItems has not been assigned yet.
        return this.profileDetailsItems.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ProfileDetailsItem profileDetailsItem = (ProfileDetailsItem) this.profileDetailsItems.get(i);
        ProfileDetailsViewHolder profileDetailsViewHolder = (ProfileDetailsViewHolder) viewHolder;
        profileDetailsViewHolder.label.setText(profileDetailsItem.attribute.getStringRes());
        profileDetailsViewHolder.subtext.setText(profileDetailsItem.value);
        // Rows whose state is 1 get no click listener in this method; every other state makes the
        // row tappable.
        if (profileDetailsItem.state != 1) {
            profileDetailsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    // The cast throws ClassCastException for any listener that is not a
                    // ProfileDetailsPresenter.
                    ProfileDetailsPresenter presenter = (ProfileDetailsPresenter) ProfileDetailsAdapter.this.listener;
                    // getClass() dereferences presenter, so a null listener throws
                    // NullPointerException here before any arguments are built.
                    presenter.getClass();
                    // Ordinal 0 edits the email, 1 the expense method, 2 the payment type and 3
                    // the team name; any other ordinal falls through and calls nothing.
                    int ordinal = profileDetailsItem.attribute.ordinal();
                    IProfileArgumentContract contractListener = presenter.contractListener;
                    if (ordinal != 0) {
                        String chosenPaymentId = null;
                        if (ordinal != 1) {
                            if (ordinal == 2) {
                                // Linear search for the entry whose id equals chosenPaymentTypeId:
                                // with ids "a" and "b" and a chosen id "b" the result is "b",
                                // while a chosen id "c" matches nothing and leaves chosenPaymentId
                                // null.
                                Iterator<PaymentType> iterator = presenter.profileArguments.paymentTypes.iterator();
                                while (true) {
                                    if (iterator.hasNext()) {
                                        PaymentType type = iterator.next();
                                        if (type.getId().equals(presenter.profileArguments.chosenPaymentTypeId)) {
                                            chosenPaymentId = type.getId();
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                ProfileArguments profileArguments = presenter.profileArguments;
                                // Throws NullPointerException if the presenter holds no arguments
                                // yet.
                                Intrinsics.checkNotNullParameter(profileArguments, "profileArguments");
                                // toMutableList builds a new list, so the new ProfileArguments
                                // does not share the old updatedAttributes list.
                                List list = CollectionsKt.toList(CollectionsKt.toMutableList((Collection) profileArguments.updatedAttributes));
                                // Every field is carried over except the payment id, which is the
                                // matched id or null, and the int argument, which this branch sets
                                // to 4.
                                contractListener.onDoneClicked(new ProfileArguments(chosenPaymentId, profileArguments.chosenTeamProfileId, profileArguments.customerTeamId, profileArguments.email, profileArguments.errorMessage, profileArguments.expenseMethod, profileArguments.mode, 4, profileArguments.paymentTypes, profileArguments.profileType, profileArguments.startingStep, profileArguments.status, profileArguments.teamId, profileArguments.teamMemberCount, profileArguments.teamName, list));
                            } else if (ordinal != 3) {
                            } else {
                                ProfileArguments profileArguments = presenter.profileArguments;
                                Intrinsics.checkNotNullParameter(profileArguments, "profileArguments");
                                List list = CollectionsKt.toList(CollectionsKt.toMutableList((Collection) profileArguments.updatedAttributes));
                                // The edited value becomes the team name
                                contractListener.onDoneClicked(new ProfileArguments(profileArguments.chosenPaymentTypeId, profileArguments.chosenTeamProfileId, profileArguments.customerTeamId, profileArguments.email, profileArguments.errorMessage, profileArguments.expenseMethod, profileArguments.mode, 6, profileArguments.paymentTypes, profileArguments.profileType, profileArguments.startingStep, profileArguments.status, profileArguments.teamId, profileArguments.teamMemberCount, profileDetailsItem.value, list));
                            }
                        } else {
                            // The row's displayed value is matched against the same strings the
                            // view resolves for the two method keys, so the label and the key stay
                            // in step.
                            String expensifyLabel = ((IProfileDetailsView) presenter.getView()).getString(ExpenseMethod.getMethodResource("Expensify"));
                            String noneLabel = ((IProfileDetailsView) presenter.getView()).getString(ExpenseMethod.getMethodResource("None"));
                            ProfileArguments profileArguments = presenter.profileArguments;
                            Intrinsics.checkNotNullParameter(profileArguments, "profileArguments");
                            List mutableList = CollectionsKt.toMutableList((Collection) profileArguments.updatedAttributes);
                            String value = profileDetailsItem.value;
                            // Map the displayed label back to the expense method key
                            String expenseMethod;
                            if (expensifyLabel.equals(value)) {
                                expenseMethod = "Expensify";
                            } else if (noneLabel.equals(value)) {
                                expenseMethod = "None";
                            } else {
                                // Any other displayed value, including null, sets no expense
                                // method, because equals on a label never matches null.
                                expenseMethod = null;
                            }
                            List list = CollectionsKt.toList(mutableList);
                            // Only the expense method and the int argument, 3 here, differ from
                            // the current arguments.
                            contractListener.onDoneClicked(new ProfileArguments(profileArguments.chosenPaymentTypeId, profileArguments.chosenTeamProfileId, profileArguments.customerTeamId, profileArguments.email, profileArguments.errorMessage, expenseMethod, profileArguments.mode, 3, profileArguments.paymentTypes, profileArguments.profileType, profileArguments.startingStep, profileArguments.status, profileArguments.teamId, profileArguments.teamMemberCount, profileArguments.teamName, list));
                        }
                    } else {
                        ProfileArguments profileArguments = presenter.profileArguments;
                        Intrinsics.checkNotNullParameter(profileArguments, "profileArguments");
                        List list = CollectionsKt.toList(CollectionsKt.toMutableList((Collection) profileArguments.updatedAttributes));
                        // The edited value becomes the email
                        contractListener.onDoneClicked(new ProfileArguments(profileArguments.chosenPaymentTypeId, profileArguments.chosenTeamProfileId, profileArguments.customerTeamId, profileDetailsItem.value, profileArguments.errorMessage, profileArguments.expenseMethod, profileArguments.mode, 2, profileArguments.paymentTypes, profileArguments.profileType, profileArguments.startingStep, profileArguments.status, profileArguments.teamId, profileArguments.teamMemberCount, profileArguments.teamName, list));
                    }
                }
            });
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; passing
        // the parent still lets the row's layout params apply.
        return new ProfileDetailsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.profile_data_row_layout, viewGroup, false));
    }

    /**
     * Declares no methods; the click handler casts the instance to ProfileDetailsPresenter to
     * reach its state.
     */
    public interface OnProfileDetailItemClickListener {
    }

    /**
     * Looks up the two TextViews once per inflated row, so each bind reuses them instead of
     * calling findViewById again.
     */
    public static final class ProfileDetailsViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final TextView subtext;

        public ProfileDetailsViewHolder(View view) {
            super(view);
            this.label = view.findViewById(R.id.label);
            this.subtext = view.findViewById(R.id.subtext);
        }
    }
}
