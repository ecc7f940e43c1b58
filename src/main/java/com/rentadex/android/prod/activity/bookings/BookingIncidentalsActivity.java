/*
 * Shows the incidental charges for one booking. It reads the booking from the intent, asks a
 * BookingsPresenter for the guest folio, and shows a progress layout until the result arrives. The
 * presenter calls back through IBookingsView: onIncidentalsReceived stores the folio and renders
 * one row per line item plus the total, while either error callback shows a toast and closes the
 * screen. The menu adds an email action that shares a plain-text receipt.
 */
package com.rentadex.android.prod.activity.bookings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.GuestFolio;
import com.rentadex.android.prod.model.v2.BookingsList;
import com.rentadex.android.prod.presenters.BookingsPresenter;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.OptionsMenuManager;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.StringUtils;
import com.rentadex.android.prod.views.IBookingsView;

public class BookingIncidentalsActivity extends RentaDexActivity implements IBookingsView {

	public static final String BOOKING_EXTRA = "BOOKING_EXTRA";
	/**
	 * Parcelable booking from BOOKING_EXTRA; when it is null the activity finishes before any view
	 * is bound.
	 */
	private Booking mBooking;
	
	private TextView mTotalCharged;
	private RelativeLayout mProgressLayout;
	private LinearLayout mIncidentalsLayout;
	private LinearLayout mIncidentalRows;
	/**
	 * Set only by onIncidentalsReceived with a non-null folio, just before the rows are built from
	 * it.
	 */
	private GuestFolio mGuestFolio;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_incidentals_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mBooking = getIntent().getParcelableExtra(BOOKING_EXTRA);
		
		if (mBooking == null) {
			// there is no booking, so there's no point to this Activity
			finish();
		} else {
			// request the booking incidentals
			new BookingsPresenter(this, getApiClient(), getRentaDexApplication().mNetworkConnectivityManager, getSession()).getBookingIncidentals(mBooking.getId());
			
			initViews();
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    if (!hasSignedInAccount()) {
	        finish();
	    }
	}
	
	private void initViews() {
		// initialize the views and show progress until the incidentals arrive
		((TextView) findViewById(R.id.guest_name)).setText(mBooking.getCustomerName());
		((TextView) findViewById(R.id.check_in)).setText(DateUtils.formatMediumDate(mBooking.getCheckInAt().getTime()));
		mTotalCharged = ((TextView) findViewById(R.id.total_charged));
		mIncidentalsLayout = ((LinearLayout) findViewById(R.id.incidentals_layout));
		mProgressLayout = findViewById(R.id.progressLayout);
		mIncidentalRows = findViewById(R.id.incidentals_rows);
		
		// The receipt stays hidden behind the progress layout until addIncidentalsToReceipt swaps
		// the two.
		mIncidentalsLayout.setVisibility(View.GONE);
		mProgressLayout.setVisibility(View.VISIBLE);
	}
	
	private void addIncidentalsToReceipt() {
	    mProgressLayout.setVisibility(View.GONE);
        mIncidentalsLayout.setVisibility(View.VISIBLE);

        // add a row for each line item
        View layout = null;
        TextView label, value;

        for (GuestFolio.LineItem item : mGuestFolio.getLineItems()) {
            // Inflating with the row container as parent but without attaching gives the row that
            // container's layout params, and addView below attaches it; a folio with three line
            // items yields three rows.
            layout = getLayoutInflater().inflate(R.layout.booking_incidentals_row, mIncidentalRows, false);
            label = layout.findViewById(R.id.incidental_label);
            value = layout.findViewById(R.id.incidental_value);

            label.setText(item.getDescription());
            // Amounts are formatted with the booking currency's ISO code, the same code used for
            // the total.
            value.setText(StringFormatUtils.formatPrice(item.getAmountInCustomerCurrency(), this, mBooking.getCurrency().getIsoCode()));
            mIncidentalRows.addView(layout);
        }

        mTotalCharged.setText(StringFormatUtils.formatPrice(mGuestFolio.getTotalInCustomerCurrency(), this, mBooking.getCurrency().getIsoCode()));
	}
	
	private void emailReceipt() {
        String emailBody = StringUtils.getBookingEmailString(this, mBooking);
        Analytics.track("app.share.booking.receipt.email_initiated", this, mBooking, mBooking.getHotel(), mBooking.getHotel().getMarketCityId(), mBooking.getHotel().getMarketCityName());

        // ACTION_SEND with text/plain behind a chooser lets the user pick any app that accepts
        // shared text; the subject embeds the medium-format check-in date.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        String emailSubject = this.getString(R.string.bookings_booking_receipt_email_subject,
                DateUtils.formatMediumDate(mBooking.getCheckInAt().getTime()));

        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
        startActivity(Intent.createChooser(emailIntent, getString(R.string.email_intent_title)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        OptionsMenuManager optionsMenuManager = new OptionsMenuManager(menu, getMenuInflater());
        optionsMenuManager.inflateDefaultMenu();
        optionsMenuManager.enable(R.id.menu_customer_support);
        optionsMenuManager.enable(R.id.menu_email);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The email action runs first, then the item is still passed to
        // buildCustomerSupportAndOptionsMenu and its result returned.
        if (item.getItemId() == R.id.menu_email) {
            emailReceipt();
        }

        return buildCustomerSupportAndOptionsMenu(item);
    }

    @Override
    public void onBookingsReceived(BookingsList bookingsList) {
        // unused
    }

    @Override
    public void onBookingReceived(Booking booking) {
        // unused
    }

    @Override
    public void showBookingDetails(Booking booking, boolean shouldAnimate) {
        // unused
    }

    @Override
    public void onPerksStatusUpdated() {
        // unused
    }

    @Override
    public void onIncidentalsReceived(GuestFolio guestFolio) {
        // A null folio is ignored, so the progress layout stays up.
        if (guestFolio != null) {
            mGuestFolio = guestFolio;
            addIncidentalsToReceipt();
        }
    }

    @Override
    public void onError(RentaDexException exception) {
        // The error text is shown for the long duration, then the screen closes instead of leaving
        // the progress layout up.
        Toast.makeText(this, exception.getError(), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onBookingDetailsError(RentaDexException exception) {
        // Booking-detail errors get the same toast-and-close handling.
        onError(exception);
    }
}
