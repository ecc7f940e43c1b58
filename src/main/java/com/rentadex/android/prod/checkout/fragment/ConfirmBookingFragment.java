package com.rentadex.android.prod.checkout.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rentadex.android.databinding.ConfirmBookingRowBinding;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.activity.hotels.ConfirmBookingContract;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.checkout.arguments.ConfirmBookingArguments;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.views.trace.HotelTraceView;
import com.rentadex.android.prod.webview.models.WebUrlKt;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The confirm prompt with the hotel trace (the swipe variant is ConfirmBookingFragmentV2): the
 * booking's disclaimers and terms, a question first when the customer has a booking tonight, then
 * tracing the trace goes to the loading step. The booking helper and the extra touch space come
 * from the older activity/hotels/ConfirmBookingFragment.
 */
public class ConfirmBookingFragment extends RentaDexFragment {

    private static final String CONFIRM_BOOKING_ARGUMENTS_KEY = "CONFIRM_BOOKING_ARGUMENTS_KEY";
    private static final long BOOKING_HELPER_DELAY_MS = 10000;

    public LinearLayout disclaimerTable;
    public View extraTouchSpace;
    public Toolbar toolbar;
    public HotelTraceView traceHBed;
    public TextView traceMessage;

    public ConfirmBookingContract contract;
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    AlertDialog mHelperDialog;
    private Unbinder mUnbinder;

    //To tell if tracked the trace event for this hotel in this activity
    public boolean mTrackedTraceEvent;

    @SuppressLint("InflateParams")
    public final Runnable mBookingHelper = new Runnable() {
        @Override
        public void run() {
            // prevent dialog from showing *after* the activity has finished itself, as the dialog won't have a context
            if (isVisible() && !getActivity().isFinishing()) {
                // The dialog is built once and then reused on later runs.
                if (mHelperDialog == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_booking_helper_dialog, null);
                    mHelperDialog = new AlertDialog.Builder(getActivity()).setView(view)
                            .setPositiveButton(R.string.confirm_booking_helper_button, (dialog, which) -> dialog.dismiss())
                            .setCancelable(true).create();
                }
                if (!mHelperDialog.isShowing()) {
                    mHelperDialog.show();
                    Analytics.track("app.booking.confirm_booking.hbed_prompt.viewed", ConfirmBookingFragment.this);
                }
            }
        }
    };

    /** Runs when the hold lapses while the prompt shows: the activity's dialog 1 says so. */
    private final Runnable mHoldTimerExpired = new Runnable() {
        @Override
        public void run() {
            requireActivity().showDialog(1);
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!(context instanceof ConfirmBookingContract)) {
            throw new IllegalStateException(context + " must implement ConfirmBookingContract");
        }
        contract = (ConfirmBookingContract) context;
    }

    @Override
    public void onDetach() {
        contract = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_booking_trace_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Booking booking = getConfirmBookingArguments().getCurrentBooking();
        LayoutInflater layoutInflater = getLayoutInflater();
        for (String message : booking.getDisclaimers()) {
            ConfirmBookingRowBinding row = ConfirmBookingRowBinding.inflate(layoutInflater, disclaimerTable, false);
            row.disclaimerTextView.setText(message);
            disclaimerTable.addView(row.getRoot());
        }
        // A customer who already has a booking tonight is asked first: the activity's dialog 0.
        if (booking.getCustomerBookingsTonight() > 0) {
            requireActivity().showDialog(0);
        }

        final String termsUrl = RuntimeInformation.mContentUrl + "/terms-of-use";
        SpannableString terms = new SpannableString(getString(R.string.confirm_booking_terms_of_service));
        terms.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebUrlKt.toWebUrl(termsUrl).launch(getActivity(), null);
            }
        }, 0, terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        traceMessage.setMovementMethod(LinkMovementMethod.getInstance());
        traceMessage.setText(terms);

        setupExtraTouchSpaceToTraceView(traceHBed);
        traceHBed.hotelTraceViewListener = new ConfirmBookingTraceListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.postDelayed(mBookingHelper, BOOKING_HELPER_DELAY_MS);
        Booking booking = getConfirmBookingArguments().getCurrentBooking();
        if (booking.getExpiresIn() != null && booking.getExpiresIn().getExpirationDate() != null) {
            long timeLeft = booking.getExpiresIn().getTimeLeft();
            if (timeLeft <= 0) {
                requireActivity().showDialog(1);
            } else {
                mHandler.postDelayed(mHoldTimerExpired, timeLeft);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mBookingHelper);
        mHandler.removeCallbacks(mHoldTimerExpired);
    }

    @Override
    public void onDestroyView() {
        traceHBed.hotelTraceViewListener = null;
        if (mHelperDialog != null) {
            mHelperDialog.dismiss();
            mHelperDialog = null;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    private ConfirmBookingArguments getConfirmBookingArguments() {
        Bundle arguments = requireArguments();
        ConfirmBookingArguments confirmBookingArguments = Build.VERSION.SDK_INT >= 33
                ? arguments.getParcelable(CONFIRM_BOOKING_ARGUMENTS_KEY, ConfirmBookingArguments.class)
                : arguments.<ConfirmBookingArguments>getParcelable(CONFIRM_BOOKING_ARGUMENTS_KEY);
        if (confirmBookingArguments == null) {
            throw new IllegalArgumentException("Cannot initialize ConfirmBookingFragment without arguments.");
        }
        return confirmBookingArguments;
    }

    private void setupExtraTouchSpaceToTraceView(final HotelTraceView traceView) {
        // On low density screens the extra space is hidden, so it receives no touches even though
        // the listener is still set.
        if (getRuntimeInformation().densityDpi == DisplayMetrics.DENSITY_LOW) {
            extraTouchSpace.setVisibility(View.GONE);
        }

        extraTouchSpace.setOnTouchListener((view, motionEvent) -> {
            boolean consume = true;
            // Touches below the extra space's own height are forwarded to the trace view,
            // shifted up by that height so they land in the trace view's coordinates.
            if (motionEvent.getY() > view.getHeight()) {
                float adjustedETY = motionEvent.getY() - view.getHeight();
                motionEvent.setLocation(motionEvent.getX(), adjustedETY);
                consume = traceView.onTouchEvent(motionEvent);
            }
            return consume;
        });
    }
}
