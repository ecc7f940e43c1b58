package com.rentadex.android.prod.activity;

import androidx.fragment.app.DialogFragment;

import com.rentadex.android.prod.views.IBaseView;

/**
 * A DialogFragment that is an IBaseView, as RentaDexFragment is for fragments: the fragment's own
 * getContext() is the view's context, which a Kotlin fragment cannot declare as an override.
 */
public abstract class RentaDexDialogFragment extends DialogFragment implements IBaseView {
}
