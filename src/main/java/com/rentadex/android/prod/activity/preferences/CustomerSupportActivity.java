/*
 * Shows a list of support questions with a header message and a live-chat footer. Which question
 * set and header appear depends on whether the user is signed in, their bookings and how long ago
 * their last checkout was. Settings come from the session's memory cache or, if absent, from an
 * API call while a progress layout shows. Both the cache path and the API path end in
 * populateSupportOptions, which builds the adapter, header and footer once. The chat button and
 * its unread badge are derived from session state and refreshed on resume, on bus events while the
 * screen is resumed, and after a tap.
 */
package com.rentadex.android.prod.activity.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.activity.aces.ChatActivity;
import com.rentadex.android.prod.activity.preferences.cancellation.CancellationIntroActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.CxChatNotificationEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.CustomerSupportQuestion;
import com.rentadex.android.prod.model.CustomerSupportQuestions;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.model.v2.BookingsList;
import com.rentadex.android.prod.util.OptionsMenuManager;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CustomerSupportActivity extends RentaDexActivity {

    /**
     * Stays null until settings with questions arrive, and the click handler ignores taps while it
     * is null or empty.
     */
    List<CustomerSupportQuestion> mQuestions;
    ArrayAdapter<String> supportListAdapter;
    /**
     * Backs the list adapter and also drives the options menu: an empty list means no questions
     * and lets the call item be enabled.
     */
    List<String> supportListItems = new ArrayList<>();
    ListView listView;
    View progressLayout;

    private View mListHeaderView;
    private View mListFooterView;
    private TextView mHeaderMessageView;

    private int m60dp;
    private TextView mLiveChatButton;
    private TextView mLiveChatNotification;

    /**
     * Selects the header text and is sent to the detail screen; it starts as pre_booking and
     * changes only when questions are loaded.
     */
    String mSection = "pre_booking";

    @Override
    public void finish() {
        super.finish();
        // The custom exit animation is applied only when the screen was opened from the navigation
        // drawer.
        if (getIntent().getBooleanExtra("FROM_NAV_DRAWER", false)) {
            overridePendingTransition(R.anim.nav_menu_item_launch_background,
                    R.anim.nav_menu_item_remove);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_support_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressLayout = findViewById(R.id.progressLayout);

        m60dp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, getResources().getDisplayMetrics());

        SettingsResponse settingsResponse = getSession().memoryCache.mLastSettingsResponse;
        // With no cached settings the list is hidden behind the progress layout until the request
        // finishes.
        if (settingsResponse == null) {
            getListView().setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            getApiClient().getSettings(new OperationCallback<SettingsResponse>() {
                @Override
                public void onErrorOccurred(RentaDexException error) {
                    // On error the screen is still built, with no questions, so the progress
                    // layout is always dismissed.
                    populateSupportOptions(null);
                }
                @Override
                public void onCallCompleted(SettingsResponse result) {
                    // Caching the result lets later openings of this screen skip the request.
                    getSession().setLastSettingsResponse(result);
                    populateSupportOptions(result);
                }
            });
        }
        else {
            populateSupportOptions(settingsResponse);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between resume and pause, so chat count events reach this screen only
        // while it is in the foreground.
        BusDriver.register(this);

        // Refreshes the chat button on return, since chat state may have changed elsewhere.
        updateChatButtonView();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusDriver.unregister(this);
    }

    /**
     * Each call adds another header and footer to the list, so this is expected to run once per
     * activity instance.
     */
    void populateSupportOptions(SettingsResponse settingsResponse) {
        inflateCustomerSupportQuestions(settingsResponse);

        supportListAdapter = new ArrayAdapter<>(this,
                R.layout.customer_support_list_item, supportListItems);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mQuestions != null && !mQuestions.isEmpty()) {
                    // Position 0 is the header row, so list positions are shifted by one; tapping
                    // the first question gives position 1 and index 0.
                    CustomerSupportQuestion question = mQuestions.get(position - 1);
                    // Cancel-request questions start the cancellation flow; all others open the
                    // detail screen with the current section and log a topic view.
                    if (question.isCancelRequest()) {
                        Intent intent = CancellationIntroActivity.createIntent(CustomerSupportActivity.this, question);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CustomerSupportActivity.this, CustomerSupportDetailActivity.class);
                        intent.putExtra("CUSTOMER_SUPPORT_QUESTION_DETAIL", question);
                        intent.putExtra("CUSTOMER_SUPPORT_QUESTION_SECTION", mSection);
                        Analytics.trackCustomerSupportDetailAction("app.customersupport.topic_viewed", CustomerSupportActivity.this, question, null);
                        startActivity(intent);
                    }
                }
            }
        });

        progressLayout.setVisibility(View.GONE);

        mListHeaderView = getLayoutInflater().inflate(R.layout.customer_support_list_header, listView, false);
        mHeaderMessageView = mListHeaderView.findViewById(R.id.customer_support_list_message);
        updateHeaderMessage();

        // The header is wrapped in a FrameLayout that carries list-row layout params before it
        // goes into the list.
        FrameLayout viewGroup = new FrameLayout(this);
        viewGroup.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        viewGroup.addView(mListHeaderView);
        // Header and footer are added as non-selectable and before setAdapter, so they do not
        // trigger the item click handler.
        getListView().addHeaderView(viewGroup, null, false);

        mListFooterView = getLayoutInflater().inflate(R.layout.customer_support_list_footer, listView, false);
        mLiveChatButton = mListFooterView.findViewById(R.id.cx_chat_button);
        mLiveChatNotification = mListFooterView.findViewById(R.id.cx_chat_notification);

        mLiveChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChatButtonTapped();
            }
        });
        // Called here because the footer views now exist; the earlier call in onResume can come
        // before this point and returns early.
        updateChatButtonView();
        // Places the live chat icon above the button text.
        mLiveChatButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_livechat, 0, 0);

        getListView().addFooterView(mListFooterView, null, false);
        getListView().setAdapter(supportListAdapter);
        getListView().setVisibility(View.VISIBLE);
    }

    private void updateChatButtonView() {
        // The footer views exist only once the support options have been populated
        if (mLiveChatButton == null) {
            return;
        }
        final boolean showLiveChatButton = shouldShowLiveChatButton();
        mLiveChatButton.setVisibility(showLiveChatButton ? View.VISIBLE : View.GONE);
        updateChatNotification();
    }

    private void updateChatNotification() {
        final boolean showLiveChatButton = shouldShowLiveChatButton();

        // The badge is never shown when the button itself is hidden.
        if (!showLiveChatButton) {
            mLiveChatNotification.setVisibility(View.GONE);
        }
        else {
            final boolean hasUnreadMessageCount = getSession().hasUnreadCxMessageCount();
            if (! hasUnreadMessageCount) {
                mLiveChatNotification.setText("");
                mLiveChatNotification.setVisibility(View.GONE);
            }
            else {
                // For example, a session holding 3 unread messages shows a visible badge with the
                // text 3.
                mLiveChatNotification.setText(String.valueOf(getSession().getUnreadCxMessageCount()));
                mLiveChatNotification.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only signed-in users see the button. Any unread count shows it; with none, it shows only
     * after joining chat and while the conversation is neither expired nor resolved.
     */
    private boolean shouldShowLiveChatButton() {
        boolean showLiveChatButton = false;

        if (this.getSession().hasSignedInAccount()) {
            if (getSession().hasUnreadCxMessageCount()) {
                showLiveChatButton = true;
            } else {
                boolean isConversationExpired = "expired".equals(getSession().getCxChatConversationState());
                if (!isConversationExpired) {

                    boolean isChatInitiated = getSession().hasJoinedCxChat();
                    boolean isResolvedConversation = "resolved".equals(getSession().getCxChatConversationState());

                    if (isChatInitiated && !isResolvedConversation) {
                        showLiveChatButton = true;
                    }
                }
            }
        }
        return showLiveChatButton;
    }

    @Subscribe
    public void updateCxChatNotificationCount(CxChatNotificationEvent event) {
        updateChatButtonView();
    }

    void onChatButtonTapped() {

        // Clear the unread count when user taps on the chat button, even if they don't have
        // a conversation yet.
        getSession().setUnreadCxMessageCount(0);
        // With the count now 0, the button stays visible only for a joined chat that is neither
        // expired nor resolved, and the badge is hidden.
        updateChatButtonView();

        Analytics.track("app.customersupport.chat_resumed", this);

        // Without a joined chat the tap only clears the count and logs the event; no screen opens.
        if (getSession().hasJoinedCxChat()) {
            Intent intent = ChatActivity.createIntent(this, (CustomerSupportQuestion) null, null, "booking_details");
            startActivity(intent);
        }
    }

    private void inflateCustomerSupportQuestions(SettingsResponse settingsResponse) {

        // Questions are chosen only when the settings contain some; otherwise the list items stay
        // empty.
        if (settingsResponse != null && settingsResponse.getCustomerSupportQuestions() != null && settingsResponse.getCustomerSupportQuestions().hasQuestions()) {

            CustomerSupportQuestions customerSupportQuestions = settingsResponse.getCustomerSupportQuestions();

            // First check that user is signed in, then decide which questions to display
            BookingsList bookings = getSession().getBookings();
            // A signed-in user with bookings gets active-booking questions if any booking has an
            // active chat, otherwise post-booking questions.
            if (hasSignedInAccount() && !bookings.isEmpty()) {
                if (bookings.hasActiveChatForBookings()) {
                    mQuestions = customerSupportQuestions.getActiveBookingQuestions();
                    mSection = "active_booking";
                } else {
                    mQuestions = customerSupportQuestions.getPostBookingQuestions();
                    mSection = "post_booking";

                    // For example, 40 days since the last checkout against a limit of 30 falls
                    // back to pre-booking questions; at exactly 30 the post-booking questions
                    // remain.
                    if (bookings.getDaysFromLastBookingCheckout() > settingsResponse.getDaysFromLastBookingExpired()) {
                        mQuestions = customerSupportQuestions.getPreBookingQuestions();
                        mSection = "pre_booking";
                    }
                }
            } else {
                mQuestions = customerSupportQuestions.getPreBookingQuestions();
                mSection = "pre_booking";
            }

            // Cleared before refilling because the adapter shares this list.
            supportListItems.clear();
            for (CustomerSupportQuestion q : mQuestions) {
                supportListItems.add(q.getQuestion());
            }
        } else {
            // With no questions, rebuilding the menu runs onPrepareOptionsMenu, which can then
            // enable the call item since the list is empty.
            invalidateOptionsMenu();
        }
    }

    private void updateHeaderMessage() {
        // Any unrecognised section falls back to the pre-booking message.
        switch (mSection) {
            case "pre_booking":
                mHeaderMessageView.setText(R.string.customer_support_list_pre_booking_message);
                break;

            case "active_booking":
                mHeaderMessageView.setText(R.string.customer_support_list_active_booking_message);
                break;

            case "post_booking":
                mHeaderMessageView.setText(R.string.customer_support_list_post_booking_message);
                break;

            default:
                mHeaderMessageView.setText(R.string.customer_support_list_pre_booking_message);
        }
    }

    /**
     * Looks up the list view lazily and caches it, so it can be used before and after the layout
     * fields are set.
     */
    public ListView getListView() {
        if (listView == null) {
            listView = findViewById(R.id.customer_support_list);
        }
        return listView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        OptionsMenuManager menuManager = new OptionsMenuManager(menu, getMenuInflater());
        menuManager.inflateDefaultMenu();

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        OptionsMenuManager menuManager = new OptionsMenuManager(menu, getMenuInflater());
        // The call item is enabled only when a dialer can handle ACTION_DIAL and no questions were
        // loaded.
        if (Utilities.isAvailable(this, new Intent(Intent.ACTION_DIAL)) && supportListItems.isEmpty()) {
            menuManager.enable(R.id.menu_call_ht);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All menu handling is delegated to the shared method inherited from the base activity.
        return buildCustomerSupportAndOptionsMenu(item);
    }

}
