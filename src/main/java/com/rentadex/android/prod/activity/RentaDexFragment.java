/*
 * Serves as a base fragment with helpers over the application session, a single progress dialog, a
 * bottom tab toggle for HomeActivity and optional secure windows. Loading, promo code, redemption
 * and error callbacks all end by dismissing the progress dialog unless a subclass overrides them.
 * Subclasses that return true from isSecureScreen get FLAG_SECURE on the host window from onCreate
 * until onDestroy. Once the view is created, the root view forwards window insets to each direct
 * child.
 */
package com.rentadex.android.prod.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.views.IBaseView;

public class RentaDexFragment extends Fragment implements IBaseView {

    public ProgressDialog progressDialog;

    /**
     * Does nothing unless the host is a HomeActivity; requireActivity throws if the fragment is
     * not attached.
     */
    public final void changeBottomTabVisibility (boolean show, boolean animateChange) {
        final FragmentActivity activity = this.requireActivity();
        if(activity instanceof HomeActivity){
            HomeActivity homeActivity = (HomeActivity) activity;
            if (animateChange) {
                ConstraintLayout rootView = homeActivity.viewBinding.rootView;
                Transition transition = new ChangeBounds();
                transition.excludeChildren(homeActivity.viewBinding.mainContent, false);
                // Starting the delayed transition before the constraints change lets ChangeBounds
                // animate the tabs into their new position.
                TransitionManager.beginDelayedTransition(rootView, transition);
            }
            // Pin the tabs to the bottom of the parent when shown, or just below it when hidden
            ConstraintSet set = new ConstraintSet();
            // Cloning keeps every other constraint of the root layout; only the tab edges below
            // are replaced.
            set.clone(homeActivity.viewBinding.rootView);
            if (show) {
                set.clear(R.id.navigation_tabs, ConstraintSet.TOP);
                set.connect(R.id.navigation_tabs, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            } else {
                set.clear(R.id.navigation_tabs, ConstraintSet.BOTTOM);
                set.connect(R.id.navigation_tabs, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            }
            set.applyTo(homeActivity.viewBinding.rootView);
        }
    }

    public final RentaDexApplication getRentaDexApplication() {
        // Needs an attached fragment, because the result of getActivity is used without a null
        // check.
        return (RentaDexApplication) getActivity().getApplication();
    }

    public final Session getSession() {
        return getRentaDexApplication().session;
    }

    public boolean hasSignedInAccount() {
        return getRentaDexApplication().session.hasSignedInAccount();
    }

    public final Account getSignedInAccount() {
        return getRentaDexApplication().session.getSignedInAccount();
    }

    public final RuntimeInformation getRuntimeInformation() {
        return getRentaDexApplication().session.runtimeInformation;
    }

    /**
     * Read in both onCreate and onDestroy, so it must give the same answer for the fragment's
     * whole life for the flag to be cleared.
     */
    public Boolean isSecureScreen() {
        return false;
    }

    /**
     * Requires the fragment's view to exist and the id to name an EditText in it; returns the text
     * with surrounding whitespace trimmed.
     */
    public final String getEditTextValue(int id) {
        EditText editText = getView().findViewById(id);
        return editText.getText().toString().trim();
    }

    public void hideLoadingIndicator() {
        dismissProgressDialog();
    }

    public void dismissLoadingIndicator() {
        dismissProgressDialog();
    }

    public void onPromoCodesRetrieved() {
        // Default implementation dismisses any spinning wheels
        dismissProgressDialog();
    }

    public void onPromoCodeRetrievalFailed() {
        dismissProgressDialog();
    }

    public void onRedemptionComplete() {
        dismissProgressDialog();
    }

    /**
     * The view's context (IBaseView): the host's context while attached, else null.
     */
    @Override
    public Context getContext() {
        return super.getContext();
    }

    public void onError(RentaDexException exception) {
        dismissProgressDialog();
    }

    /**
     * Ignored when the fragment is not added; any earlier dialog is dismissed first so that only
     * one shows, with an empty title and the given string as its message.
     */
    public void showProgressDialog(int stringId) {
        if (!isAdded()) {
            return;
        }
        if (progressDialog != null) {
            dismissProgressDialog();
        }
        String buttonTitle = this.getString(stringId);
        progressDialog = ProgressDialog.show(getActivity(), "", buttonTitle);
    }

    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    /**
     * The field still holds the dialog after it is dismissed, and the isShowing check keeps a
     * second call from dismissing it again; when the fragment is not added, nothing is dismissed.
     */
    public final void dismissProgressDialog() {
        if (isAdded()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSecureScreen()) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isSecureScreen()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pass the window insets on to every child view
        ViewCompat.requestApplyInsets(view);
        // Assumes the root view is a ViewGroup; each child gets the same insets, then the root
        // applies them itself and returns the result.
        view.setOnApplyWindowInsetsListener(((v, insets) ->
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ((ViewGroup) v).getChildAt(i).dispatchApplyWindowInsets(insets);
            }
           return v.onApplyWindowInsets(insets);
        }));
    }
}
