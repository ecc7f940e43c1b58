/*
 * View contract for a multi-step team profile flow. Each step fragment can be swapped in either
 * plainly or with animation, and the has queries report which step fragments exist. Back stack
 * checks, popping to a saved step and handleBackPressed drive back navigation. The view also
 * controls the action bar, records tracking events, and returns the finished profile arguments
 * through finishWithResult.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.activity.profiles.ProfileArguments;
import com.rentadex.android.prod.activity.profiles.model.ProfileDetailsItem;

import java.util.List;

public interface ITeamProfileView extends IBaseView {
    void finishWithResult(ProfileArguments profileArguments);
    void replaceProfileDetailsFragment();
    void replaceWithAnimationProfileDetailsFragment();
    void replaceProfileSelectionEditFragment();
    void replaceWithAnimationProfileSelectionEditFragment();
    void replaceNameFragment();
    void replaceWithAnimationNameFragment();
    void replaceEmailFragment();
    void replaceWithAnimationEmailFragment();
    void replacePaymentFragment();
    void replaceWithAnimationPaymentFragment();
    void replaceExpenseFragment();
    void replaceWithAnimationExpenseFragment();
    void replaceConfirmationFragment();
    void replaceWithAnimationConfirmationFragment();
    boolean isLastFragmentInStack();
    boolean hasBackstack();
    /**
     * The argument is a saved step value that the implementation pops back to; its meaning is set
     * by that implementation.
     */
    void popBackstackUntilStep(int savedEditStepsInProfileSelection);
    void setSupportActionBarTitle(String actionBarTitle);
    void setDisplayHomeAsUpEnabled(boolean displayHomeAsUpEnabled);
    void trackProfileAttributesUpdated(List<ProfileDetailsItem.Attribute> updatedAttributes);

    void trackExitCreationFlow();

    boolean hasNameFragment();
    boolean hasEmailFragment();
    boolean hasPaymentFragment();
    boolean hasDetailsFragment();
    boolean hasProfileSelectionEditFragment();
    boolean hasExpenseFragment();

    void handleBackPressed();
    /**
     * Returns nothing, so the implementation must apply skip item visibility itself rather than
     * report it.
     */
    void shouldShowSkipMenuItem();

    void setupSupportActionbar();
}
