/*
 * Opens a screen for one cancellation policy: onCreate inflates the layout, looks up the title,
 * subtitle and toolbar, reads the arguments and builds a presenter from them. The presenter,
 * registered as a lifecycle observer, fills the screen through replaceSubtitle and the action-bar
 * methods and reports failures through onError.
 */
package com.rentadex.android.prod.cancellation.details.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.cancellation.details.arguments.BookingCancellationDetailsArguments;
import com.rentadex.android.prod.presenters.BookingCancellationDetailsPresenter;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.views.IBookingCancellationDetailsView;

/**
 * Screen showing the details of one cancellation policy. The arguments must arrive as a parcelable
 * extra under "BOOKING_CANCELLATION_DETAILS_ARGUMENTS_KEY".
 */
public class BookingCancellationDetailsActivity extends RentaDexActivity implements IBookingCancellationDetailsView {
    public BookingCancellationDetailsPresenter presenter;

    public TextView messageTitle;
    public TextView subtitle;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_booking_explanation_activity);

        // find views
        messageTitle = (TextView) findViewById(R.id.messageTitle);
        subtitle = (TextView) findViewById(R.id.subtitle);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // get cancellation policy
        if (!getIntent().hasExtra("BOOKING_CANCELLATION_DETAILS_ARGUMENTS_KEY")) {
            // Only the presence of the extra is checked here; the presenter receives whatever the
            // parcelable read returns.
            throw new IllegalArgumentException("BOOKING_CANCELLATION_DETAILS_ARGUMENTS_KEY must be non-null");
        }
        BookingCancellationDetailsArguments arguments = getIntent().getParcelableExtra("BOOKING_CANCELLATION_DETAILS_ARGUMENTS_KEY");

        // setup presenter
        presenter = new BookingCancellationDetailsPresenter(this, arguments);
        // Registering during onCreate lets the presenter see the later lifecycle events of this
        // activity.
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void onError(RentaDexException exception) {
        // Errors are only logged; the screen stays open with its current text.
        ErrorLogger.error(exception);
    }

    @Override
    public void replaceSubtitle(String subtitle) {
        this.subtitle.setText(subtitle);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean value) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(value);
    }

    @Override
    public void setSupportActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void setupSupportActionbar() {
        // The two action-bar setters above call getSupportActionBar, which returns this toolbar
        // only after this call has installed it.
        setSupportActionBar(toolbar);
    }

}
