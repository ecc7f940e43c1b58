/*
 * Runs a chat screen that serves two kinds of conversation: one tied to a booking, driven through
 * an IAcesChatPresenter, and a support chat driven through an ICxChatPresenter. onCreate picks the
 * presenter from a deep link or the CHAT_TYPE extra. It then loads or receives a booking, or joins
 * a support conversation directly. The presenter answers through the view callbacks
 * (onBookingLoaded, onJoinedChat, onMessagesLoaded, onNewChatMessage and the error variants).
 * Messages live in mMessages with index 0 as the newest, shown in a reversed RecyclerView so index
 * 0 sits at the bottom, and further history pages are appended at the end as the user scrolls
 * toward the top. mShowDateDividerOffsets, shared with the date-divider decoration, records where
 * day breaks fall.
 */
package com.rentadex.android.prod.activity.aces;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.rentadex.android.prod.activity.DeepLinkHelper;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.application.SessionStoreUserPreferences;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.controls.HintTextView;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.CustomerSupportQuestion;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.aces.Conversation;
import com.rentadex.android.prod.model.aces.Message;
import com.rentadex.android.prod.model.aces.QuickResponse;
import com.rentadex.android.prod.presenters.AcesChatPresenter;
import com.rentadex.android.prod.presenters.CxChatPresenter;
import com.rentadex.android.prod.presenters.IAcesChatPresenter;
import com.rentadex.android.prod.presenters.IChatPresenter;
import com.rentadex.android.prod.presenters.ICxChatPresenter;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.ConnectivityUtils;
import com.rentadex.android.prod.util.KeyboardUtil;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IAcesChatView;
import com.rentadex.android.prod.views.ICxChatView;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Hours;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * One activity implements both view interfaces, so a single layout and message list serve either
 * chat kind; mIsAcesChat and chatType decide which presenter calls and analytics events apply.
 */
@DeepLink({
        "https://www.rentadex.com/aces/{id}",
        "https://www.rentadex.com/cxchat/{id}",
        "https://www.rentadex.com/cxchat",
        "rentadex://aces/{id}",
        "rentadex://cxchat"
})
public class ChatActivity extends RentaDexActivity implements IAcesChatView, ICxChatView {

    // Builds the launch intent for a booking chat; CHAT_TYPE 1320 is the value onCreate and
    // onDestroy treat as the booking chat, and the booking extra is read back in onCreate and
    // handed straight to onBookingLoaded.
    public static Intent createIntent(Context context, Booking booking, String source) {
        Intent chatIntent = new Intent(context, ChatActivity.class);
        chatIntent.putExtra("booking", booking);
        chatIntent.putExtra("referrer", source);
        chatIntent.putExtra("CHAT_TYPE", 1320);
        return chatIntent;
    }

    // Builds the launch intent for a support chat about a question; CHAT_TYPE 1321 selects the
    // support presenter, and onCreate needs both the question and section extras to take the
    // question branch.
    public static Intent createIntent(Context context, CustomerSupportQuestion question, String section,
                                      String source) {
        Intent chatIntent = new Intent(context, ChatActivity.class);
        chatIntent.putExtra("question", question);
        chatIntent.putExtra("section", section);
        chatIntent.putExtra("referrer", source);
        chatIntent.putExtra("CHAT_TYPE", 1321);
        return chatIntent;
    }

    // True once an AcesChatPresenter has been created; decides whether onJoinedChat loads quick
    // responses and which analytics event a sent message reports.
    public boolean mIsAcesChat;
    public EditText mComposeView;
    // Created once in onCreate and never replaced; the casts to IAcesChatPresenter or
    // ICxChatPresenter elsewhere rely on which concrete presenter was chosen there.
    public IChatPresenter mPresenter;
    public MessageAdapter mMessageAdapter;
    public ViewPager mQuickResponsePager;
    public RecyclerView mMessageListView;
    public ViewGroup mQuickResponsePageIndicator;
    public ContentLoadingProgressBar mSmallProgressBar;
    public View mProgressLayout;
    public ViewGroup mRootLayout;
    // Backing list for the adapter; index 0 is the newest message, new messages are inserted at 0
    // and history pages are appended at the end.
    public ArrayList<Message> mMessages;
    public ImageButton mKeyboardSwitcherButton;
    // Maps a message to the divider title drawn for it; filled in onMessagesLoaded and
    // onNewChatMessage and read by ChatDateDividerItemDecoration, which receives this same map in
    // onCreate.
    public Map<Message, String> mShowDateDividerOffsets;
    public ImageButton mSendButton;
    public Conversation mConversation;
    public String mDividerToday;
    // One-based page number requested by the next loadMessageHistory call; incremented after every
    // successful load, even an empty one, and reset to 1 in onRestart.
    public int mNextPage = 1;
    // Set when a history page comes back empty; stops the scroll observable and blocks further
    // history requests.
    public boolean mFullHistoryLoaded;
    // Guards against overlapping history requests; set before each loadMessageHistory call and
    // cleared in onMessagesLoaded or onMessagesLoadError.
    public boolean mLoadingHistory;
    public HintTextView mHintView;
    public boolean mShowKeyboardSwitcherButton = true;
    // Whether the user may post in this conversation; gates the compose controls in onJoinedChat,
    // the quick response hints, and the keyboard cleanup on touching the list.
    public boolean mConversationActive;
    // Holds the debounced scroll subscription so onDestroy can unsubscribe it.
    public final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    // Integer.MAX_VALUE when the intent has no CHAT_TYPE extra, so neither 1320 nor 1321
    // comparisons match.
    public int chatType;
    public CustomerSupportQuestion mQuestion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.aces_chat_activity);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mShowDateDividerOffsets = new HashMap<>();
        mComposeView = findViewById(R.id.composeView);
        mHintView = findViewById(R.id.hintText);
        mKeyboardSwitcherButton = findViewById(R.id.keyboard_switcher);
        mMessageListView = findViewById(R.id.message_list);
        mProgressLayout = findViewById(R.id.progress_layout);
        mQuickResponsePager = findViewById(R.id.quick_response_pager);
        mQuickResponsePageIndicator = findViewById(R.id.quick_response_page_indicator);
        mRootLayout = findViewById(R.id.chat_layout);
        mSendButton = findViewById(R.id.sendButton);
        mSmallProgressBar = findViewById(R.id.loadingProgress);

        mMessages = new ArrayList<>();
        mDividerToday = getString(R.string.live_chat_date_divider_today);

        // Sizes the quick response pager to the soft keyboard's height. The first layout pass
        // records the baseline gap between the root view and the chat layout (bars and
        // decorations). A later pass whose gap exceeds that baseline by more than 200 px is taken
        // as the keyboard. Example: root 1920, layout 1800 gives a baseline of 120; with the
        // keyboard up the layout is 1000, so the gap is 920 - 120 = 800. With a 40 px indicator
        // the pager becomes 760 px.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private int mKeyboardBaseHeight = -1;


            @Override
            public void onGlobalLayout() {
                int heightDiff = mRootLayout.getRootView().getHeight() - mRootLayout.getHeight();

                if (mKeyboardBaseHeight < 0) {
                    mKeyboardBaseHeight = heightDiff;
                } else if (heightDiff != mKeyboardBaseHeight) {
                    heightDiff -= mKeyboardBaseHeight;

                    if (heightDiff > 200) { // keyboard is probably visible
                        // Removed after the first measurement so the pager size is fixed once and
                        // later layout changes, such as the pager itself showing, do not resize
                        // it.
                        mRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        ViewGroup.LayoutParams layoutParams = mQuickResponsePager.getLayoutParams();
                        layoutParams.height = heightDiff - mQuickResponsePageIndicator.getLayoutParams().height;
                        mQuickResponsePager.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Reverse layout with stack-from-end puts adapter position 0 (the newest message) at the
        // bottom, next to the compose box.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        mMessageListView.setLayoutManager(layoutManager);
        mMessageListView.setScrollContainer(true);

        mMessageAdapter = new MessageAdapter(mMessages);
        mMessageListView.setAdapter(mMessageAdapter);
        mMessageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN is handled and false is returned, so the list still scrolls
                // normally after the keyboard and quick responses are dismissed.
                if (mConversationActive && event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Chat messages are being touched.  Clean up keyboard and quick response.
                    KeyboardUtil.hideSoftKeyboard(ChatActivity.this, view);
                    setQuickResponseVisibility(View.GONE);
                    // Image level 0 is the switcher icon used while the quick response pager is
                    // hidden; toggleQuickResponseVisibility sets level 1 when it is shown.
                    mKeyboardSwitcherButton.setImageLevel(0);
                }

                return false;
            }
        });

        //
        // Set up message scrolling object graph.
        //

        // Lazily create a new observable for scrolling events on the message list.
        Observable<Void> scrollingObservable;
        rx.Observable.OnSubscribe<Void> onSubscribe = new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                mMessageListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Zero deltas come from layout passes rather than the user scrolling, so
                        // they trigger no history load.
                        if (dx == 0 && dy == 0) {
                            return;
                        }

                        // After the last page, the listener removes itself and completes the
                        // stream, so no further load requests are emitted.
                        if (mFullHistoryLoaded) {
                            // Remove this listener, and finish reporting scrolling events.
                            // There are no more messages to load.
                            mMessageListView.removeOnScrollListener(this);

                            subscriber.onCompleted();
                        } else if (layoutManager.findLastVisibleItemPosition() == mMessageAdapter.getItemCount() - 1) {
                            subscriber.onNext(null);
                        }
                    }
                });
            }
        };

        // The OnSubscribe attaches its scroll listener only when subscribed, which happens right
        // below.
        scrollingObservable = Observable.unsafeCreate(onSubscribe);

        // Debounce scroll events on the observable.  Then perform a few checks, and if we are not already
        // loading messages from history, make a call to the presenter for more messages.
        mCompositeSubscription.add(scrollingObservable.debounce(400, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // mPresenter is still null here during onCreate, and onJoinedChat sets
                // mLoadingHistory for the first page, so scrolling before or during a load
                // requests nothing extra.
                if (mPresenter != null && !mLoadingHistory && !mFullHistoryLoaded) {
                    mLoadingHistory = true;
                    mSmallProgressBar.show();
                    mPresenter.loadMessageHistory(mConversation, mNextPage);
                }
            }
        }));

        final int itemSpacing = getResources().getDimensionPixelSize(R.dimen.ace_message_divider_height);
        mMessageListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adapter position 0 is the newest message at the bottom; it alone gets bottom
                // spacing, and every item gets top spacing, so the gap between neighbours is a
                // single itemSpacing.
                boolean lastPosition = (parent.getChildAdapterPosition(view) == 0);
                outRect.bottom = lastPosition ? itemSpacing : 0;
                outRect.top = itemSpacing;
            }
        });

        mMessageListView.addItemDecoration(new ChatDateDividerItemDecoration(this, mMessages, mShowDateDividerOffsets));

        mComposeView.requestFocus();
        // Shows a Send label on the keyboard's action key; the listener below routes that action
        // to the same onSendClicked as the button.
        mComposeView.setImeActionLabel(getString(R.string.send), EditorInfo.IME_ACTION_SEND);
        mComposeView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {

                boolean handled = false;

                if (EditorInfo.IME_ACTION_SEND == keyCode) {
                    onSendClicked(view);
                    handled = true;
                }

                return handled;
            }
        });
        // Starts disabled because the compose box is empty; the TextWatcher then enables the
        // button whenever any text is present, including text set by code.
        setSendButtonEnabled(false);
        mComposeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSendButtonEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Focus was requested only to set up the editor; clearing it keeps the keyboard down until
        // the user taps the box.
        mComposeView.clearFocus();
        // On the first focus the list is scrolled to the newest message 100 ms later, giving the
        // keyboard time to open; the listener then unregisters itself so later focus changes do
        // nothing.
        mComposeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }

                Handler handler = v.getHandler();
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMessageListView.scrollToPosition(0);
                        }
                    }, 100);
                }

                mComposeView.setOnFocusChangeListener(null);
            }
        });
        mComposeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Tapping the compose box while quick responses are shown swaps them out for the
                // keyboard; returning false lets the EditText handle the touch normally.
                if (mQuickResponsePager.getVisibility() == View.VISIBLE) {
                    toggleQuickResponseVisibility(false);
                }

                return false;
            }
        });

        Intent intent = getIntent();
        String source = intent.getStringExtra("referrer");

        String bookingId = null;

        // Handle possible deep link.
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            Uri uri = intent.getData();

            if (DeepLinkHelper.isAcesLink(uri)) {
                mIsAcesChat = true;
                mPresenter = new AcesChatPresenter(this);
                bookingId = intent.getStringExtra("id");
            }

            source = "push";
        }

        // Initialize the chat type.
        chatType = getIntent().hasExtra("CHAT_TYPE")
                   ? getIntent().getIntExtra("CHAT_TYPE", Integer.MAX_VALUE)
                   : Integer.MAX_VALUE;

        // Fail safe if the presenter hasn't been created yet for some reason.
        if (mPresenter == null) {
            // Any chat type other than 1320, including the missing-extra value Integer.MAX_VALUE,
            // gets the support presenter.
            if (chatType != 1320) {
                mPresenter = new CxChatPresenter(this);
            } else {
                mPresenter = new AcesChatPresenter(this);
                mIsAcesChat = true;
            }
        }

        // Exactly one start path runs: load the booking by id, use a booking passed in the intent,
        // join a support conversation about a question, or join a plain support conversation.
        if (bookingId != null) {
            ((IAcesChatPresenter)mPresenter).loadBooking(bookingId);
        } else if (intent.hasExtra("booking")) {
            Booking booking = (Booking)intent.getExtras().get("booking");
            bookingId = booking.getId();
            onBookingLoaded(booking);
        } else if (intent.hasExtra("question") && intent.hasExtra("section")) {
            mQuestion = (CustomerSupportQuestion)intent.getExtras().getSerializable("question");
            String csClass = null;
            String section = intent.getExtras().getString("section");

            // The question id is passed as the class only when both the question and the section
            // are present; otherwise the class is null.
            if (mQuestion != null && section != null) {
                csClass = mQuestion.getId();
            }

            mConversationActive = true;
            ((ICxChatPresenter)mPresenter).joinConversation(csClass, section);
        } else {
            // A plain support chat is only allowed once the session records that one was joined;
            // otherwise the screen closes immediately and the rest of onCreate is skipped.
            if (!getSession().mJoinedCxChat) {
                LogUtils.error("No booking available for chat.  Bailing out.");
                finish();
                return;
            }

            // In this case, no class id or question id are required.  Simple chat.
            mConversationActive = true;
            ((ICxChatPresenter)mPresenter).joinConversation(null, null);
        }

        // Update session state of chat joined.
        Session session = getSession();

        // A booking chat counts as created only the first time its id is seen in this session's
        // joined set; the set is then saved to shared preferences so the "created" event is not
        // repeated later.
        if (!TextUtils.isEmpty(bookingId) && !session.mJoinedAcesChats.contains(bookingId)) {
            trackMetricsEvent("app.aces.created", this, source);

            if (session.mJoinedAcesChats.add(bookingId)) {
                session.context.getSharedPreferences("BOOKINGS_KEY", Context.MODE_PRIVATE).edit()
                        .putStringSet("ACES_CHATS", session.mJoinedAcesChats).apply();
            }
        }

        if (chatType == 1320) {
            trackMetricsEvent("app.aces.opened", this, source);
        }
    }

    @Override
    public void onDestroy() {
        // Update metrics depending upon chat type.
        int chatTypeFlag = getIntent().hasExtra("CHAT_TYPE") 
                ? getIntent().getExtras().getInt("CHAT_TYPE") 
                : Integer.MAX_VALUE;

        switch(chatTypeFlag) {
            case 1320:
                Analytics.track("app.aces.closed", this);
                break;
            case 1321:
                Analytics.track("app.customersupport.chat_closed", this);
                break;
        }

        // The presenter is disposed and the scroll subscription dropped only after the activity's
        // own teardown has run.
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.dispose();
        }

        mCompositeSubscription.unsubscribe();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch anywhere on the screen hides the hint before the event is dispatched as usual.
        mHintView.hide();

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBookingLoaded(Booking booking) {
        // The booking decides whether the user may post; the compose controls in onJoinedChat
        // follow this flag.
        mConversationActive = booking.isAcesAvailable();

        Hotel hotel = booking.getHotel();

        // The hotel coordinates are handed to the adapter only when the booking has a hotel;
        // otherwise the adapter keeps its defaults.
        if (hotel != null) {
            mMessageAdapter.mLatitude = hotel.latitude;
            mMessageAdapter.mLongitude = hotel.longitude;
        }

        ((IAcesChatPresenter)mPresenter).joinConversation(booking);
    }

    @Override
    public void onBookingLoadError(RentaDexException error) {
        mProgressLayout.setVisibility(View.GONE);
        mSmallProgressBar.hide();

        onError(error);
    }

    @Override
    public void onJoinedChat(Conversation conversation) {
        // Marked as loading before the first page request so the scroll observable cannot start a
        // second request for the same page.
        mLoadingHistory = true;
        mConversation = conversation;
        mMessageAdapter.mSenderId = conversation.guest_id;
        mPresenter.loadMessageHistory(mConversation, mNextPage);

        if (mIsAcesChat) {
            ((IAcesChatPresenter)mPresenter).loadQuickResponses();
        } else {
            // Support chats are always writable and have no quick responses, so the switcher is
            // hidden and the compose box gets 16 dp left padding with its other paddings kept.
            mConversationActive = true;
            mShowKeyboardSwitcherButton = false;

            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                         16, getResources().getDisplayMetrics());
            mComposeView.setPadding(padding, mComposeView.getPaddingTop(), mComposeView.getPaddingRight(),
                                    mComposeView.getPaddingBottom());

            getSession().setCxChatConversationState(conversation.state);
        }

        getSupportActionBar().setTitle(mIsAcesChat ? R.string.aces_title_name :
                R.string.live_chat_title_name);

        if (mConversationActive) {
            mKeyboardSwitcherButton.setVisibility(mShowKeyboardSwitcherButton ? View.VISIBLE : View.GONE);
            mComposeView.setVisibility(View.VISIBLE);
            mSendButton.setVisibility(View.VISIBLE);

            // A prefilled message from the intent is placed in the compose box once, cursor at the
            // end, and then removed so a later join does not insert it again.
            if (getIntent().hasExtra("message")) {
                String message = getIntent().getStringExtra("message");
                getIntent().removeExtra("message");

                mComposeView.setText(message);
                mComposeView.requestFocus();
                mComposeView.setSelection(message.length());
                mHintView.hide();
            }
        }

        boolean isResolved = "resolved".equals(conversation.state);
        // Hours are counted between the two calendar dates, so the result is a multiple of 24.
        // Example: updated yesterday gives 24, which is not greater than 24; two days ago gives
        // 48, so an unresolved conversation is marked expired.
        Hours hours = Hours.hoursBetween(new DateTime(
                conversation.updated_at).toLocalDate(), DateTime.now().toLocalDate());
        boolean stateIsOlderThanOneDay = hours.isGreaterThan(Hours.hours(24));

        if (!isResolved && stateIsOlderThanOneDay) {
            // expose conversation state for session lifecycle
            getSession().setCxChatConversationState("expired");
        }
    }

    @Override
    public void onJoinChatError(RentaDexException error) {
        onError(error);
    }

    // A failed chat call is shown to the user and logged.
    @Override
    public void onError(RentaDexException error) {
        // The error's own message is shown, with the timeout text as the fallback, and the error
        // is logged as well.
        MessageUtils.showAlertDialog(this,
                Utilities.getRentaDexExceptionMessage(error, getString(R.string.error_timeout)), false);
        LogUtils.error(error);
    }

    public void onKeyboardSwitcherClicked(View view) {
        // True when the pager is currently hidden, meaning this tap should show quick responses;
        // the analytics event names which way the tap switched.
        final boolean isShowingQuickResponse = mQuickResponsePager.getVisibility() != View.VISIBLE;
        toggleQuickResponseVisibility(isShowingQuickResponse);

        Analytics.track(isShowingQuickResponse
            ? "app.aces.quick_request.icon_tapped"
            : "app.aces.keyboard.icon_tapped", this);
    }

    @Override
    public void onMessageSendError(RentaDexException error, String text) {
        mSmallProgressBar.hide();

        // Restore the message text as a failure occurred.
        mComposeView.setText(text);
    }

    @Override
    public void onMessagesLoadError(RentaDexException error) {
        // Clearing the loading flag lets the next debounced scroll retry the same page, since
        // mNextPage was not advanced.
        mLoadingHistory = false;
        mProgressLayout.setVisibility(View.GONE);
        mSmallProgressBar.hide();

        onError(error);
    }

    @Override
    public void onMessagesLoaded(Message[] messages) {
        mLoadingHistory = false;
        // Advanced before the emptiness check, so an empty page also moves the counter.
        mNextPage++;
        mProgressLayout.setVisibility(View.GONE);
        mSmallProgressBar.hide();

        // New items are appended after the existing ones and the list is scrolled to the first of
        // them, keeping the user at the boundary they scrolled to.
        if (messages.length > 0) {
            // insert messages while scrolling - keep scrolling index so it does not move
            int start = mMessages.size();
            List<Message> list = Arrays.asList(messages);
            mMessages.addAll(list);
            mMessageAdapter.notifyItemRangeInserted(start, messages.length);
            mMessageListView.scrollToPosition(start);

            // mark date dividers wherever the day changes between neighbouring messages
            for (int i = Math.max(start - 1, 0), max = mMessages.size() - 1; i < max; i++) {
                DateTime earlierDate = mMessages.get(i).getCreatedAt();
                DateTime laterDate = mMessages.get(i + 1).getCreatedAt();

                // When adjacent messages fall on different local days, the divider is keyed on
                // message i and titled from message i's date: the today string if that date is
                // today by the session's market time zone and server time, otherwise a formatted
                // date.
                if (!earlierDate.toLocalDate().equals(laterDate.toLocalDate())) {
                    String title;
                    String tz = getSession().hasCurrentMarket()
                            ? getSession().getCurrentMarket().getTimeZone() : null;

                    if (DateUtils.isToday(earlierDate.toDate(), tz, getSession().getServerTime(true))) {
                        title = mDividerToday;
                    } else {
                        // show date and year
                        title = net.danlew.android.joda.DateUtils.formatDateTime(this, earlierDate, 20);
                    }

                    mShowDateDividerOffsets.put(mMessages.get(i), title);
                    // Only existing rows need rebinding to show their new divider; rows just
                    // inserted are bound fresh anyway.
                    if (i < start) {
                        mMessageAdapter.notifyItemChanged(i);
                    }
                }
            }
        } else {
            // no more history to load
            mFullHistoryLoaded = true;
        }

        // Loading a support chat's history counts as reading it, so the unread count is zeroed in
        // the session and in stored preferences.
        if (chatType == 1321) {
            Session session = getSession();
            session.mUnreadCxMessageCount = 0;
            SessionStoreUserPreferences.saveUnreadCxMessageCount(0, session.context);
        }
    }

    @Override
    public void onNewChatMessage(final Message message) {
        // The list and adapter are changed only on the UI thread, so the insertion is posted there
        // whatever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new message becomes index 0, the bottom of the reversed list, and is
                // compared with the previous newest at index 1 for a day change.
                mMessages.add(0, message);

                // Load `mShowDateDividerOffsets` map if a new day.
                if (mMessages.size() > 1) {
                    DateTime earlierDate = message.getCreatedAt();
                    DateTime laterDate = mMessages.get(1).getCreatedAt();

                    if (!earlierDate.toLocalDate().equals(laterDate.toLocalDate())) {
                        String title;
                        String tz = getSession().hasCurrentMarket()
                                ? getSession().getCurrentMarket().getTimeZone() : null;

                        if (DateUtils.isToday(earlierDate.toDate(), tz, getSession().getServerTime(true))) {
                            title = mDividerToday;
                        } else {
                            // show date and year
                            title = net.danlew.android.joda.DateUtils.formatDateTime(
                                    ChatActivity.this, earlierDate, 20);
                        }

                        mShowDateDividerOffsets.put(message, title);
                    }
                }

                // Scrolling to position 0 keeps the newest message in view, and the progress bar
                // shown by onSendClicked is hidden once a message arrives.
                mMessageAdapter.notifyItemInserted(0);
                mMessageListView.scrollToPosition(0);
                mSmallProgressBar.hide();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Event bus registration and presenter resume in onResume pair with these pause calls.
        BusDriver.unregister(this);
        mPresenter.onPauseChat();
    }

    @Override
    public void onQuickResponsesLoadError(RentaDexException error) {
        onError(error);
    }

    @Override
    public void onQuickResponsesLoaded(final QuickResponse[] quickResponses) {
        // The switcher is enabled only once quick responses exist to show.
        mKeyboardSwitcherButton.setEnabled(true);

        QuickResponseAdapter adapter = new QuickResponseAdapter(quickResponses,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a response fills the compose box with its text, cursor at the
                        // end, and switches back from the pager; the view's tag must hold its
                        // QuickResponse for the metrics call.
                        if (view instanceof TextView) {
                            mComposeView.setText(((TextView)view).getText());
                            mComposeView.setSelection(mComposeView.getText().length());
                            setQuickResponseVisibility(View.GONE);
                            mKeyboardSwitcherButton.setImageLevel(0);

                            // Track quick request metrics.
                            QuickResponse response = (QuickResponse)view.getTag();
                            trackMetricsEvent("app.aces.quick_request.request_selected", ChatActivity.this,
                                    response.getDescription(), response.getId());
                        }
                    }
                });

        mQuickResponsePager.setAdapter(adapter);

        // One page dot per pager page; the first dot starts at level 1, the selected look, to
        // match the pager's initial page.
        for (int i = 0, length = adapter.getCount(); i < length; i++) {
            ImageView pageDot = new ImageView(this);
            pageDot.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.aces_quick_response_page_dot));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (int)getResources().getDimension(R.dimen.ace_quick_response_margins);
            layoutParams.rightMargin = (int)getResources().getDimension(R.dimen.ace_quick_response_margins);
            pageDot.setLayoutParams(layoutParams);

            mQuickResponsePageIndicator.addView(pageDot);

            if (i == 0) {
                pageDot.setImageLevel(1);
            }
        }

        mQuickResponsePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one dot, the one for the selected page, is at level 1; all the others
                // are set to 0.
                for (int i = 0, length = mQuickResponsePageIndicator.getChildCount(); i <
                                                                                       length; i++) {
                    ImageView imageView = (ImageView)mQuickResponsePageIndicator.getChildAt(i);

                    if (i == position) {
                        imageView.setImageLevel(1);
                    } else {
                        imageView.setImageLevel(0);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Hints cycle the quick response texts, each wrapped in quotes, only for an active
        // conversation still in the "new" state with at least one response; otherwise the hint
        // view is hidden.
        if (mConversationActive && quickResponses.length > 0 && "new".equals(mConversation.state)) {
            List<String> quickResponseTexts = new ArrayList<>(quickResponses.length);

            for (int i = 0, length = quickResponses.length; i < length; i++) {
                quickResponseTexts.add(String.format("\"%s\"", quickResponses[i].getDescription()));
            }

            mHintView.mHints.clear();
            mHintView.mHints.addAll(quickResponseTexts);
            mHintView.show();
        } else {
            mHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // get number of unread notifications
        int messagesUnread = 0;

        // Unread notifications can only be counted for a joined conversation, because the lookup
        // uses its booking id.
        if (mConversation != null) {
            messagesUnread = getSession().getUnreadAcesNotificationsCount(mConversation.ht_booking_id);
        }

        // With unread notifications, the whole history is reloaded from page 1: the list is
        // emptied and the adapter is told of the removal before the full-screen progress layout is
        // shown.
        if (messagesUnread > 0) {
            // reload entire message list

            // reset message paging
            mNextPage = 1;

            // clear all messages from the list
            int messageCount = mMessages.size();
            mMessages.clear();
            mMessageAdapter.notifyItemRangeRemoved(0, messageCount);

            // set progress bar, and reload all the user's messages from page 1
            mProgressLayout.setVisibility(View.VISIBLE);
            mPresenter.loadMessageHistory(mConversation, mNextPage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        BusDriver.BUS.register(this);
        // Registration here pairs with the unregister and onPauseChat calls in onPause.
        mPresenter.onResumeChat();
    }

    public void onSendClicked(View view) {
        final String message = mComposeView.getText().toString();

        // Empty text does nothing, which also covers the keyboard Send action when the box is
        // empty.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        mSmallProgressBar.show();

        // check internet connection
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        // When offline, a dialog is shown, the progress bar is hidden again and the text stays in
        // the box; nothing is sent.
        if (!ConnectivityUtils.isConnectedToInternet(cm)) {
            (new AlertDialog.Builder(this))
                    .setMessage(R.string.unable_to_connect_to_internet_dialog_message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();

            mSmallProgressBar.hide();
            return;
        }

        // The box is cleared right after handing the text to the presenter, which also disables
        // the send button through the TextWatcher; onMessageSendError restores the text on
        // failure.
        mPresenter.sendMessage(message);

        // clear the compose text box
        mComposeView.setText(null);
        Analytics.track(mIsAcesChat ? "app.aces.message_sent" : "app.customersupport.message_sent", this);

        // Remember that a message was sent in this chat.
        if (mIsAcesChat && mConversation != null) {
            Session session = getSession();

            // The set's add returns false when the booking id is already recorded, so preferences
            // are written only the first time a message is sent in that chat.
            if (session.mSentAcesChats.add(mConversation.ht_booking_id)) {
                session.context.getSharedPreferences("BOOKINGS_KEY", Context.MODE_PRIVATE).edit()
                        .putStringSet("ACES_CHATS_SENT", session.mSentAcesChats).apply();
            }
        }
    }

    public void setQuickResponseVisibility(int visibility) {
        // The pager and its page dots are always shown or hidden together.
        mQuickResponsePager.setVisibility(visibility);
        mQuickResponsePageIndicator.setVisibility(visibility);
    }

    public void setSendButtonEnabled(boolean enabled) {
        if (enabled) {
            mSendButton.setEnabled(true);
            // Full alpha when enabled and 127, about half, when disabled, so the disabled button
            // looks dimmed.
            mSendButton.setImageAlpha(255);
        } else {
            mSendButton.setEnabled(false);
            mSendButton.setImageAlpha(127);
        }
    }

    public void toggleQuickResponseVisibility(boolean isShowing) {
        // Showing hides the keyboard first and reveals the pager 100 ms later; hiding removes the
        // pager first and opens the keyboard 100 ms later, so the two do not fill the same space
        // at once.
        if (isShowing) {
            KeyboardUtil.hideSoftKeyboard(this);
            mKeyboardSwitcherButton.setImageLevel(1);
            mComposeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setQuickResponseVisibility(View.VISIBLE);
                }
            }, 100);
        } else {
            setQuickResponseVisibility(View.GONE);
            mKeyboardSwitcherButton.setImageLevel(0);
            mComposeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showSoftKeyboard(ChatActivity.this);
                }
            }, 100);
        }
    }

    // Tracks a chat event together with the source the chat was opened from.
    private static void trackMetricsEvent(String eventName, ChatActivity activity, String source) {
        // Any failure while building or sending the event is logged and swallowed, so analytics
        // never interrupts the chat flow.
        try {
            RentaDexApplication analyticsOwner = Analytics.getAnalyticsOwner(activity);
            Properties properties = Analytics.getGeneralMetricsData(analyticsOwner);
            properties.put("source", source);
            Analytics.trackEvent(eventName, properties);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    // Tracks a quick request event together with the selected request.
    private static void trackMetricsEvent(String eventName, ChatActivity activity, String request,
                                          String requestId) {
        try {
            RentaDexApplication analyticsOwner = Analytics.getAnalyticsOwner(activity);
            Properties properties = Analytics.getGeneralMetricsData(analyticsOwner);
            // The selected request's description and id are attached alongside the general metrics
            // data.
            properties.put("request", request);
            properties.put("request_id", requestId);
            Analytics.trackEvent(eventName, properties);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
