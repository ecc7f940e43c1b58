/*
 * Shows one customer support question with its answer and offers the contact channels that
 * question allows. The email row opens the email form for request 19, and the phone row dials
 * either the hotel of the first booking or the support line. The global numbers button opens the
 * full list. Response-time estimates come from the last cached settings response when there is
 * one. When the email form reports success, the result handler logs the send and shows a
 * confirmation snackbar.
 */
package com.rentadex.android.prod.activity.preferences;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.CustomerSupportQuestion;
import com.rentadex.android.prod.model.CustomerSupportResponseTimes;
import com.rentadex.android.prod.model.v2.BookingsList;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.customer_support.CustomerSupportContactRowView;

public class CustomerSupportDetailActivity
        extends RentaDexActivity {

    public CustomerSupportQuestion mQuestion;
    public String mSection;

    public View globalSupportDivider;
    public TextView mMessageView;
    public TextView mTitleView;
    public View mGlobalSupportNumbersButton;

    public CustomerSupportContactRowView phone;
    public CustomerSupportContactRowView email;
    public CustomerSupportContactRowView liveChat;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_support_detail_activity);

        email = findViewById(R.id.email);
        globalSupportDivider = findViewById(R.id.global_support_divider);
        mGlobalSupportNumbersButton = findViewById(R.id.global_support_numbers);
        mMessageView = findViewById(R.id.customer_support_message);
        mTitleView = findViewById(R.id.customer_support_title);
        phone = findViewById(R.id.phone);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The question and its section come in as intent extras. The question may be null, and
        // then the title and message keep their layout text and neither the phone row nor the
        // email row is shown.
        mQuestion =
                (CustomerSupportQuestion) getIntent().getSerializableExtra("CUSTOMER_SUPPORT_QUESTION_DETAIL");

        mSection = getIntent().getStringExtra("CUSTOMER_SUPPORT_QUESTION_SECTION");

        CustomerSupportResponseTimes customerSupportResponseTimes;
        Session session = getSession();
        // Without a cached settings response a fresh response-times object is used, so the
        // estimate checks below run against a default object rather than null.
        if (session.memoryCache.hasLastSettingsResponse()) {
            customerSupportResponseTimes =
                    session.memoryCache.mLastSettingsResponse.getCustomerSupportTypeResponseTimes();
        }
        else {
            customerSupportResponseTimes = new CustomerSupportResponseTimes();
        }

        if (mQuestion != null) {
            mTitleView.setText(mQuestion.getQuestion());
            mMessageView.setText(mQuestion.getAnswer());
        }

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mQuestion != null) {
                    Analytics.trackCustomerSupportDetailAction("app.customerservice.email_initiated", CustomerSupportDetailActivity.this, mQuestion, null);
                    Intent emailIntent =
                            new Intent(CustomerSupportDetailActivity.this, CustomerSupportEmailActivity.class);
                    emailIntent.putExtra("CUSTOMER_SUPPORT_QUESTION_DETAIL", mQuestion);
                    emailIntent.putExtra("CUSTOMER_SUPPORT_QUESTION_SECTION", mSection);
                    // Request code 19 is what onActivityResult matches to catch the email form's
                    // success result.
                    startActivityForResult(emailIntent, 19);
                }
            }
        });

        String hotelPhoneNumber = null;
        Session sessionMgr = getSession();
        BookingsList bookings = sessionMgr.mBookings;
        // Only the first booking in the session's list supplies the hotel number. With no bookings
        // it stays null, and the hotel variant of the phone row cannot appear.
        if (bookings != null && !Utilities.isEmpty(bookings.get())) {
            hotelPhoneNumber = ((Booking) bookings.get().get(0)).getHotel().getPhoneNumber();
        }

        boolean shouldShowCustomerCallLink = (mQuestion != null && mQuestion.isPhone());
        boolean shouldShowHotelCallLink = (mQuestion != null && mQuestion.isHotelPhone());

        // The row starts hidden and shows only when the question allows a support call, or allows
        // a hotel call and a hotel number is known. For example, isHotelPhone true with an empty
        // booking list leaves it hidden.
        phone.setVisibility(View.GONE);
        if (shouldShowCustomerCallLink || (shouldShowHotelCallLink
                && !TextUtils.isEmpty(hotelPhoneNumber))) {

            phone.setVisibility(View.VISIBLE);
            // The estimate is off by default and is turned on only when the matching response-time
            // text is non-empty.
            phone.shouldShowEstimate(false);
            // When both flags are set the hotel wins: the row takes the hotel title and the hotel
            // estimate, and later the hotel number.
            if (shouldShowHotelCallLink) {
                phone.viewBinding.cxContactRowTitle.setText(R.string.phone_hotel);
                if (!TextUtils.isEmpty(customerSupportResponseTimes.getHotelPhone())) {
                    phone.shouldShowEstimate(true);
                    phone.viewBinding.cxContactRowEstimateText.setText(customerSupportResponseTimes.getHotelPhone());
                }
            } else {
                if (!TextUtils.isEmpty(customerSupportResponseTimes.getPhone())) {
                    phone.shouldShowEstimate(true);
                    phone.viewBinding.cxContactRowEstimateText.setText(customerSupportResponseTimes.getPhone());
                }
            }

            // The global numbers button and its divider are made visible only in this branch,
            // together with the phone row.
            mGlobalSupportNumbersButton.setVisibility(View.VISIBLE);
            globalSupportDivider.setVisibility(View.VISIBLE);

            mGlobalSupportNumbersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomerSupportDetailActivity.this, CustomerSupportPhoneActivity.class);
                    startActivity(intent);
                }
            });

            // Captured as final for the listener. In the hotel case it is the non-empty hotel
            // number, otherwise the app's support number.
            final String phoneNumber = (shouldShowHotelCallLink ? hotelPhoneNumber : Utilities.getSupportPhoneNumber(this));

            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackCustomerSupportDetailAction("app.customersupport.phone_call_initiated", CustomerSupportDetailActivity.this, mQuestion, phoneNumber);

                    // When no app handles ACTION_DIAL, the number is shown in an alert instead, so
                    // the user can still read it and dial some other way.
                    if (!Utilities.isAvailable(CustomerSupportDetailActivity.this, new Intent(Intent.ACTION_DIAL))) {
                        String message =
                                getString(R.string.customer_support_number_message, phoneNumber);
                        MessageUtils.showAlertDialog(CustomerSupportDetailActivity.this, message, false);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // If the captured number is null, the dial URI falls back to the app's
                        // support number.
                        intent.setData(Uri.parse(Utilities.getPhoneUriString(phoneNumber != null
                                ? phoneNumber : Utilities.getSupportPhoneNumber(CustomerSupportDetailActivity.this))));
                        startActivity(intent);
                    }
                }
            });
        }

        boolean shouldShowCustomerEmail = (mQuestion != null && mQuestion.isEmail());

        // Visibility depends only on the question's email flag, and the estimate line appears only
        // when the cached email response time is non-empty.
        email.setVisibility(shouldShowCustomerEmail ? View.VISIBLE : View.GONE);

        if (shouldShowCustomerEmail) {
            if (!TextUtils.isEmpty(customerSupportResponseTimes.getEmail())) {
                email.setVisibility(View.VISIBLE);
                email.shouldShowEstimate(true);
                email.viewBinding.cxContactRowEstimateText.setText(customerSupportResponseTimes.getEmail());
            } else {
                email.shouldShowEstimate(false);
            }
        }
    }

    @Override
        public final void onActivityResult(final int requestCode, final int resultCode,
                                        final Intent data) {
            // Only request 19 is handled here, and any result from the email form other than
            // success is dropped without feedback. Other request codes go to the superclass.
            if (requestCode == 19) {
                if (resultCode == CustomerSupportEmailActivity.RESULT_CUSTOMER_SUPPORT_REQUEST_SUCCESS) {
                    Analytics.trackCustomerSupportDetailAction("app.customersupport.email_sent", CustomerSupportDetailActivity.this, mQuestion, null);
                    MessageUtils
                            .createSnackbar(this, getString(R.string.customer_support_message_sent))
                            .show();
                }
            }
            else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

}
