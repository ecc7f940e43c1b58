/*
 * Shows the invite screen. Signed-in users see their invite code, the credit offer, referral
 * counts and a share button that opens a bottom sheet of apps; signed-out users see a sign-in
 * prompt instead. Data comes from the session and from two presenters, which call back into
 * onReferralStats, onReferralInfo and onError. Two flags make sure the screen is refilled and the
 * progress view hidden only once both requests have answered. onResume drives the flow: an offline
 * alert, the stats request, a session refresh when no referral is held, a one-time referral link
 * request written into a shared StringBuilder, and setup of the share controller. Bus registration
 * runs from onResume to onPause, so refresh events arrive only while the fragment is resumed.
 */
package com.rentadex.android.prod.activity.invite;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.apptimize.Apptimize;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.activity.IBottomSheetHandler;
import com.rentadex.android.prod.activity.WebviewActivity;
import com.rentadex.android.prod.activity.login.LoginActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.AppRater;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.events.ActionBarUpdateEvent;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.FragmentRefreshEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.PersonalizedMessage;
import com.rentadex.android.prod.model.Referral;
import com.rentadex.android.prod.model.ReferralStats;
import com.rentadex.android.prod.model.SupportedCurrency;
import com.rentadex.android.prod.presenters.IReferralInfoPresenter;
import com.rentadex.android.prod.presenters.IReferralStatsPresenter;
import com.rentadex.android.prod.presenters.ReferralInfoPresenter;
import com.rentadex.android.prod.presenters.ReferralStatsPresenter;
import com.rentadex.android.prod.util.BranchMetricsUtil;
import com.rentadex.android.prod.util.ConnectivityUtils;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.ShareUtils;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.StringUtils;
import com.rentadex.android.prod.views.IReferralInfoView;
import com.rentadex.android.prod.views.IReferralStatsView;
import com.squareup.otto.Subscribe;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * Acts as the view for both presenters and as the bottom sheet handler, so outside code can close
 * the share sheet through dismissBottomSheetDialog.
 */
public class InviteFragment extends RentaDexFragment implements IBottomSheetHandler, IReferralInfoView, IReferralStatsView {

    /**
     * Used when starting the login screen. onActivityResult does nothing here for this code, so
     * the login result only reaches super.
     */
    private static final int LOGIN_REQUEST_CODE = 1;

    private Button mTermsAndConditions;

    private Button mActionButton;

    private TextView mTitle;

    private TextView mMessage;

    private ViewGroup mInviteCodeGroup;

    private View mStatsDivider;

    private View mInvitesAcceptedLabel;

    private TextView mInvitesAccepted;

    private View mFriendsBookedLabel;

    private TextView mFriendsBooked;

    private View mTermsDivider;

    /**
     * Its result arrives through onReferralStats or onError.
     */
    private ReferralStatsPresenter mPresenter;

    /**
     * Only asked for data from onRefresh, and only when the session holds no referral; its result
     * arrives through onReferralInfo.
     */
    private IReferralInfoPresenter mReferralInfoPresenter;

    /**
     * Created in onCreate on the thread that runs the fragment's lifecycle, so the delayed
     * signed-out refresh runs on that same thread.
     */
    private Handler mHandler;

    /**
     * Both flags start true, so a single answer can refill the screen when nothing else is
     * pending. onRefresh clears them for each request it sends.
     */
    private boolean mInfoAvailable = true;

    private boolean mStatsAvailable = true;

    /**
     * Toggled by showProgressBar so that exactly one of the two layouts is visible at a time.
     */
    private ViewGroup mProgressLayout = null;
    private ViewGroup mInviteLayout = null;

    TextView mInviteCodeValue;

    private GridView mAvailableAppsGrid;

    /**
     * Stays null until initChooserIntent runs, which happens only on an online resume with a
     * signed-in account and a stored referral.
     */
    ShareController mShareController;

    /**
     * Non-null only while a sheet is open; both the dismiss listener and dismissBottomSheetDialog
     * reset it to null.
     */
    BottomSheetDialog mBottomSheetDialog;

    /**
     * Inflated once and reused by every bottom sheet, so it has to be detached from the old sheet
     * before it can be attached to a new one.
     */
    View mAppDialogView;

    /**
     * Shared with BranchLinkCreationListener, which writes the link into it when it arrives. The
     * share callbacks call toString at share time, so they see the link if it has arrived and an
     * empty string if it has not.
     */
    StringBuilder mReferralUrl;

    /**
     * Makes sure the referral link is requested at most once per fragment instance, however many
     * times it resumes.
     */
    private boolean mIsBranchInitialized;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Not retained, so after a configuration change onCreate runs again and builds fresh
        // presenters, handler and URL buffer.
        setRetainInstance(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both presenters get this fragment as their view, which ties their callbacks to this
        // instance.
        mPresenter = new ReferralStatsPresenter(this, getRentaDexApplication().getApi());
        mReferralInfoPresenter = new ReferralInfoPresenter(this);
        mHandler = new Handler();

        // The 10 is only the starting capacity; the builder grows to fit the link.
        mReferralUrl = new StringBuilder(10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.invite_fragment, container, false);
        mTitle = view.findViewById(R.id.share_title);
        mMessage = view.findViewById(R.id.share_message);
        mInviteCodeGroup = view.findViewById(R.id.invite_code_group);
        mInviteCodeValue = view.findViewById(R.id.invite_code_value);
        mActionButton = view.findViewById(R.id.action_button);
        mStatsDivider = view.findViewById(R.id.stats_divider);
        mInvitesAcceptedLabel = view.findViewById(R.id.invites_accepted_label);
        mInvitesAccepted = view.findViewById(R.id.invites_accepted);
        mFriendsBookedLabel = view.findViewById(R.id.friends_booked_label);
        mFriendsBooked = view.findViewById(R.id.friends_booked);
        mTermsDivider = view.findViewById(R.id.terms_divider);
        mTermsAndConditions = view.findViewById(R.id.terms_and_conditions);
        mProgressLayout = view.findViewById(R.id.progressLayout);
        mInviteLayout = view.findViewById(R.id.share_scroll_view);

        // Applies the light face to the whole layout first, then the four lines below switch the
        // value fields and the button to the medium face.
        FontManager.setAppFont(view, FontManager.getRobotoLight());

        Typeface medium = FontManager.getRobotoMedium();

        CalligraphyUtils.applyFontToTextView(mInviteCodeValue, medium);
        CalligraphyUtils.applyFontToTextView(mInvitesAccepted, medium);
        CalligraphyUtils.applyFontToTextView(mFriendsBooked, medium);
        CalligraphyUtils.applyFontToTextView(mActionButton, medium);

        mTermsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                // Opens the promotions section of the terms page, built from the runtime content
                // URL.
                intent.putExtra("URL_EXTRA", RuntimeInformation.getContentUrl() + "/terms_of_use#promotions");
                intent.putExtra("TITLE_EXTRA", getString(R.string.options_terms_of_service));
                intent.putExtra("FINISH_ACTIVITY_IF_HAS_NO_INTERNET", true);
                startActivity(intent);

                Analytics.track("app.invite.termsandconditions", InviteFragment.this);
            }
        });

        // Inflated with no parent so that showBottomSheetDialog can later make it the sheet's
        // content.
        mAppDialogView = inflater.inflate(R.layout.share_app_dialog, null);

        mAvailableAppsGrid = mAppDialogView.findViewById(R.id.available_apps_grid);
        mAvailableAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.trackShare(InviteFragment.this);
                Analytics.trackSentInvite(InviteFragment.this);
                // The tapped grid position is handed to the share controller, whose adapter fills
                // this grid in initChooserIntent.
                mShareController.onShare(position);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribes onRefresh to the bus; the matching unregister is in onPause.
        BusDriver.register(this);

        // The cast requires the host activity to be an AppCompatActivity.
        ActionBarUpdateEvent.post(((AppCompatActivity) getActivity()).getSupportActionBar());

        // Offline, an alert is shown and no data is requested, but fields are still filled from
        // the session when it holds the referral they need.
        if (!ConnectivityUtils.isConnectedToAnActiveDataNetwork(getContext())) {
            MessageUtils.showAlertDialog(getActivity(), getString(R.string.unable_to_connect_to_internet_dialog_message), false);
            if (hasSignedInAccount() && getSession().getMReferral() == null) {
                return;
            }
        }
        else if (hasSignedInAccount()) {
            // Stats are requested even when no referral is stored yet, so they can arrive while
            // the session refreshes.
            mPresenter.getReferralStats();

            if (getSession().getMReferral() == null) {
                // Refreshing the session to get a new Referral
                FragmentRefreshEvent.post();
                // Skips fillFields, which needs the referral; onRefresh and the presenter
                // callbacks refill the screen later.
                return;
            }

            if (!mIsBranchInitialized) {
                // The flag is set before the request starts, so a failed link request is not
                // retried on later resumes and the share texts fall back to whatever the buffer
                // holds.
                mIsBranchInitialized = true;
                BranchMetricsUtil.createReferralUrl(getActivity(), getSession().getAccount(), getSession().getMReferral(), "invite_page", "", "referral", "", "", new BranchLinkCreationListener(mReferralUrl));
            }

            // Rebuilt on every such resume, so the share texts reflect the referral stored in the
            // session at that moment.
            initChooserIntent();
        }

        // Reached when signed out, when online and signed in with a referral, or when offline with
        // a referral or no account.
        fillFields();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering here means refresh events posted while paused are not delivered to this
        // fragment.
        BusDriver.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 14 triggers the optional rating prompt and closes the share sheet; the
        // rating prompt also depends on the feature flag.
        if (requestCode == 14) {
            if (Apptimize.isFeatureFlagOn("trigger_app_rating_invite_share")) {
                AppRater rater = getSession().mAppRater;
                rater.onHeroEventTriggered();
                rater.promptRateDialogIfNecessary(getActivity(), "invite_tab");
            }
            dismissBottomSheetDialog();
        }
    }

    void fillFields() {
        // Rebuilds every text and visibility from the session each time, so calling it again after
        // new data simply replaces what is shown.
        CharSequence termsAndConditionsText = StringUtils.composeStandardSignInText(getString(R.string.boring_legal_stuff), getString(R.string.button_terms_and_conditions), false);

        mTermsAndConditions.setText(termsAndConditionsText);

        // The counts come from the session, not from the stats callback's arguments, so the stats
        // presenter must store them in the session before calling onReferralStats.
        mInvitesAccepted.setText(String.valueOf(getSession().mInvitesAcceptedAmount));
        mFriendsBooked.setText(String.valueOf(getSession().mFriendsBookedAmount));

        if (hasSignedInAccount()) {
            showSignedInMessages();
        }
        else {
            showNotSignedInMessages();
        }
    }

    private void showSignedInMessages() {
        // Uses the same formatted credit amount as the signed-out message; see getCreditsAmount.
        mMessage.setText(getString(R.string.invite_message, getCreditsAmount()));
        mInviteCodeGroup.setVisibility(View.VISIBLE);
        // Reads the session's referral, so it relies on a referral being stored when signed in.
        mInviteCodeValue.setText(getSession().getMReferral().getPersonalizedMessage().getInviteCode());
        mInviteCodeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                Activity activity = getActivity();
                ClipboardManager clipManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                CharSequence inviteCode = mInviteCodeValue.getText();
                // The invite code is used both as the clip label and as the copied text.
                clipManager.setPrimaryClip(ClipData.newPlainText(inviteCode, inviteCode));

                MessageUtils.createSnackbar(activity, getString(R.string.invite_copied_toast)).setDuration(Snackbar.LENGTH_SHORT).show();
            }
        });
        mActionButton.setText(R.string.invite_share_button);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                showBottomSheetDialog();
            }
        });

        mStatsDivider.setVisibility(View.VISIBLE);
        mInvitesAcceptedLabel.setVisibility(View.VISIBLE);
        mInvitesAccepted.setVisibility(View.VISIBLE);
        mFriendsBookedLabel.setVisibility(View.VISIBLE);
        mFriendsBooked.setVisibility(View.VISIBLE);

        mTermsDivider.setVisibility(View.VISIBLE);
        mTermsAndConditions.setVisibility(View.VISIBLE);
    }

    private void showNotSignedInMessages() {
        mTitle.setText(getString(R.string.invite_title));
        mMessage.setText(getString(R.string.invite_message, getCreditsAmount()) + getString(R.string.not_signed_in_invite_message));

        // Hides the code, the stats and the terms so that only the title, the message and the
        // sign-in button remain.
        mInviteCodeGroup.setVisibility(View.GONE);
        mActionButton.setText(R.string.button_sign_up_or_sign_in);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                goToLoginActivity();
            }
        });


        mStatsDivider.setVisibility(View.GONE);
        mInvitesAcceptedLabel.setVisibility(View.GONE);
        mInvitesAccepted.setVisibility(View.GONE);
        mFriendsBookedLabel.setVisibility(View.GONE);
        mFriendsBooked.setVisibility(View.GONE);

        mTermsDivider.setVisibility(View.GONE);
        mTermsAndConditions.setVisibility(View.GONE);
    }

    private String getCreditsAmount() {
        // The amount and the ISO code come from the same source (the personalized value or the
        // account or default currency), so the formatted price pairs them consistently.
        double creditAmount = getCreditsCount();
        String creditCurrency = getCreditsCurrency();
        return StringFormatUtils.formatPrice(creditAmount, getActivity(), creditCurrency);
    }

    /**
     * Signed in: a positive personalized credit amount wins, otherwise the account currency's
     * invite credit value is used. For example, 25 gives 25, while 0 falls back to the currency
     * value. Signed out: the default currency's (from the settings).
     */
    private double getCreditsCount() {
        return hasSignedInAccount() ?
               (getSession().getMReferral().getPersonalizedMessage().getCreditAmount() > 0 ?
               getSession().getMReferral().getPersonalizedMessage().getCreditAmount() :
               getSignedInAccount().getAccountCurrency().getInviteCreditValue()) :
               SupportedCurrency.defaultCurrency.getInviteCreditValue();
    }

    /**
     * Matches the source of the amount: the account currency when signed in, the default currency
     * otherwise.
     */
    private String getCreditsCurrency() {
        return hasSignedInAccount() ? getSignedInAccount().getAccountCurrency().getIsoCode() : SupportedCurrency.defaultCurrency.getIsoCode();
    }

    protected void goToLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("LoginActivity.EXTRA_SOURCE", 4);
        // The login result comes back through onActivityResult with this request code.
        startActivityForResult(intent, LOGIN_REQUEST_CODE);

        Analytics.track("app.user.invite_view.sign_up", this);
    }

    protected void showProgressBar(boolean show) {
        if (show) {
            // Hides the content before showing the progress view, and the reverse on the way back,
            // so the two never show together.
            mInviteLayout.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
        }
        else {
            mProgressLayout.setVisibility(View.GONE);
            mInviteLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onRefresh(FragmentRefreshEvent event) {
        // Only the stats flag is cleared up front; the info flag is set below depending on whether
        // info must be fetched.
        showProgressBar(true);
        mStatsAvailable = false;

        if (hasSignedInAccount()) {
            mPresenter.getReferralStats();
            // With no referral stored, both answers are awaited (both flags false); otherwise only
            // the stats answer is awaited, because info is already present.
            if (getSession().getMReferral() == null) {
                mReferralInfoPresenter.getReferralInfo();
                mInfoAvailable = false;
            }
            else {
                mInfoAvailable = true;
            }
        }
        else {
            // Signed out, nothing is requested; the progress view stays up for 2000 ms and then
            // the screen is refilled from the session.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The isAdded check keeps fillFields, which reads resources and the session,
                    // from running after the fragment has been detached; the progress view is
                    // hidden either way.
                    if (isAdded()) {
                        fillFields();
                    }

                    showProgressBar(false);
                }
            };
            mHandler.postDelayed(runnable, 2000);
        }
    }

    @Override
    public void onReferralStats() {
        // Example: after onRefresh with no referral stored, stats answering first leaves info
        // false, so nothing is refilled yet; onReferralInfo later finds both flags true and
        // refills.
        mStatsAvailable = true;

        if (mInfoAvailable && mStatsAvailable) {
            fillFields();
            showProgressBar(false);
        }
    }

    @Override
    public void onError(RentaDexException error) {
        // A failed request counts as finished, so the progress view does not stay up.
        mInfoAvailable = true;
        mStatsAvailable = true;
        showProgressBar(false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Tracks a view each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            Analytics.track("app.user.invite_view", this);
        }
    }

    private void initChooserIntent() {
        Referral referral = getSession().getMReferral();
        // Every channel below prefers the personalized text from the referral and otherwise falls
        // back to text built by ShareUtils around the current contents of mReferralUrl.
        final PersonalizedMessage personalizedMessage = referral != null ? referral.getPersonalizedMessage() : null;
        final String subject = personalizedMessage.getSubject();
        final ShareUtils mShareUtils = new ShareUtils(getActivity(), getSession());

        mShareController = new ShareController(getActivity(), new ShareController.Callbacks() {
            @Override
            public void setEmailIntentParameters(Intent intent) {
                Analytics.track("app.invite.email_initiated", InviteFragment.this);
                // Each callback fills the intent's subject and text, then hands it to
                // prepareShareIntent with a channel tag such as android_email or email.
                String emailBody = personalizedMessage != null ? personalizedMessage.getBody() : mShareUtils.getInviteBody(mReferralUrl.toString());
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, emailBody);
                mShareUtils.prepareShareIntent(intent, "android_email", "email");
            }

            @Override
            public void setFacebookIntentParameters(Intent intent) {
                Analytics.track("app.invite.facebook_initiated", InviteFragment.this);
                String fbCaption = personalizedMessage != null ? personalizedMessage.getFbCaption() : subject;
                String fbText = personalizedMessage != null ? personalizedMessage.getFbAppRequest() : mShareUtils.getFacebookInviteUrl(mReferralUrl.toString());
                // Facebook also gets the referral URL and a randomly picked image URL as extras,
                // alongside the caption and the text.
                String fbReferralUrl = personalizedMessage.getUrl();
                String fbImageUrl = mShareUtils.getRandomImageUrl("facebook");
                intent.putExtra(Intent.EXTRA_SUBJECT, fbCaption);
                intent.putExtra(Intent.EXTRA_TEXT, fbText);
                intent.putExtra("referral_url", fbReferralUrl);
                intent.putExtra("image_url", fbImageUrl);
                mShareUtils.prepareShareIntent(intent, "android_facebook", "facebook");
            }

            @Override
            public void setSmsIntentParameters(Intent intent) {
                Analytics.track("app.invite.sms_initiated", InviteFragment.this);
                // Used for SMS; the other and Twitter callbacks below fall back to this same SMS
                // body when no personalized text exists.
                String smsBody = personalizedMessage != null ? personalizedMessage.getSmsBody() : mShareUtils.getInviteSmsBody(mReferralUrl.toString());
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, smsBody);
                mShareUtils.prepareShareIntent(intent, "android_sms", "sms");
            }

            @Override
            public void setOtherIntentParameters(Intent intent) {
                Analytics.track("app.invite.other_initiated", InviteFragment.this);
                String otherBody = personalizedMessage != null ? personalizedMessage.getSmsBody() : mShareUtils.getInviteSmsBody(mReferralUrl.toString());
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, otherBody);
                mShareUtils.prepareShareIntent(intent, "android_other", "other");
            }

            @Override
            public void setTwitterIntentParameters(Intent intent) {
                Analytics.track("app.invite.twitter_initiated", InviteFragment.this);
                String twitterBody = personalizedMessage != null ? personalizedMessage.getTwitterBody() : mShareUtils.getInviteSmsBody(mReferralUrl.toString());
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, twitterBody);
                mShareUtils.prepareShareIntent(intent, "android_twitter", "twitter");
            }
        }, getSession());
        // Gives the controller a reference back to this fragment, set after construction.
        mShareController.mFragment = this;

        // Fills the sheet's grid with the controller's share targets; the grid's click listener
        // forwards the tapped position to this same controller.
        mAvailableAppsGrid.setAdapter(mShareController.getShareAdapter());
    }

    void showBottomSheetDialog() {
        // Only one sheet is opened at a time; further taps do nothing until the dismiss listener
        // clears the field.
        if (mBottomSheetDialog == null) {
            mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A view can have only one parent, so the shared content view is detached here
                    // before a later sheet calls setContentView with it.
                    if (mAppDialogView.getParent() != null) {
                        ((ViewGroup) mAppDialogView.getParent()).removeAllViews();
                    }
                    mBottomSheetDialog = null;
                }
            });
            // Attaches the shared content view, which carries the app grid set up in
            // initChooserIntent.
            mBottomSheetDialog.setContentView(mAppDialogView);
            mBottomSheetDialog.show();
        }
    }

    @Override
    public void dismissBottomSheetDialog() {
        // Detaches the shared view before dismissing so the next sheet can reuse it; the field is
        // cleared here as well as in the dismiss listener.
        if (mBottomSheetDialog != null) {
            ((ViewGroup) mAppDialogView.getParent()).removeAllViews();
            mBottomSheetDialog.dismiss();
            mBottomSheetDialog = null;
        }
    }

    @Override
    public void onReferralInfo(Referral info) {
        // Info counts as received even before it is saved; the referral is saved to the session
        // before any refill, so fillFields and the share texts read the new referral.
        mInfoAvailable = true;
        getSession().saveReferral(info);

        if (mInfoAvailable && mStatsAvailable) {
            fillFields();
            showProgressBar(false);
        }
    }

    /**
     * Static, so it holds no reference to the fragment, only to the shared buffer.
     */
    private static class BranchLinkCreationListener implements Branch.BranchLinkCreateListener {
        private final StringBuilder mBranchLink;

        public BranchLinkCreationListener(StringBuilder branchLink) {
            mBranchLink = branchLink;
        }


        /**
         * <p>
         * Callback method to fired after the Branch link has been created.
         * </p>
         *
         * @param url   A {@link String} with the url of the newly created branch link.
         * @param error An error message associated with link creation
         *              {@code null} if there is no error.
         */
        @Override
        public void onLinkCreate(String url, BranchError error) {
            // A failed or empty result leaves the buffer as it was. On success the old contents
            // are cleared first, so the buffer always holds exactly one link.
            if (url != null && error == null) {
                mBranchLink.setLength(0);
                mBranchLink.append(url);
            }
        }
    }
}
