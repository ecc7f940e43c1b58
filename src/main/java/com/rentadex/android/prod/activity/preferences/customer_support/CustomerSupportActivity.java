/*
 * Shows a list of customer support questions under one header, choosing pre-booking,
 * active-booking or post-booking questions from a settings response. onCreate seeds
 * supportListItems with the header. It then either uses the session's cached settings response or
 * fetches one through V2SettingsRunnable. onLoadSupportOptionsSuccess appends question items,
 * rebuilds the header with a message for the chosen section, and pushes the list into the adapter.
 * The adapter keeps its own list, so each push computes a DiffUtil diff from that list to
 * supportListItems before copying. section is shared with the adapter, which sends it along with
 * each question it opens.
 */
package com.rentadex.android.prod.activity.preferences.customer_support;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.preferences.customer_support.adapter.CustomerSupportAdapter;
import com.rentadex.android.prod.activity.preferences.customer_support.adapter.CustomerSupportDiffUtil;
import com.rentadex.android.prod.activity.preferences.customer_support.models.CustomerSupportItem;
import com.rentadex.android.prod.activity.preferences.customer_support.models.HeaderItem;
import com.rentadex.android.prod.activity.preferences.customer_support.models.SupportQuestionItem;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.api.V2SettingsRunnable;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.model.CustomerSupportQuestion;
import com.rentadex.android.prod.model.CustomerSupportQuestions;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.model.v2.BookingsList;
import com.rentadex.android.prod.util.HTDividerItemDecoration;
import com.rentadex.android.prod.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class CustomerSupportActivity extends RentaDexActivity implements CustomerSupportAdapter.OnCustomerSupportItemClickListener {

    public RecyclerView recyclerView;

    /**
     * Working copy of the rows: index 0 is the header added in onCreate and questions are appended
     * after it. Changes reach the screen only when they are copied into the adapter's list
     * together with a dispatched diff.
     */
    public final ArrayList<CustomerSupportItem> supportListItems = new ArrayList<>();
    public CustomerSupportAdapter supportListAdapter;
    public View progressLayout;

    /**
     * Which question set is shown: "pre_booking", "active_booking" or "post_booking".
     * onLoadSupportOptionsSuccess sets it and the adapter reads it when a question is tapped.
     */
    public String section = "pre_booking";

    @Override
    public final void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_support_activity);

        recyclerView = findViewById(R.id.customer_support_list);
        progressLayout = findViewById(R.id.progressLayout);

        final ActionBar supportBar = getSupportActionBar();
        supportBar.setDisplayHomeAsUpEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        final HTDividerItemDecoration itemDecoration = new HTDividerItemDecoration(this);
        // no divider for header items (view type 0)
        final ArrayList excludedViewTypes = itemDecoration.excludedViewTypes;
        excludedViewTypes.clear();
        excludedViewTypes.add(0);

        recyclerView.addItemDecoration(itemDecoration);
        // disable change animations
        recyclerView.setItemAnimator(null);
        // The adapter copies the list while it is still empty, so it shows nothing until
        // onLoadSupportOptionsSuccess or onResume pushes supportListItems into it.
        supportListAdapter = new CustomerSupportAdapter(supportListItems, this);
        recyclerView.setAdapter(supportListAdapter);

        final HeaderItem headerItem = new HeaderItem.Builder()
                .setHeaderText(getString(R.string.customer_support_title))
                .setSecondaryText("")
                .createHeaderItem();

        supportListItems.add(headerItem);

        // With a cached settings response the list is filled synchronously here; otherwise the
        // progress view stays up until the request finishes.
        boolean usingCache = getSession().memoryCache.hasLastSettingsResponse();

        if (usingCache) {
            final SettingsResponse settingsResponse = getSession().memoryCache.mLastSettingsResponse;
            onLoadSupportOptionsSuccess(settingsResponse);
        } else {
            recyclerView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            final RentaDexClient client = getApiClient();
            client.enqueueExecutor.execute(new V2SettingsRunnable(client, new OperationCallback<SettingsResponse>() {
                @Override
                public void onErrorOccurred(@NonNull RentaDexException exception) {
                    // On failure the list is built with no questions, which leaves only the header
                    // and re-prepares the menu so the call item can appear.
                    onLoadSupportOptionsSuccess(null);
                }

                @Override
                public void onCallCompleted(@NonNull SettingsResponse data) {
                    // Storing the response in the session lets a later visit take the cached path
                    // and skip the request.
                    getSession().setLastSettingsResponse(data);
                    onLoadSupportOptionsSuccess(data);
                }
            }));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.support_options_menu, menu);
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // push the current items into the adapter and dispatch the changes
        final ArrayList supportItems = supportListAdapter.supportItems;
        // The diff reads the adapter's list by reference, so it must be computed before that list
        // is cleared and refilled. While a fetch is still running, the adapter list is empty and
        // supportListItems holds only the header, so the diff yields one insertion.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CustomerSupportDiffUtil(supportItems, supportListItems));
        supportItems.clear();
        supportItems.addAll(supportListItems);
        diffResult.dispatchUpdatesTo(supportListAdapter);
    }

    @Override
    public final void onDestroy() {
        // Clearing the listener and the adapter keeps them from referring to this activity after
        // it is destroyed.
        supportListAdapter.supportItemClickListener = null;
        recyclerView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        int [] callHtList = new int[] {
                R.id.menu_call_ht
        };
        // only enable the call HT menu item if the support list holds nothing but the header
        // and the device can handle a dial intent
        final Intent dialer = new Intent(Intent.ACTION_DIAL);
        // A size of 1 means only the header is present, as after a failed or empty settings load.
        // This code only ever turns the item on, never off.
        if (Utilities.isAvailable(this, dialer) && supportListItems.size() <= 1) {
            for (int itemId : callHtList) {
                MenuItem menuItem = menu.findItem(itemId);
                if (menuItem != null) {
                    menuItem.setEnabled(true);
                    menuItem.setVisible(true);
                }
            }
        }
        return true;
    }

    public final void onLoadSupportOptionsSuccess(@Nullable SettingsResponse settingsResponse) {
        // Questions are added only when the response and its question set exist and the set
        // reports questions; otherwise the header stays alone.
        if (null!= settingsResponse && null != settingsResponse.getCustomerSupportQuestions() && settingsResponse.getCustomerSupportQuestions().hasQuestions()) {

            final CustomerSupportQuestions questions = settingsResponse.getCustomerSupportQuestions();

            final BookingsList bookings = getSession().getBookings();

            List<CustomerSupportQuestion> questionListToUse;

            // Signed-out users and users with no bookings get the pre-booking set. When the
            // bookings report an active chat, the active set is used. Otherwise the post-booking
            // set is used, unless the last checkout is too old.
            if (!hasSignedInAccount() || bookings.isEmpty()) {
                questionListToUse = questions.getPreBookingQuestions();
                section = "pre_booking";
            } else if (bookings.hasActiveChatForBookings()) {
                questionListToUse = questions.getActiveBookingQuestions();
                section = "active_booking";
            } else {
                questionListToUse = questions.getPostBookingQuestions();
                section = "post_booking";

                final int daysFromLastBookingCheckout = bookings.getDaysFromLastBookingCheckout();
                // The age limit is read from the session cache rather than from settingsResponse,
                // and falls back to the default below when nothing is cached.
                final SettingsResponse lastSettingsResponse = getSession().memoryCache.mLastSettingsResponse;
                // Defaulting days to 7 when there is no last settings response
                int daysFromLastBookingExpired = 7;

                if (null != lastSettingsResponse) {
                    daysFromLastBookingExpired = lastSettingsResponse.getDaysFromLastBookingExpired();
                }

                // Example: 10 days since checkout against the default limit of 7 gives 10 > 7, so
                // the pre-booking set replaces the post-booking one. At exactly 7 days the
                // post-booking set stays.
                if (daysFromLastBookingCheckout > daysFromLastBookingExpired) {
                    questionListToUse = questions.getPreBookingQuestions();
                    section = "pre_booking";
                }
            }

            // Each question is appended after the rows already in the list, in the order the
            // chosen set returns them.
            for (CustomerSupportQuestion question : questionListToUse) {
                final SupportQuestionItem supportQuestionItem = new SupportQuestionItem.Builder()
                        .setSupportMessage(question.getQuestion())
                        .setCustomerSupportQuestion(question)
                        .createSupportQuestionItem();

                supportListItems.add(supportQuestionItem);
            }
        } else {
            // Re-preparing the menu lets onPrepareOptionsMenu see the header-only list and enable
            // the call item.
            invalidateOptionsMenu();
        }

        // Headers are gathered first because replacing them while looping over supportListItems
        // would change the list under its own iterator.
        final List<CustomerSupportItem> supportListHeaders = new ArrayList<>();

        for (CustomerSupportItem customerSupportItem : supportListItems) {
            // 0 is the header item type
            if (customerSupportItem.getItemType() != 0) {
                continue;
            }
            supportListHeaders.add(customerSupportItem);
        }

        for (CustomerSupportItem header : supportListHeaders) {
            final HeaderItem item = (HeaderItem) header;
            // The rebuilt header keeps the old header text, gains the section message, and goes
            // back at the old header's index.
            final int currentIndex = supportListItems.indexOf(header);

            final String msg;
            switch (section) {
                case "pre_booking":
                    msg = getString(R.string.customer_support_list_pre_booking_message);
                    break;
                case "post_booking":
                    msg = getString(R.string.customer_support_list_post_booking_message);
                    break;
                case "active_booking":
                    msg = getString(R.string.customer_support_list_active_booking_message);
                    break;
                default:
                    msg = getString(R.string.customer_support_list_pre_booking_message);
            }

            final HeaderItem headerItem = new HeaderItem.Builder()
                    .setHeaderText(item.getHeaderText())
                    .setSecondaryText(msg)
                    .createHeaderItem();

            supportListItems.remove(header);
            supportListItems.add(currentIndex, headerItem);
        }
        // This is the same diff-then-copy push as in onResume. Afterwards the progress view is
        // hidden and the list is shown.
        final ArrayList supportItems = supportListAdapter.supportItems;
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CustomerSupportDiffUtil(supportItems, supportListItems));
        supportItems.clear();
        supportItems.addAll(supportListItems);
        diffResult.dispatchUpdatesTo(supportListAdapter);
        progressLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
