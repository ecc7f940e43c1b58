/*
 * Builds Branch link properties and short URLs for sharing an invite code or a hotel, and sends
 * login and redeemed-code events and logout to the Branch singleton. Hotel sharing runs
 * createHotelDetailsParams, then a blocking getShortUrl in createHotelDetailsUrl, then
 * normalizeBranchDomain. Referral sharing runs createReferralParams, then referralLinkProperties,
 * then referralObject, ending either in an asynchronous generateShortUrl with a listener or in a
 * blocking getShortUrl. BranchLinkCreationListener copies a successfully created, normalized URL
 * into a caller-owned StringBuilder.
 */
package com.rentadex.android.prod.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;

import androidx.annotation.StringDef;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.Referral;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.lib_floodgate.util.DynamicBoolean;
import com.rentadex.lib_floodgate.util.FloodgateUtil;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util class to set Branch metric param collected by the service
 *
 */

public final class BranchMetricsUtil {
    public static boolean sReferralRedeemed;

    /**
     * Base properties for an invite link. The feature flag decides between redirecting desktop,
     * iOS and Android to the web landing page for this code or leaving the default store routing.
     * The client_referrals_v3_landing_page parameter records which choice was made.
     */
    public static LinkProperties createReferralParams(String referralCode) {
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("android_app")
                .setFeature("invite_page");

        if (FloodgateUtil.getValue(DynamicBoolean.SHOW_REFERRALS_LANDING_PAGE)) {
            String landingPageUrl = "http://www.travel-app.example/invite/" + referralCode;
            linkProperties.addControlParameter("$desktop_url", landingPageUrl);
            linkProperties.addControlParameter("$ios_url", landingPageUrl);
            linkProperties.addControlParameter("$android_url", landingPageUrl);
            linkProperties.addControlParameter("client_referrals_v3_landing_page", "landing_page");
        } else {
            linkProperties.addControlParameter("client_referrals_v3_landing_page", "app_store");
        }

        return linkProperties;
    }

    /**
     * Gathers user, price, date and hotel data into deep-link control parameters. The session is
     * read from the application context, which must be a RentaDexApplication, and room.getHotel()
     * and its photos must be non-null.
     */
    public static LinkProperties createHotelDetailsParams(Context context, Account account, String hotelItemAnalyticsProvider, String locationSearchTerm,
                                                          Room room) {
        LinkProperties hotelDetailsLinkProperties = new LinkProperties()
                .setChannel("android_app")
                .setFeature(hotelItemAnalyticsProvider);
        // Defaults used when the account is null or its id is not numeric. If parsing fails,
        // fullName also stays empty even when the account has a name.
        int accountIdInt = 0;
        String fullName = "";
        try {
            accountIdInt = Integer.parseInt(account.getAccountId());
            fullName = account.getFullName();
        } catch (Exception e) {
        }

        // Set user facing params
        Session userSession = ((RentaDexApplication) context.getApplicationContext()).session;
        String currencyIsoCode = userSession.getCurrencyIsoCode();
        String pricePerNight = StringFormatUtils.formatPrice(room.getPricePerNight(), context, currencyIsoCode);
        // A strikethrough price is sent only when it is positive; otherwise the parameter is an
        // empty string.
        String strikethroughPrice = room.getStrikethroughPrice() > 0 ?
                StringFormatUtils.formatPrice(room.getStrikethroughPrice(), context, currencyIsoCode) : "";

        // Both date formats use UTC so the strings do not shift with the device time zone.
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        Date checkInDate = userSession.getCheckInDate();
        // With no chosen check-in date, today is used.
        if (checkInDate == null) {
            checkInDate = new Date();
        }
        String checkInDateForDeepLink = DateUtils.getIso8601DateString(checkInDate, Locale.US, timeZone);
        // Check-out is check-in plus the selected number of nights. For example, 3 nights gives a
        // check-out three days after check-in.
        String checkOutDateForDeepLink = DateUtils.getIso8601DateString(
                org.apache.commons.lang.time.DateUtils.addDays(checkInDate, userSession.getSelectedNumberOfNights()), Locale.US, timeZone);

        // The website expects month-day-year dates, while the deep link uses the ISO 8601 form
        // from DateUtils.
        SimpleDateFormat webisteDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        webisteDateFormat.setTimeZone(timeZone);
        String formattedCheckInDateForWebstiteUrl = webisteDateFormat.format(checkInDate);
        String formattedCheckOutDateForWebstiteUrl = webisteDateFormat.format(
                org.apache.commons.lang.time.DateUtils.addDays(checkInDate, userSession.getSelectedNumberOfNights()));
        // The website URL is the base, then the search-term slug, "/", the hotel id, and both
        // dates as query parameters. Only the dates go through Uri.encode; the slug and the hotel
        // id are appended as given.
        StringBuilder webisteUrlBuilder = new StringBuilder();
        webisteUrlBuilder.append("https://www.travel-app.example/s/");
        //now appending market searchterm slug
        webisteUrlBuilder.append(locationSearchTerm);
        webisteUrlBuilder.append("/");
        //now appending hotel id
        webisteUrlBuilder.append(room.getHotelId());
        webisteUrlBuilder.append("?checkInDate=");
        webisteUrlBuilder.append(Uri.encode(formattedCheckInDateForWebstiteUrl));
        webisteUrlBuilder.append("&checkOutDate=");
        webisteUrlBuilder.append(Uri.encode(formattedCheckOutDateForWebstiteUrl));

        String websiteUrl = webisteUrlBuilder.toString();

        // The in-app path has the same shape under market/<slug>/hotel/<id>, carrying the ISO
        // dates.
        String deepLinkPath = new StringBuilder("market/")
                .append(locationSearchTerm)
                .append("/hotel/")
                .append(room.getHotelId())
                .append("?checkInDate=")
                .append(Uri.encode(checkInDateForDeepLink))
                .append("&checkOutDate=")
                .append(Uri.encode(checkOutDateForDeepLink))
                .toString();

        // Set params for dynamic linking
        hotelDetailsLinkProperties.addControlParameter("user_id", String.valueOf(accountIdInt));
        hotelDetailsLinkProperties.addControlParameter("user_full_name", fullName);

        hotelDetailsLinkProperties.addControlParameter("referring_channel", hotelItemAnalyticsProvider);
        hotelDetailsLinkProperties.addControlParameter("referring_location", "hotel_details");

        hotelDetailsLinkProperties.addControlParameter("source", hotelItemAnalyticsProvider);
        hotelDetailsLinkProperties.addControlParameter("$cta_action", context.getString(R.string.hotel_details_deepview_action));
        hotelDetailsLinkProperties.addControlParameter("$cta_description", context.getString(R.string.hotel_details_deepview_description));
        hotelDetailsLinkProperties.addControlParameter("$desktop_cta_description", context.getString(R.string.hotel_details_deepview_desktop_description));
        hotelDetailsLinkProperties.addControlParameter("$desktop_cta_action", context.getString(R.string.hotel_details_deepview_desktop_action));
        hotelDetailsLinkProperties.addControlParameter("$desktop_cta_failure", context.getString(R.string.hotel_details_deepview_desktop_failure));
        hotelDetailsLinkProperties.addControlParameter("$desktop_cta_success", context.getString(R.string.hotel_details_deepview_desktop_success));
        // The average-price label is sent only for stays longer than one night.
        hotelDetailsLinkProperties.addControlParameter("$avg_nights", userSession.getSelectedNumberOfNights() > 1 ?
                context.getString(R.string.hotel_list_item_average) : "");
        // Set params for dynamic linking meta data
        hotelDetailsLinkProperties.addControlParameter("$og_title", room.getHotel().getName());
        hotelDetailsLinkProperties.addControlParameter("$og_description", room.getHotel().getDescription());
        hotelDetailsLinkProperties.addControlParameter("$og_image_url", room.getHotel().getPhotos().getCover(context));
        hotelDetailsLinkProperties.addControlParameter("$price", pricePerNight);
        hotelDetailsLinkProperties.addControlParameter("$strikethrough_price", strikethroughPrice);
        // The date string uses the current market's time zone when there is one, otherwise null.
        String timeZoneId = userSession.hasCurrentMarket() ? userSession.getCurrentMarket().getTimeZone() : null;
        hotelDetailsLinkProperties.addControlParameter("$date_string", DateUtils.formatDatePickerString(context, userSession.getCheckInDate(),
                timeZoneId, userSession.getServerTime(true), userSession.getSelectedNumberOfNights(), true));

        // Redirect and deepview params
        hotelDetailsLinkProperties.addControlParameter("$ios_url", websiteUrl);
        hotelDetailsLinkProperties.addControlParameter("$android_deeplink_path", deepLinkPath);
        hotelDetailsLinkProperties.addControlParameter("$always_deeplink", "true");
        hotelDetailsLinkProperties.addControlParameter("$android_deepview", "rentadex_deepview_rexb");
        hotelDetailsLinkProperties.addControlParameter("$desktop_deepview", "rentadex_deepview_rexb");
        return hotelDetailsLinkProperties;
    }

    /**
     * Builds the invite link for the account's referral code, tagged with where and how it is
     * shared, and hands the short URL (or the error) to the listener.
     */
    public static void createReferralUrl(Context context, Account account, Referral referral, String source, String channel,
                                         String couponType, String codeDescription, String inviteUUID,
                                         Branch.BranchLinkCreateListener listener) {
        // The referral must carry a personalized message; its invite code identifies both the link
        // content and the referral_code parameter.
        String inviteCode = referral.getPersonalizedMessage().getInviteCode();
        // Non-blocking: the listener receives the URL or a BranchError once Branch answers.
        referralObject(inviteCode).generateShortUrl(context,
                referralLinkProperties(account, inviteCode, source, channel, couponType, codeDescription, inviteUUID), listener);
    }

    /**
     * The same invite link, waited for: the short URL, or null when none comes back. Blocks, so
     * it is called off the main thread.
     */
    public static String createReferralUrl(Context context, Account account, Referral referral, String source, String channel,
                                           String couponType, String codeDescription, String inviteUUID) {
        String inviteCode = referral.getPersonalizedMessage().getInviteCode();
        return referralObject(inviteCode).getShortUrl(context,
                referralLinkProperties(account, inviteCode, source, channel, couponType, codeDescription, inviteUUID));
    }

    /**
     * Starts from createReferralParams and adds user and sharing tags. code_description and
     * invite_uuid are added only when non-null and non-empty, while the other values are added
     * even when null.
     */
    private static LinkProperties referralLinkProperties(Account account, String inviteCode, String source, String channel,
                                                         String couponType, String codeDescription, String inviteUUID) {
        LinkProperties linkProperties = createReferralParams(inviteCode);
        linkProperties.addControlParameter("user_id", account.getAccountId());
        linkProperties.addControlParameter("referral_code", inviteCode);
        linkProperties.addControlParameter("referring_channel", channel);
        linkProperties.addControlParameter("source", source);
        linkProperties.addControlParameter("referring_destination", "");
        linkProperties.addControlParameter("user_full_name", account.getFullName());
        linkProperties.addControlParameter("coupon_type", couponType);
        if (!android.text.TextUtils.isEmpty(codeDescription)) {
            linkProperties.addControlParameter("code_description", codeDescription);
        }
        if (!android.text.TextUtils.isEmpty(inviteUUID)) {
            linkProperties.addControlParameter("invite_uuid", inviteUUID);
        }
        return linkProperties;
    }

    /**
     * The canonical identifier is derived from the invite code, so links for the same code share
     * one content identity.
     */
    private static BranchUniversalObject referralObject(String inviteCode) {
        return new BranchUniversalObject()
                .setCanonicalIdentifier("/invite/" + inviteCode)
                .setContentDescription("")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
    }

    /**
     * The channels a referral link is shared through.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({"android_email", "android_facebook", "android_sms", "android_twitter", "android_other"})
    public @interface ReferralChannel {
    }

    /**
     * Blocks on getShortUrl. When no link is returned it yields "", otherwise the link with its
     * host rewritten. The share text fills the resource's placeholders in order with hotel name,
     * city and channel short name.
     */
    public static String createHotelDetailsUrl(Context context, Account account, String hotelItemAnalyticsProvider, String locationSearchTerm,
                                               Room room, String channelShortName) {
        String hotelDetailUrl = "";
        LinkProperties linkProperties = createHotelDetailsParams(context, account, hotelItemAnalyticsProvider, locationSearchTerm, room);
        Hotel hotel = room.getHotel();
        String shareTitle = context.getResources().getString(R.string.hotel_detail_share_message_title);
        String shareContent = String.format(context.getResources().getString(R.string.hotel_detail_share_content),
                hotel.getName(), hotel.getCity(), channelShortName);
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier(hotel.getId())
                .setTitle(shareTitle)
                .setContentDescription(shareContent)
                .setContentImageUrl(hotel.getPhotos().getCover())
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
        String branchLink = branchUniversalObject.getShortUrl(context, linkProperties);
        if (branchLink != null) {
            // normalize domain
            hotelDetailUrl = normalizeBranchDomain(branchLink);
        }
        return hotelDetailUrl;
    }

    /**
     * Reads the referral_code from the latest referring parameters; optString yields "" when the
     * key is absent.
     */
    public static String getReferralCode(Context context) {
        JSONObject params =
                Branch.getAutoInstance(context.getApplicationContext(), true).getLatestReferringParams();
        return params.optString("referral_code");
    }

    /**
     * A JSONException is logged, and the event is still sent with whatever properties were set.
     */
    public static void trackRedeemedPromoCode(Context context, boolean usedEmbeddedCode) {
        Branch branch = Branch.getAutoInstance(context.getApplicationContext(), true);
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("used_embedded_code", usedEmbeddedCode);
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }

        branch.userCompletedAction("redeemed_code", eventProperties);
    }

    /**
     * Tracking the method in which the user logged in.
     *
     * @param context       the current app context
     * @param loginProvider The login method the user used to sign in
     */
    public static void trackLogin(Context context, String loginProvider) {
        // Same pattern as trackRedeemedPromoCode: a failed put is logged and the login event is
        // sent anyway.
        Branch branch = Branch.getAutoInstance(context.getApplicationContext(), true);
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("method", loginProvider);
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }

        branch.userCompletedAction("login", eventProperties);
    }

    public static void onSignOut(ContextWrapper contextWrapper) {
        Branch branch = Branch.getAutoInstance(contextWrapper.getApplicationContext(), true);
        branch.logout();
    }

    /**
     * Replaces every occurrence of one host string with another; URLs without that host are
     * returned unchanged.
     */
    private static String normalizeBranchDomain(String shortenedUrl) {
        return shortenedUrl.replace("txt.travel-links.example", "bnc.lt");
    }

    /**
     * On success, clears the shared builder and writes the normalized URL into it. On failure, it
     * leaves the builder's previous contents untouched, so the caller reads whatever was there
     * before.
     */
    public static final class BranchLinkCreationListener implements Branch.BranchLinkCreateListener {

        public final StringBuilder mBranchLink;

        public BranchLinkCreationListener(StringBuilder branchLink) {
            mBranchLink = branchLink;
        }

        @Override
        public void onLinkCreate(String url, BranchError branchError) {
            if (url != null && branchError == null) {
                final String normalizedUrl = normalizeBranchDomain(url);
                mBranchLink.setLength(0);
                mBranchLink.append(normalizedUrl);
            }
        }
    }
}
