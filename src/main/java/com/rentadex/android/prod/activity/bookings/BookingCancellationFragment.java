/*
 * Shows the booking-cancellation screen: it reads a booking, its cancellation policy, a
 * cancellable flag, an id, a hotel name and a location, and hands them to a presenter that owns
 * them and decides what happens on taps. The fragment supplies the view side: onViewCreated pulls
 * those values back from the presenter to fill the toolbar, title, subtitle, card fields and
 * button, and the presenter calls the interface methods below to show dialogs, a progress
 * indicator and analytics. State survives recreation by writing the presenter's values in
 * onSaveInstanceState under the same keys onCreate reads from the arguments. While resumed, the
 * fragment is registered on the event bus so a back-button event pops the fragment back stack.
 */
package com.rentadex.android.prod.activity.bookings;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.events.BackButtonEvent;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.CancellationPolicy;
import com.rentadex.android.prod.presenters.BookingCancellationPresenter;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.views.IBookingCancellationView;
import com.segment.analytics.Properties;
import com.squareup.otto.Subscribe;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class BookingCancellationFragment extends RentaDexFragment implements IBookingCancellationView {
    /**
     * Built in onCreate, which runs before onCreateView, so the click listeners wired there can
     * use it. It is added as a lifecycle observer.
     */
    public BookingCancellationPresenter presenter;
    /**
     * Set only when the attaching context is a RentaDexActivity and stays null otherwise. The
     * action-bar methods, popToBookingsActivityIfPossible and onBackButtonPressed all go through
     * it.
     */
    public RentaDexActivity activity;

    //Views
    public AlertDialog cancellationDialog;
    public Button button;
    public TextView dateTitle;
    public TextView hotelTitle;
    public TextView locationTitle;
    public TextView messageTitle;
    public TextView nameTitle;
    public TextView subtitle;
    public Toolbar toolbar;

    /**
     * Lifecycle Methods
     **/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Check to see if we have the right activity
        if (!(context instanceof RentaDexActivity)) {
            return;
        }
        activity = (RentaDexActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card views are assigned here and are null until this runs, so every replace and hide
        // method below needs onCreateView to have finished.
        View view = inflater.inflate(R.layout.cancel_booking_activity, parent, false);

        // Views
        button = view.findViewById(R.id.cancel_button);
        dateTitle = view.findViewById(R.id.cancellation_card_date);
        hotelTitle = view.findViewById(R.id.cancellation_card_hotel_name);
        locationTitle = view.findViewById(R.id.cancellation_card_location);
        messageTitle = view.findViewById(R.id.messageTitle);
        nameTitle = view.findViewById(R.id.cancellation_card_user_name);
        subtitle = view.findViewById(R.id.subtitle);
        toolbar = view.findViewById(R.id.toolbar);

        // Button and TextView OnClickListener
        button.setOnClickListener(v -> presenter.onPressedCancellationButton(BookingCancellationFragment.this));
        messageTitle.setOnClickListener(v -> presenter.onPressedCancelTitle());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start reads the fragment arguments and a recreation reads the saved state. The
        // keys are the same in both branches and must match onSaveInstanceState exactly, including
        // the upper-case booking key.
        if (savedInstanceState == null) {
            // get booking from bundle
            Booking booking = mArguments.getParcelable("BOOKING_CANCELLATION_BOOKING_KEY");
            if (booking == null) {
                // A missing booking is fatal because onViewCreated and onSaveInstanceState both
                // use presenter.booking.
                throw new IllegalArgumentException("Cannot cancel a booking that doesn't exist");
            }

            // get specialized arguments for this action
            CancellationPolicy cancellationPolicy = mArguments.getParcelable(
                    "booking_cancellation_policy_key"
            );
            // Bundle.getBoolean returns false when the key is absent, so a missing flag shows the
            // cannot-cancel layout.
            Boolean isCancellable = mArguments.getBoolean("booking_cancellation_cancellable_key");
            String bookingId = mArguments.getString("booking_cancellation_booking_id_key");
            String hotelName = mArguments.getString("booking_cancellation_hotel_name_key");
            String location = mArguments.getString("booking_cancellation_location_key");

            // create presenter using bundle arguments and services
            presenter = new BookingCancellationPresenter(
                    BookingCancellationFragment.this,
                    getRentaDexApplication().getApi(),
                    booking,
                    cancellationPolicy,
                    isCancellable,
                    bookingId,
                    hotelName,
                    location
            );
        } else {
            // get booking from bundle
            Booking booking = savedInstanceState.getParcelable("BOOKING_CANCELLATION_BOOKING_KEY");
            if (booking == null) {
                throw new IllegalArgumentException("Cannot cancel a booking that doesn't exist");
            }

            // get specialized arguments for this action
            CancellationPolicy cancellationPolicy = savedInstanceState.getParcelable(
                    "booking_cancellation_policy_key"
            );
            Boolean isCancellable = savedInstanceState.getBoolean("booking_cancellation_cancellable_key");
            String bookingId = savedInstanceState.getString("booking_cancellation_booking_id_key");
            String hotelName = savedInstanceState.getString("booking_cancellation_hotel_name_key");
            String location = savedInstanceState.getString("booking_cancellation_location_key");

            // create presenter using bundle arguments and services
            presenter = new BookingCancellationPresenter(
                    BookingCancellationFragment.this,
                    getRentaDexApplication().getApi(),
                    booking,
                    cancellationPolicy,
                    isCancellable,
                    bookingId,
                    hotelName,
                    location
            );
        }
        // Registering after construction lets the presenter receive lifecycle callbacks from this
        // fragment.
        mLifecycleRegistry.addObserver(presenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.getView().setupSupportActionbar();
        presenter.getView().setSupportActionBarTitle(
                presenter.getView().getString(R.string.cancel_reservation_action_bar_title));
        presenter.getView().setDisplayHomeAsUpEnabled(true);
        // The cancellable flag picks the title, the subtitle branch below and, at the end, whether
        // the cancel button is shown.
        String title = presenter.getView().getString(presenter.isCancelable
                ? R.string.cancel_reservation_can_cancel_title
                : R.string.cancel_reservation_cannot_cancel_title);
        presenter.getView().replaceTitle(title);

        CancellationPolicy cancellationPolicy = presenter.cancellationPolicy;
        if (presenter.isCancelable) {
            // The subtitle changes only when the policy, its message and its date are all present.
            // Otherwise it keeps whatever the layout holds.
            if (cancellationPolicy != null && cancellationPolicy.message != null && cancellationPolicy.date != null) {
                Date date = cancellationPolicy.date;
                String day = DateUtils.formatCancellationsDateDayOnly(date);
                String time = DateUtils.formatCancellationsDateTimeOnly(date);
                String dayAndTime = presenter.getView()
                        .getString(R.string.cancel_reservation_in_between_day_and_time_at_format, day, time);
                // The policy message carries a placeholder string, taken from resources, that is
                // swapped for the formatted day-and-time text.
                String message = cancellationPolicy.message.replace(
                        presenter.getView().getString(R.string.cancellation_message_date_placeholder), dayAndTime);
                // indexOf finds the first occurrence and returns -1 when the text is absent, for
                // example when the message had no placeholder. The span is then skipped. If the
                // message became "Cancel by Mon at 3:00 PM", day "Mon" gives index 10 and span
                // [10,13), and time "3:00 PM" gives index 17 and span [17,24).
                int dayIndex = message.indexOf(day);
                int timeIndex = message.indexOf(time);

                // bold the day and time of the cancellation deadline
                SpannableStringBuilder builder = new SpannableStringBuilder(message);
                if (dayIndex >= 0) {
                    builder.setSpan(new StyleSpan(Typeface.BOLD), dayIndex, dayIndex + day.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (timeIndex >= 0) {
                    builder.setSpan(new StyleSpan(Typeface.BOLD), timeIndex, timeIndex + time.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                presenter.getView().replaceSubtitle(builder);
            }
        } else {
            if (cancellationPolicy != null && cancellationPolicy.message != null && cancellationPolicy.date != null) {
                // Joda formats the deadline in the default time zone with a short zone name, for
                // example month, day, 12-hour time, AM/PM, then zone. It is wrapped in a plain
                // builder without bold spans.
                String formattedDate = new DateTime(cancellationPolicy.date.getTime())
                        .toString(DateTimeFormat.forPattern("MMM dd, h:mm a zz"));
                String message = presenter.getView().getString(R.string.cancel_legal_language_when_late_format, formattedDate);
                presenter.getView().replaceSubtitle(new SpannableStringBuilder(message));
            }
        }

        // The flag is inverted because manageButton takes "hidden": a non-cancellable booking
        // loses the button.
        presenter.getView().manageButton(!presenter.isCancelable);
        presenter.getView().replaceUserName();
        presenter.getView().replaceHotelName(presenter.hotelName);
        presenter.getView().replaceLocation(presenter.location);

        Date checkInDate = presenter.booking.getCheckInDate();
        Date checkOutDate = presenter.booking.getCheckOutDate();
        // The range is shown only when both dates exist, otherwise the date row is removed. Only
        // the check-out side carries the year.
        if (checkInDate != null && checkOutDate != null) {
            String dateRange = String.format(presenter.getView().getString(R.string.date_format_hyphen),
                    new DateTime(checkInDate.getTime()).toString(DateTimeFormat.forPattern("EEEE, MMM dd")),
                    new DateTime(checkOutDate.getTime()).toString(DateTimeFormat.forPattern("EEEE, MMM dd, yyyy")));
            presenter.getView().replaceDate(dateRange);
        } else {
            presenter.getView().hideDate();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This hides the bottom tabs when the activity is created, and onDetach passes true to
        // restore them, so the two calls must stay paired.
        changeBottomTabVisibility(false);
    }

    @Override
    public void onDetach() {
        changeBottomTabVisibility(true);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered only between onResume and onPause, so back-button events are
        // handled only while it is in the foreground.
        BusDriver.BUS.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusDriver.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must mirror the ones onCreate reads from savedInstanceState. A key written
        // here but read under another name would bring back null or false after recreation.
        outState.putParcelable("BOOKING_CANCELLATION_BOOKING_KEY", presenter.booking);
        outState.putString("booking_cancellation_booking_id_key", presenter.bookingId);
        outState.putBoolean("booking_cancellation_cancellable_key", presenter.isCancelable);
        outState.putString("booking_cancellation_hotel_name_key", presenter.hotelName);
        outState.putString("booking_cancellation_location_key", presenter.location);
        outState.putParcelable("booking_cancellation_policy_key", presenter.cancellationPolicy);
    }

    /**
     * Interface Methods
     **/
    @Override
    public void displayCancellationDetailsAlert(String title, String subtitle) {
        // The OK button has no listener, so tapping it only closes the alert. It is not stored, so
        // hideCancellationConfirmDialog leaves it open.
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(subtitle)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public String getFormattedPrice(double price, String currencySymbol) {
        // Returns null while the fragment is detached, because price formatting needs a Context.
        if (getContext() == null) {
            return null;
        }
        return StringFormatUtils.formatPrice(price, getContext(), currencySymbol);
    }

    @Override
    public void hideCancellationConfirmDialog() {
        // A no-op before any confirmation dialog has been shown. After a dismiss the field is
        // kept, so a later call dismisses the same dialog again.
        if (cancellationDialog == null) {
            return;
        }
        cancellationDialog.dismiss();
    }

    @Override
    public void hideDate() {
        dateTitle.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingIndicator() {
        dismissProgressDialog();
    }

    @Override
    public void manageButton(boolean hidden) {
        button.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void popToBookingsActivityIfPossible() {
        // Only HomeActivity has the bookings tab, so any other host does nothing here, including
        // the case where activity is null.
        if (!(activity instanceof HomeActivity)) {
            return;
        }
        if (mFragmentManager != null) {
            mFragmentManager.popBackStack();
        }

        // always safe reload the bookings tab
        HomeActivity homeActivity = (HomeActivity) activity;
        // Clearing the selected booking before the reload means the refreshed tab does not reopen
        // the booking just cancelled.
        homeActivity.getSession().setSelectedBooking(null);
        homeActivity.reloadTab(R.id.tab_bookings);
    }

    @Override
    public void replaceDate(String date) {
        dateTitle.setText(date);
    }

    @Override
    public void replaceHotelName(String name) {
        hotelTitle.setText(name);
    }

    @Override
    public void replaceLocation(String location) {
        locationTitle.setText(location);
    }

    @Override
    public void replaceSubtitle(SpannableStringBuilder subtitle) {
        this.subtitle.setText(subtitle);
    }

    @Override
    public void replaceTitle(String title) {
        messageTitle.setText(title);
    }

    @Override
    public void replaceUserName() {
        // Reads the name from the session's account rather than from the booking.
        nameTitle.setText(getSession().getAccount().getFullName());
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean value) {
        // Relies on setupSupportActionbar having installed the toolbar first, which onViewCreated
        // does before calling this and the title setter.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(value);
    }

    @Override
    public void setSupportActionBarTitle(String title) {
        activity.getSupportActionBar().setTitle(title);
    }

    @Override
    public void setupSupportActionbar() {
        activity.setSupportActionBar(toolbar);
    }

    @Override
    public void showCancellationConfirmationDialog(String title, String subtitle, String negativeButtonString, String positiveButtonString) {
        // The "no" option and the "okay" option each report to a different presenter method. Only
        // the confirming one passes this fragment so the presenter can drive the follow-up view
        // calls.
        cancellationDialog = new AlertDialog.Builder(getActivity())
                .setMessage(subtitle)
                .setTitle(title)
                .setNegativeButton(negativeButtonString, (dialog, which) -> presenter.onTriggeredCancellationConfirmationDialogNoCancelOption())
                .setPositiveButton(positiveButtonString, (dialog, which) -> presenter.onTriggeredCancellationConfirmationDialogOkayCancelOption(BookingCancellationFragment.this))
                .show();
    }

    @Override
    public void showCancellationFailureDialog(String title, String subtitle, String okayButtonString) {
        new AlertDialog.Builder(getActivity())
                .setMessage(subtitle)
                .setTitle(title)
                .setNegativeButton(okayButtonString, null)
                .show();
    }

    @Override
    public void showLoadingIndicator(int message) {
        showProgressDialog(message);
    }

    @Override
    public void trackCancellationButtonClicked(boolean didCancel) {
        Context context = getContext();
        // Any Exception while building or sending the event, including a null context when
        // detached, is logged under the event name instead of reaching the caller.
        try {
            RentaDexApplication analyticsOwner = Analytics.getAnalyticsOwner(context);
            Properties properties = Analytics.getGeneralMetricsData(analyticsOwner);
            properties.put("did_cancel", Boolean.valueOf(didCancel));
            Analytics.trackEvent("app.all_bookings.booking_summary.cancel_booking.cancel_button_tapped",
                    analyticsOwner, properties);
        } catch (Exception e) {
            ErrorLogger.analyticsError("app.all_bookings.booking_summary.cancel_booking.cancel_button_tapped", e);
        }
    }

    /**
     * Event Handlers
     **/
    @Subscribe
    public void onBackButtonPressed(BackButtonEvent ev) {
        // Pops the host activity's fragment back stack rather than this fragment's manager.
        activity.getSupportFragmentManager().popBackStack();
    }

}
