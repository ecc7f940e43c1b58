/*
 * Builds the invite screen, a list of share channels whose click handler fills a share Intent with
 * channel-specific subject and text. It then blocks the calling thread for up to three seconds
 * while two background threads work on that same Intent: one swaps a freshly generated referral
 * link into the text, and the other may attach a randomly chosen channel image, saved as a JPEG in
 * the external cache. A two-count CountDownLatch ties those threads to the wait, and both
 * synchronize on the Intent while writing to it. Separately, onCreate requests a link
 * asynchronously into mReferralUrl, which the fallback message builders read.
 */
package com.rentadex.android.prod.activity.invite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexListActivity;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.PersonalizedMessage;
import com.rentadex.android.prod.model.Referral;
import com.rentadex.android.prod.model.ShareChannel;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.util.BranchMetricsUtil;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.RequestCreator;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.BufferedSink;
import okio.Okio;

public class InviteShareActivity extends RentaDexListActivity {

    /**
     * These channel names double as keys into the referral's share-channel map, and each share
     * callback passes one of them as channelName.
     */
    public static final String EMAIL = "email";
    public static final String SMS = "sms";
    public static final String TWITTER = "twitter";
    public static final String FACEBOOK = "facebook";
    public static final String OTHER = "other";

    /**
     * The name is fixed, so every image download overwrites the same cache file and a later share
     * replaces the image of an earlier one.
     */
    private static final String TEMPORARY_IMAGE_FILE_NAME = "rentadex-share-image.jpg";
    private static final String MIMETYPE_IMAGE_JPEG = "image/jpeg";
    private Random mRandom;
    /**
     * Filled by BranchLinkCreationListener once the asynchronous link arrives; it stays empty
     * until then, so fallback bodies built before the callback carry an empty link. The 10 is only
     * the starting capacity.
     */
    private StringBuilder mReferralUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.invite_share_activity);

        mRandom = new Random();

        mReferralUrl = new StringBuilder(10);

        initListView();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The link is requested on every creation, since each creation starts with a new builder.
        // Create the referral url at creation time so that when we pop open a sharing
        // framework, it is ready.
        BranchMetricsUtil.createReferralUrl(this, getSession().getAccount(), getSession().getMReferral(), "invite_page",
                                            "", "referral", "", "",
                                            new BranchLinkCreationListener(mReferralUrl));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.buildCustomerSupportAndOptionsMenu(item);
    }

    /**
     * Runs inside a share callback and waits there, up to three seconds, for the latch. On timeout
     * it returns with whatever the threads have written so far, and those threads may keep writing
     * to the intent afterward.
     */
    private void prepareShareIntent(final Intent intent, @BranchMetricsUtil.ReferralChannel String channel, String channelName) {
        // Double count down for each resolution. One count is for the image and the other is for the referral url.
        final CountDownLatch latch = new CountDownLatch(2);

        Referral referral = getSession().getMReferral();
        // A missing referral yields a null map, which sends control to the branch that counts the
        // image slot down at once.
        Map<String, ShareChannel> hash = referral != null ? referral.getShareChannelsHash() : null;

        // If there exists a Map of Referral images, and one exists for the requested share
        // channel, then attach one of the images of that share channel, selected at random.
        if ((hash != null) && (hash.containsKey(channelName))) {
            ShareChannel shareChannel = hash.get(channelName);
            List<String> images = shareChannel.getImages();
            loadOneRandomImage(images, intent, latch);
        } else { // There is no image payload or the requested share channel does not have a pre-defined image override.
            // No image thread is started on this path, so the image's count must be released here
            // or the await would always run the full timeout.
            latch.countDown(); // Image loading is set to not block.
        }


        // Generate the referral url in the background and put it into the intent text.
        generateReferralLink(intent, channel, latch);

        try {
            // Since we're downloading from Internet, give the process some time but don't wait too long.
            latch.await(3, TimeUnit.SECONDS);

        } catch (InterruptedException e) {
            LogUtils.error(e);
        }
    }

    /**
     * nextInt(size) yields 0 to size - 1; for three images the index is 0, 1 or 2. When
     * Utilities.isEmpty reports the list empty, no thread is started, so the count is released
     * here.
     */
    private void loadOneRandomImage(List<String> images, Intent intent, CountDownLatch latch) {
        if (!Utilities.isEmpty(images)) {
            int randInt = mRandom.nextInt(images.size());
            loadImage(images.get(randInt), intent, latch);
        } else { // There are no images for this share channel in the Referral image payload.
            latch.countDown();
        }
    }


    /**
     * Picasso's RequestCreator.get() loads synchronously and may not run on the main thread, which
     * is why the download runs on a new Thread.
     */
    private void loadImage(String pictureUrl, final Intent intent, final CountDownLatch latch) {
        final RequestCreator imageRequestor = ImageUtils.downloadEfficientBitmap(getBaseContext(), pictureUrl);
        final File file = new File(getExternalCacheDir(), TEMPORARY_IMAGE_FILE_NAME);

        // Start downloading in background
        new Thread(new ShareImageDownload(imageRequestor, file, intent, latch)).start();
    }

    /**
     * Uses the same selection as loadOneRandomImage but makes its own random draw, so the Facebook
     * image_url can name a different image than the one attached. Returns null when there is no
     * referral, no entry for the channel, or no images.
     */
    private String getRandomImageUrl(String channelName) {
        Referral referral = getSession().getMReferral();
        String result = null;
        Map<String, ShareChannel> hash = referral != null ? referral.getShareChannelsHash() : null;
        if (hash != null && hash.containsKey(channelName)) {
            List<String> images = hash.get(channelName).getImages();
            if (!Utilities.isEmpty(images)) {
                result = images.get(mRandom.nextInt(images.size()));
            }
        }

        return result;
    }

    private void initListView() {
        Referral referral = getSession().getMReferral();
        final PersonalizedMessage personalizedMessage = referral != null ? referral.getPersonalizedMessage() : null;

        // The subject comes from the personalized message; without one, no subject is set.
        final String subject = personalizedMessage != null ? personalizedMessage.getSubject() : null;

        ShareController.Callbacks callbacks = new ShareController.Callbacks() {
            @Override
            public void setEmailIntentParameters(Intent intent) {
                Analytics.track("app.invite.email_initiated", InviteShareActivity.this);
                String text = personalizedMessage != null ? personalizedMessage.getBody() : getInviteBody();
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                prepareShareIntent(intent, "android_email", EMAIL);
            }

            @Override
            public void setFacebookIntentParameters(Intent intent) {
                Analytics.track("app.invite.facebook_initiated", InviteShareActivity.this);
                // Without a personalized message, the caption falls back to subject, which is then
                // null too.
                String fbSubject = personalizedMessage != null ? personalizedMessage.getFbCaption() : subject;
                String text = personalizedMessage != null ? personalizedMessage.getFbAppRequest() :
                        getFacebookInviteUrl(mReferralUrl.toString());
                String referralUrl = personalizedMessage != null ? personalizedMessage.getUrl() : null;
                String pictureUrl = getRandomImageUrl(FACEBOOK);

                intent.putExtra(Intent.EXTRA_SUBJECT, fbSubject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // These two keys are custom extras, separate from the standard subject and text.
                intent.putExtra("referral_url", referralUrl);
                intent.putExtra("image_url", pictureUrl);
                prepareShareIntent(intent, "android_facebook", FACEBOOK);
            }

            @Override
            public void setSmsIntentParameters(Intent intent) {
                Analytics.track("app.invite.sms_initiated", InviteShareActivity.this);
                String text = personalizedMessage != null ? personalizedMessage.getSmsBody() : getInviteSmsBody();
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                prepareShareIntent(intent, "android_sms", SMS);
            }

            @Override
            public void setOtherIntentParameters(Intent intent) {
                Analytics.track("app.invite.other_initiated", InviteShareActivity.this);
                // The "other" channel reuses the SMS body and fallback.
                String text = personalizedMessage != null ? personalizedMessage.getSmsBody() : getInviteSmsBody();
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                prepareShareIntent(intent, "android_other", OTHER);
            }

            @Override
            public void setTwitterIntentParameters(Intent intent) {
                Analytics.track("app.invite.twitter_initiated", InviteShareActivity.this);
                String text = personalizedMessage != null ? personalizedMessage.getTwitterBody() : getInviteSmsBody();
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                prepareShareIntent(intent, "android_twitter", TWITTER);
            }
        };

        final ShareController shareController = new ShareController(this, callbacks, getSession());
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                Analytics.trackShare(InviteShareActivity.this);
                Analytics.trackSentInvite(InviteShareActivity.this);
                // The list position is handed to ShareController, which routes the share to the
                // matching callback above.
                shareController.onShare(position);
            }
        });

        setListAdapter(shareController.getShareAdapter());
    }

    /**
     * With a base of <base> and a code of <code>, the result is "<base>/invite/<code>".
     */
    protected String getFacebookInviteUrl(String inviteCode) {
        String baseUrl = RuntimeInformation.getContentUrl();
        return String.format("%s/invite/%s", baseUrl, inviteCode);
    }

    protected String getInviteBody() {
        Account account = getSession().getAccount();
        PersonalizedMessage invite = getSession().getMReferral().getPersonalizedMessage();
        // The credit amount is formatted in the account's currency, using its ISO code.
        String credits = StringFormatUtils.formatPrice(invite.getCreditAmount(), this,
                                                       account.getAccountCurrency().getIsoCode());
        return getString(R.string.invite_body, invite.getInviteCode(), credits, mReferralUrl.toString());
    }

    protected String getInviteSmsBody() {
        Account account = getSession().getAccount();
        PersonalizedMessage invite = getSession().getMReferral().getPersonalizedMessage();
        String credits = StringFormatUtils.formatPrice(invite.getCreditAmount(), this,
                                                       account.getAccountCurrency().getIsoCode());
        return getString(R.string.invite_sms_body, invite.getInviteCode(), credits, mReferralUrl.toString());
    }

    /**
     * Unlike the call in onCreate, this overload returns the link directly and is given the
     * specific channel, so it runs off the main thread. An empty result leaves the text unchanged,
     * but the latch is still counted down.
     */
    private void generateReferralLink(final Intent intent, final @BranchMetricsUtil.ReferralChannel String channel,
                                      final CountDownLatch latch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String referralUrl = BranchMetricsUtil.createReferralUrl(InviteShareActivity.this,
                                                                         getSession().getAccount(),
                                                                         getSession().getMReferral(),
                                                                         "invite_page",
                                                                         channel,
                                                                         "referral", "", "");
                if (!TextUtils.isEmpty(referralUrl)) {
                    // Locks the intent because the image thread also writes to it.
                    synchronized (intent) {
                        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                        String pattern = "https?://\\S*\\b";

                        Pattern urlPattern = Pattern.compile(pattern);

                        Matcher urlMatcher = urlPattern.matcher(text);
                        if (urlMatcher.find()) {
                            // replaceAll swaps every URL in the text, not only the first.
                            // quoteReplacement makes any $ or \ in the link literal.
                            text = urlMatcher.replaceAll(Matcher.quoteReplacement(referralUrl));
                        } else{ // There was no URL provided in the payload but we want to include the Referral URL. Manually add the referral URL to the payload.
                            text = text + "\n" + referralUrl;
                        }

                        intent.putExtra(Intent.EXTRA_TEXT, text);
                    }
                }
                latch.countDown();
            }
        }).start();
    }

    private static class ShareImageDownload implements Runnable {

        private final RequestCreator mImageRequestor;
        private final File mFile;
        private final Intent mIntent;
        private final CountDownLatch mLatch;

        public ShareImageDownload(RequestCreator imageRequestor, File file,
                                  Intent intent, CountDownLatch latch) {
            mImageRequestor = imageRequestor;
            mFile = file;
            mIntent = intent;
            mLatch = latch;
        }

        @Override
        public void run() {
            try {
                Bitmap bitmap = mImageRequestor.get();
                // The call sits after the bitmap fetch, so a failed download throws before any
                // file is created or touched.
                mFile.createNewFile(); // Safe to always call because if a file already exists then this is a no-op.
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(mFile));

                OutputStream out = bufferedSink.outputStream();
                // 100 is the highest JPEG quality. Closing the sink flushes the buffered bytes to
                // the file before the intent points at it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                bufferedSink.close();

                synchronized (mIntent) {
                    // The intent becomes an image share only after the file is written; on
                    // IOException it keeps its earlier type and gets no stream.
                    mIntent.setType(MIMETYPE_IMAGE_JPEG);
                    mIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
                }

                // Success.
            } catch (IOException e) {
                LogUtils.error(e);
            }

            // This is placed after the catch, so an IOException still releases the count.
            mLatch.countDown();
        }
    }

    /**
     * Receives the outcome of the link request made in onCreate and writes it into the shared
     * builder.
     */
    private static class BranchLinkCreationListener implements Branch.BranchLinkCreateListener {

        private final StringBuilder mBranchLink;

        public BranchLinkCreationListener(StringBuilder branchLink) {
            mBranchLink = branchLink;
        }

        @Override
        public void onLinkCreate(String url, BranchError error) {
            // A failed or empty result leaves the builder unchanged, so it keeps any earlier link,
            // or stays empty.
            if ((url != null) && (error == null)) {
                // Clearing first means a repeated callback replaces the link rather than appending
                // a second one.
                mBranchLink.setLength(0);
                mBranchLink.append(url);
            }
        }
    }
}
