/*
 * Collects a guest's review of a stay. The booking comes from the notification extra or, failing
 * that, BOOKING_EXTRA, and the recommend flag comes from RECOMMENDED_EXTRA. With a booking, the
 * matching notification is cancelled, the session marks the booking as prompted, and the screen is
 * set to a recommend or not-recommend mode; the latter fills category checkboxes from cached
 * settings. A reply typed into the notification can prefill the comment. Submitting sends the
 * checked category ids and the comment through ReviewYourStayPresenter, which reports back through
 * the IReviewYourStayView callbacks, and both success and the failure dialog return to the main
 * activity's tab.
 */
package com.rentadex.android.prod.activity.bookings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.apptimize.Apptimize;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.ReviewCategory;
import com.rentadex.android.prod.presenters.ReviewYourStayPresenter;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.OptionsMenuManager;
import com.rentadex.android.prod.views.IReviewYourStayView;

import java.util.ArrayList;
import java.util.List;

public class ReviewYourStayActivity extends RentaDexActivity implements IReviewYourStayView {

    /**
     * Bundle key under which onPrepareDialog finds the message for the failure dialog.
     */
    private static final String DIALOG_REVIEW_FAILED_MESSAGE_KEY = "DIALOG_REVIEW_FAILED_MESSAGE_KEY";
    public static final String RECOMMENDED_EXTRA = "RECOMMENDED_EXTRA";

    private static final int DIALOG_REVIEW_FAILED = 0;
    
    private ReviewYourStayPresenter mPresenter;

    /**
     * Four boxes in layout order, category0 to category3; setCategories labels them by position
     * and stores each category id as the tag read back on submit.
     */
    List<CheckBox> mCategoryCheckBoxes;

    EditText mUserComment;
    EditText mPrivateHotelFeedback;
    TextView mRecommendText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_your_stay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCategoryCheckBoxes = new ArrayList<CheckBox>(4);
        mCategoryCheckBoxes.add((CheckBox)findViewById(R.id.category0));
        mCategoryCheckBoxes.add((CheckBox)findViewById(R.id.category1));
        mCategoryCheckBoxes.add((CheckBox)findViewById(R.id.category2));
        mCategoryCheckBoxes.add((CheckBox)findViewById(R.id.category3));

        mRecommendText = ((TextView)findViewById(R.id.recommend_text));
        mUserComment = findViewById(R.id.review_message);
        mPrivateHotelFeedback = findViewById(R.id.private_hotel_feedback);
        
        if (Apptimize.isFeatureFlagOn("disable_hotel_feedback")) {
            mPrivateHotelFeedback.setVisibility(View.GONE);
        }

        // The notification extra takes precedence; BOOKING_EXTRA is the fallback when it is
        // absent.
        Booking booking = (Booking) getIntent().getParcelableExtra("Extra.NOTIFICATION_BOOKING");
        if (booking == null) {
            booking = (Booking) getIntent().getParcelableExtra("BOOKING_EXTRA");
        }
        boolean recommended = getIntent().getBooleanExtra(RECOMMENDED_EXTRA, false);

        if(booking == null){
            // No booking specified, do nothing.
            finish();
        }
        else {
            mPresenter = new ReviewYourStayPresenter(this, getApiClient());
            mPresenter._booking = booking;
            mPresenter._recommended = recommended;

            // Cancels the notification posted under the "RateYourStay" tag with the hash of the
            // booking id as its id, so the prompt disappears once this screen opens.
            NotificationManagerCompat.from(this).cancel("RateYourStay", booking.getId().hashCode());
            getSession().setPromptedForReview(booking);

            if (recommended) {
                setModeUserRecommendsHotel();
            }
            else {
                setModeUserNotRecommendingHotel();
                // Only the not-recommend mode offers categories; a null list leaves the checkboxes
                // unlabeled and untagged.
                List<ReviewCategory> cats = getSession().memoryCache.mLastSettingsResponse.getHotelReviewAreaCategories();
                if (cats != null) {
                    setCategories(cats);
                }
                Analytics.track("app.booking.negative_review_screen_presented", this);
            }

            // If user is trying to respond to quick reply input from push notification
            Bundle input = RemoteInput.getResultsFromIntent(getIntent());
            if (input != null) {
                CharSequence rawInput = input.getCharSequence("extra_voice_reply");
                LogUtils.debug("*: input = " + rawInput);

                // Input starting with '<' hides the comment field instead of filling it; any other
                // reply becomes the comment text.
                if (rawInput.charAt(0) != '<') {
                    mUserComment.setText(rawInput);
                }
                else {
                    mUserComment.setVisibility(View.GONE);
                }

                getSupportActionBar().setTitle(booking.getHotel().getName());
            }

            setShouldDisableOrientationForPhones(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasSignedInAccount()) {
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case DIALOG_REVIEW_FAILED: {
                // The message is left empty here because onPrepareDialog sets it from the args
                // bundle each time the dialog is shown.
                dialog = createDialog(
                    R.string.error,
                    "",
                    android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int w) {
                            finishReview();
                        }
                    }
                );
                break;
            }
            default: {
                // Fall-through for in-common dialogs.
                dialog = super.onCreateDialog(id);
                break;
            }
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog);

        switch (id){
            case DIALOG_REVIEW_FAILED:{
                AlertDialog alertDialog = (AlertDialog) dialog;
                alertDialog.setMessage(args.getString(DIALOG_REVIEW_FAILED_MESSAGE_KEY));
                break;
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        OptionsMenuManager optionsMenuManager = new OptionsMenuManager(menu, getMenuInflater());
        optionsMenuManager.inflateDefaultMenu();
        optionsMenuManager.enable(R.id.menu_customer_support);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return buildCustomerSupportAndOptionsMenu(item);
    }
    
    @Override 
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, such as the RECOMMENDED_EXTRA
        // check after a successful submit, see the newest intent; onCreate does not run again for
        // it.
        setIntent(intent);
     }
    
    public void setModeUserRecommendsHotel() {
        mRecommendText.setText(R.string.booking_review_yes);
    }

    public void setModeUserNotRecommendingHotel() {
        mRecommendText.setText(R.string.booking_review_no);
    }

    /**
     * The progress dialog stays up until onReviewSubmittedSuccessfully or onError().
     * onError(RentaDexException) only logs and does not dismiss it.
     */
    public void submitButtonTapped(android.view.View view) {
        String userComment = getUserComment();
        String privateHotelFeedback = getPrivateHotelFeedback();
        List<String> categoryIds = new ArrayList<String>();
        for (CheckBox box : mCategoryCheckBoxes) {
            if (box.isChecked()) {
                // The tag holds the category id set by setCategories; checked boxes tagged "3" and
                // "7" are sent as "3, 7".
                categoryIds.add(String.valueOf(box.getTag()));
            }
        }
        mPresenter.submitReview(android.text.TextUtils.join(", ", categoryIds), userComment);
        hideSoftKeyboard();
        showProgressDialog(R.string.please_wait);
    }

    public void setCategories(List<ReviewCategory> cats) {
        // Category i goes to box i, so the list is expected to hold no more than the four boxes.
        for(int i = 0; i < cats.size(); i++) {
            ReviewCategory cat = cats.get(i);
            mCategoryCheckBoxes.get(i).setVisibility(View.VISIBLE);
            mCategoryCheckBoxes.get(i).setText(cat.getName());
            mCategoryCheckBoxes.get(i).setTag(cat.getId());
        }
    }

    public String getUserComment() {
        Editable text = mUserComment.getText();
        // Null text becomes an empty string, and surrounding whitespace is trimmed.
        return text == null ? "" : text.toString().trim();
    }
    
    private String getPrivateHotelFeedback() {
        Editable text = mPrivateHotelFeedback.getText();
        return text == null ? "" : text.toString().trim();
    }

    @Override
    public void onError(RentaDexException error) {
        LogUtils.error(error);
    }

    @Override
    public void onError() {
        // The progress dialog is dismissed before finishing so it does not outlive the activity.
        dismissProgressDialog();
        finish();
    }

    @Override
    public void onReviewSubmittedSuccessfully() {
        // Navigation to the main tab is requested before the progress dialog is dismissed and the
        // analytics events are sent.
        finishReview();
        dismissProgressDialog();

        Analytics.track("app.booking.review_submitted", this);
        // A second, negative-review event is sent only when the review was not a recommendation.
        if (!getIntent().getBooleanExtra(RECOMMENDED_EXTRA, false)) {
            Analytics.track("app.booking.negative_review_submitted", this);
        }
    }

    void finishReview() {
        ActivityUtils.goBackToMainActivityAndSelectTab(this);
    }
}
