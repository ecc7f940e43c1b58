/*
 * Drives a multi-step team profile flow. Each call to addScreenForStep stores a copy of the
 * arguments, publishes them to subscribers, and tells the view which fragment to show for the
 * requested step. A step whose fragment is already on the back stack is returned to by popping
 * rather than added again. The starting step is shown without animation and later steps with one,
 * while step -1 ends the activity with the arguments as its result. The profileArguments field and
 * the BehaviorSubject both hold the latest arguments, for other code to read or observe.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.lib_architecture.presenter.Presenter;
import com.rentadex.android.prod.activity.profiles.ProfileArguments;
import com.rentadex.android.prod.views.ITeamProfileView;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * A presenter class to handle team profile workflow logic.
 *
 */
public final class TeamProfilePresenter extends Presenter {
    public final String source;
    /**
     * A BehaviorSubject replays the most recent arguments to each new subscriber, so a screen that
     * subscribes after a step change still receives the arguments current at that moment.
     */
    public final BehaviorSubject<ProfileArguments> profileArgumentsBehaviorSubject = BehaviorSubject.create();
    public ProfileArguments profileArguments;

    public TeamProfilePresenter(ITeamProfileView iTeamProfileView, ProfileArguments profileArguments,
                                String source) {
        super(iTeamProfileView);
        PublishSubject.create();
        this.profileArguments = profileArguments;
        this.source = source;
    }

    /**
     * Add a new step
     *
     * @param profileArguments flow arguments bundle
     */
    public final void addScreenForStep(ProfileArguments profileArguments) {
        // Stored and published before navigating, so the field already holds the new arguments
        // when the view methods below run.
        setProfileArguments(profileArguments);
        int nextStep = profileArguments.nextStep;
        // Replace only if this is request to move to the same step as opposed to a new step.
        boolean isReplace = nextStep == profileArguments.startingStep;
        // Each screen case follows the same rule. If the view already has that fragment, the back
        // stack is popped back to its step; otherwise it is swapped in. For example, with
        // startingStep 0 and nextStep 2 and no email fragment present, the email fragment replaces
        // the current one with animation, while nextStep 0 would replace it without animation.
        switch (nextStep) {
            case 6:
                if (((ITeamProfileView) getView()).hasNameFragment()) {
                    ((ITeamProfileView) getView()).popBackstackUntilStep(6);
                } else if (isReplace) {
                    ((ITeamProfileView) getView()).replaceNameFragment();
                } else {
                    ((ITeamProfileView) getView()).replaceWithAnimationNameFragment();
                }
                break;
            case 0:
                if (((ITeamProfileView) getView()).hasDetailsFragment()) {
                    ((ITeamProfileView) getView()).popBackstackUntilStep(0);
                } else if (isReplace) {
                    ((ITeamProfileView) getView()).replaceProfileDetailsFragment();
                } else {
                    ((ITeamProfileView) getView()).replaceWithAnimationProfileDetailsFragment();
                }
                break;
            case 1:
                if (((ITeamProfileView) getView()).hasProfileSelectionEditFragment()) {
                    ((ITeamProfileView) getView()).popBackstackUntilStep(1);
                } else if (isReplace) {
                    ((ITeamProfileView) getView()).replaceProfileSelectionEditFragment();
                } else {
                    ((ITeamProfileView) getView()).replaceWithAnimationProfileSelectionEditFragment();
                }
                break;
            case 3:
                if (((ITeamProfileView) getView()).hasExpenseFragment()) {
                    ((ITeamProfileView) getView()).popBackstackUntilStep(3);
                } else if (isReplace) {
                    ((ITeamProfileView) getView()).replaceExpenseFragment();
                } else {
                    ((ITeamProfileView) getView()).replaceWithAnimationExpenseFragment();
                }
                break;
            case 2:
                if (((ITeamProfileView) getView()).hasEmailFragment()) {
                    ((ITeamProfileView) getView()).popBackstackUntilStep(2);
                } else if (isReplace) {
                    ((ITeamProfileView) getView()).replaceEmailFragment();
                } else {
                    ((ITeamProfileView) getView()).replaceWithAnimationEmailFragment();
                }
                break;
            case 4:
                if (((ITeamProfileView) getView()).hasPaymentFragment()) {
                    ((ITeamProfileView) getView()).popBackstackUntilStep(4);
                } else if (isReplace) {
                    ((ITeamProfileView) getView()).replacePaymentFragment();
                } else {
                    ((ITeamProfileView) getView()).replaceWithAnimationPaymentFragment();
                }
                break;
            // The confirmation step skips the existing-fragment check, so it is always swapped in,
            // and up navigation is turned off first.
            case 5:
                ((ITeamProfileView) getView()).setDisplayHomeAsUpEnabled(false);
                if (isReplace) {
                    ((ITeamProfileView) getView()).replaceConfirmationFragment();
                } else {
                    ((ITeamProfileView) getView()).replaceWithAnimationConfirmationFragment();
                }
                break;
            // Step -1 ends the flow by handing the arguments back to the view to finish with.
            case -1:
                ((ITeamProfileView) getView()).finishWithResult(profileArguments);
                break;
            // Any other step number only updates the stored and published arguments; the screen
            // stays as it is.
            default:
                break;
        }
    }

    public final void setProfileArguments(ProfileArguments profileArguments) {
        // Throws NullPointerException on null, before anything is stored or published.
        Intrinsics.checkNotNullParameter(profileArguments, "profileArguments");
        // The field keeps a private copy, while subscribers receive the object that was passed in.
        this.profileArguments = profileArgumentsCopy(profileArguments);
        profileArgumentsBehaviorSubject.onNext(profileArguments);
    }

    /**
     * Makes a copy of the profile arguments object.
     *
     * @param profileArguments profile flow arguments
     * @return copied profile flow arguments
     */
    private ProfileArguments profileArgumentsCopy(ProfileArguments profileArguments) {
        // Rebuilds the arguments field by field. updatedAttributes is placed in a new list, so
        // later changes to the caller's list do not show up in the stored copy.
        return new ProfileArguments(profileArguments.chosenPaymentTypeId,
                profileArguments.chosenTeamProfileId, profileArguments.customerTeamId,
                profileArguments.email, profileArguments.errorMessage, profileArguments.expenseMethod,
                profileArguments.mode, profileArguments.nextStep, profileArguments.paymentTypes,
                profileArguments.profileType, profileArguments.startingStep, profileArguments.status,
                profileArguments.teamId, profileArguments.teamMemberCount, profileArguments.teamName,
                CollectionsKt.toList(
                        CollectionsKt.toMutableList((Collection) profileArguments.updatedAttributes)));
    }
}
