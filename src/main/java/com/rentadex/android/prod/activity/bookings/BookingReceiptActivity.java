/*
 * Builds a read-only receipt screen for one booking passed in the launching intent. The screen
 * shows stay dates, price lines, guests, room type, booking time, payment method and confirmation
 * codes. All the work happens once in onCreate, which reads the booking and sets the isEPSBooking
 * flag from the gateway partner. That flag is passed to every formatPrice call and picks how taxes
 * are laid out: one tappable row per breakdown item, or a single summary row that opens a list of
 * items. Tapping a tax label builds an AdditionalInfoDialogFragment, keeps it in a field and shows
 * it. Two actions start other activities with request codes 3 and 24, and onActivityResult shows a
 * confirmation snackbar when either returns RESULT_OK.
 */
package com.rentadex.android.prod.activity.bookings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.rentadex.android.prod.ExtensionsKt;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.elaborate.AdditionalInfoDialogFragment;
import com.rentadex.android.prod.activity.hotels.elaborate.model.FinancialBreakdownItem;
import com.rentadex.android.prod.activity.hotels.elaborate.model.SummaryAdditionalInfoItem;
import com.rentadex.android.prod.application.MemoryCache;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.FinancialBreakdownInfo;
import com.rentadex.android.prod.model.GatewayConfirmationDetails;
import com.rentadex.android.prod.model.GuestWithRoom;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.model.RoomType;
import com.rentadex.android.prod.model.UsedPromoCode;
import com.rentadex.android.prod.model.Voucher;
import com.rentadex.android.prod.util.CenteredImageSpan;
import com.rentadex.android.prod.util.CreditCardHelper;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.webview.models.RentaDexUrl;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.danlew.android.joda.DateUtils;

/**
 * Depends on RentaDexActivity for session access, signed-in account checks and the shared support
 * menu handling.
 */
public class BookingReceiptActivity extends RentaDexActivity {

    /**
     * Both matchers are static and shared, created on an empty string, and re-pointed at each
     * input with reset. A case-insensitive match such as "android pay - x" yields group(1) equal
     * to "x", the text after the prefix.
     */
    public static final Matcher ANDROID_PAY_MATCHER = Pattern.compile("Android Pay - (.*)", Pattern.CASE_INSENSITIVE).matcher("");
    public static final Matcher PAY_WITH_GOOGLE_MATCHER = Pattern.compile("Pay with Google - (.*)", Pattern.CASE_INSENSITIVE).matcher("");

    /**
     * Read from the intent in onCreate and then used again inside the click listeners, so it must
     * stay set for the activity's lifetime.
     */
    public Booking mBooking;
    /**
     * True only when gateway confirmation details exist and their partner equals the literal
     * checked in onCreate. It changes price formatting, the layout of the taxes section and the
     * style of the single-item dialog.
     */
    public boolean isEPSBooking;

    /**
     * Holds the dialog built by the most recent tax-label tap. Each tap replaces it before calling
     * show.
     */
    public AdditionalInfoDialogFragment financialBreakdownDialogFragment;

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so if the account is signed out while another screen is on top,
        // the receipt closes when the user comes back to it.
        if (!hasSignedInAccount()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.booking_receipt_activity);

        // The extra key has to match the one the launching code uses. If the key is wrong, the
        // booking is null and the screen closes.
        mBooking = getIntent().getParcelableExtra("BOOKING_EXTRA");
        // The return is needed because everything below dereferences mBooking. finish alone would
        // not stop onCreate from running on.
        if (mBooking == null) {
            finish();
            return;
        }
        // getPartner is called without a null check, so any booking that has gateway details is
        // expected to carry a partner string.
        if (mBooking.getGatewayConfirmationDetails() != null && mBooking.getGatewayConfirmationDetails().getPartner().equals("rapid")) {
            isEPSBooking = true;
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Hotel hotel = mBooking.getHotel();
        ConstraintLayout mainContent = findViewById(R.id.main_content);
        ((TextView) findViewById(R.id.hotel_name)).setText(hotel.getName());
        TextView dates = findViewById(R.id.dates);
        // Only the local dates of check-in and check-out are used, so times of day are ignored.
        // The range is shown with abbreviated weekday and month names.
        dates.setText(DateUtils.formatDateRange(this, mBooking.getLocalCheckInTime().toLocalDate(),
                mBooking.getLocalCheckOutTime().toLocalDate(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL));
        // When there are several vouchers, only the first one is shown.
        if (!Utilities.isEmpty(mBooking.getVouchers())) {
            Voucher voucher = mBooking.getVouchers().get(0);
            // Once inflated, a ViewStub removes itself from the hierarchy, so findViewById returns
            // null afterwards. The check keeps inflate from running on a missing stub.
            // value_adds_description can only be found after this inflation.
            ViewStub valueAdds = findViewById(R.id.value_adds);
            if (valueAdds != null) {
                valueAdds.inflate();
            }
            TextView valueAddsDescription = findViewById(R.id.value_adds_description);
            valueAddsDescription.setText(Html.fromHtml(getString(R.string.bookings_booking_receipt_bonus_label, voucher.getDescription())));
        }

        TextView roomLabel = findViewById(R.id.room_label);
        TextView roomPrice = findViewById(R.id.room_price);
        // Both plural forms are chosen by the number of nights, not rooms. For example, 2 rooms
        // for 1 night selects the singular-night form and fills in 2 and 1 as its arguments.
        if (mBooking.getRoomCount() == 1) {
            roomLabel.setText(getResources().
                    getQuantityString(R.plurals.room_label_format, mBooking.getNumberOfNights(), mBooking.getNumberOfNights()));
        }
        else {
            roomLabel.setText(getResources().
                    getQuantityString(R.plurals.room_label_with_room_count_format, mBooking.getNumberOfNights(), mBooking.getRoomCount(), mBooking.getNumberOfNights()));
        }
        // Shows the net price the customer paid for the room, in the booking's currency.
        roomPrice.setText(StringFormatUtils.Companion
                .formatPrice(mBooking.getCustomerNetPricePaid(), this, mBooking.getCurrency().getIsoCode(), isEPSBooking, false));

        final List<UsedPromoCode> usedCoupons = mBooking.getUsedCoupons();
        // Converts 8dp to whole pixels for the gap above each coupon row. On a display with
        // density 2.0, that gives 16 px.
        final int topMarginInPixels =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // A null list skips the section. An empty list still makes promo_codes visible, but adds
        // no rows to it.
        if (usedCoupons != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            ViewGroup promoCodes = findViewById(R.id.promo_codes);
            ViewGroup deferredCreditsList = findViewById(R.id.deferred_credits_list);
            Group deferredCreditsGroup = findViewById(R.id.deferred_credits_group);
            promoCodes.setVisibility(View.VISIBLE);
            for (UsedPromoCode coupon : usedCoupons) {
                // Coupons with campaign type "deferred" go into the separate deferred-credits list
                // and show the credit amount earned. Every other type goes into the promo list and
                // shows its discount negated.
                switch (coupon.getCampaignType()) {
                    case "deferred":
                        deferredCreditsGroup.setVisibility(View.VISIBLE);
                        // The row is inflated against promoCodes, which produces layout params of
                        // that parent's type, but it is attached to deferredCreditsList. The cast
                        // to LinearLayout.LayoutParams therefore depends on promo_codes generating
                        // LinearLayout params.
                        View deferredCouponView = layoutInflater.inflate(R.layout.booking_receipt_deferred_coupon_row_layout, promoCodes, false);
                        ((LinearLayout.LayoutParams)deferredCouponView.getLayoutParams()).topMargin = topMarginInPixels;
                        deferredCreditsList.addView(deferredCouponView);
                        TextView deferredCreditsLabel = deferredCouponView.findViewById(R.id.booking_receipt_deferred_credits_label);
                        TextView deferredCreditsValue = deferredCouponView.findViewById(R.id.booking_receipt_deferred_credits_value);
                        deferredCreditsLabel.setText(getString(R.string.bookings_booking_receipt_credits_added_format, coupon.getCode()));
                        deferredCreditsValue.setText(StringFormatUtils.Companion
                                .formatPrice(coupon.getCreditAmount(), this, mBooking.getCurrency().getIsoCode(), isEPSBooking, false));
                        break;
                    default:
                        View promoCodeRow = layoutInflater.inflate(R.layout.list_item_applied_promo, promoCodes, false);
                        ((LinearLayout.LayoutParams) promoCodeRow.getLayoutParams()).topMargin = topMarginInPixels;
                        promoCodes.addView(promoCodeRow);
                        TextView promoCodeLabel = promoCodeRow.findViewById(R.id.promo_code_label);
                        TextView promoCodeValue = promoCodeRow.findViewById(R.id.promo_code_value);
                        promoCodeLabel.setText(getString(R.string.promo_code_display, coupon.getDisplayCode()));
                        promoCodeValue.setText(StringFormatUtils.Companion
                                .formatPrice(coupon.getDiscountAmount() * -1, this, mBooking.getCurrency().getIsoCode(), isEPSBooking, false));
                        break;
                }
            }
        }
        // The save-for-later label and amount stay in their layout default state unless the
        // booking is flagged for it. When it is, the label text comes from the booking itself.
        if (mBooking.isSavingForLater()) {
            TextView saveForLaterLabel = findViewById(R.id.save_for_later_label);
            saveForLaterLabel.setText(mBooking.getSaveForLaterConfirmationLabel());
            saveForLaterLabel.setVisibility(View.VISIBLE);
            TextView saveForLaterAmount = findViewById(R.id.save_for_later_amount);
            saveForLaterAmount.setVisibility(View.VISIBLE);
            saveForLaterAmount.setText(
                    StringFormatUtils.Companion.formatPrice(mBooking.getSaveForLaterAmount(), this, mBooking.getCurrency().getIsoCode(), isEPSBooking, false));
        }

        final ViewGroup taxesAndFees = findViewById(R.id.booking_receipt_taxes_list);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // A single image span instance is attached to the label of every taxes row built below.
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(this, R.drawable.ic_taxes_fees_default);

        //for each financial breakdown info, create a row view
        if (isEPSBooking) {
            // EPS path. Each breakdown item gets its own row, with the item's display text as the
            // label and its own amount as the value. The EPS formatting flag is passed as a
            // constant true here.
            for (FinancialBreakdownInfo financialInfo : mBooking.getFinancialBreakdown()) {
                String formattedPrice = StringFormatUtils.Companion
                        .formatPrice(financialInfo.getAmount(), this, mBooking.getCurrency().getIsoCode(), true, false);

                View rowView = layoutInflater.inflate(R.layout.booking_receipt_row_layout, taxesAndFees, false);
                taxesAndFees.addView(rowView);

                TextView labelView = rowView.findViewById(R.id.booking_receipt_row_label);
                TextView priceView = rowView.findViewById(R.id.booking_receipt_row_value);

                SpannableStringBuilder builder = new SpannableStringBuilder(financialInfo.getDisplayText());
                // Three spaces are appended and the icon span covers only the last one, leaving
                // two spaces between the text and the icon. For example, "Tax" grows to length 6
                // and the icon spans [5, 6).
                builder.append("   ");
                builder.setSpan(centeredImageSpan, builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                // Wraps just this row's item, so the click logic below opens a dialog that
                // describes this item alone.
                final List<FinancialBreakdownInfo> singletonList = new ArrayList<>();
                singletonList.add(financialInfo);

                // The label's normal text color is captured before the span is applied and reused
                // in updateDrawState, so the clickable text keeps that color instead of the
                // theme's link color.
                final Integer linkColor = labelView.getCurrentTextColor();
                // The clickable span covers the whole label, including the icon, so a tap anywhere
                // on the label opens the dialog.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(final View widget) {
                        if (Utilities.isEmpty(singletonList)) {
                            RentaDexUrl.TAXES_AND_FEES.launchUrl(BookingReceiptActivity.this, null);
                            Analytics.track("app.all_bookings.booking_summary.booking_receipt.taxes_fees_tapped", BookingReceiptActivity.this, mBooking);
                        } else {
                            final String marketCurrencyCode = mBooking.getCurrency().getIsoCode();
                            // With exactly one item, the dialog is titled with the item's display
                            // text and its body is the item's description. A null description
                            // becomes an empty string, and the terms-of-service link is hidden.
                            if (isEPSBooking && singletonList.size() == 1) {
                                ArrayList<SummaryAdditionalInfoItem> items = new ArrayList<>();
                                String desc = singletonList.get(0).getDescription() != null ? singletonList.get(0).getDescription() : "";
                                items.add(new SummaryAdditionalInfoItem(desc, true, singletonList.get(0).getDisplayText(), null));
                                String title = singletonList.get(0).getDisplayText();
                                Bundle bundle = new Bundle();
                                bundle.putString("additional_info_title_key", title);
                                bundle.putBoolean("show_terms_of_service_key", false);
                                bundle.putBoolean("show_dividers_key", false);
                                bundle.putParcelableArrayList("additional_info_list_key", new ArrayList<>(items));
                                AdditionalInfoDialogFragment dialogFragment = new AdditionalInfoDialogFragment();
                                dialogFragment.setArguments(bundle);
                                financialBreakdownDialogFragment = dialogFragment;
                            } else {
                                // With several items, each one becomes a name and formatted price
                                // pair. The dialog is titled with the generic taxes-and-fees
                                // string and shows the terms-of-service link.
                                final List<FinancialBreakdownItem> itemList = new ArrayList<>();
                                for (FinancialBreakdownInfo financialBreakdownInfo : singletonList) {
                                    final String formattedPrice = StringFormatUtils.Companion
                                            .formatPrice(financialBreakdownInfo.getAmount(), BookingReceiptActivity.this, marketCurrencyCode, true, false);
                                    final FinancialBreakdownItem item = new FinancialBreakdownItem(financialBreakdownInfo.getDisplayText(), false, formattedPrice, null);
                                    itemList.add(item);
                                }
                                String title = getString(R.string.bookings_booking_receipt_taxes_fees);
                                Bundle bundle = new Bundle();
                                bundle.putString("additional_info_title_key", title);
                                bundle.putBoolean("show_terms_of_service_key", true);
                                bundle.putBoolean("show_dividers_key", false);
                                bundle.putParcelableArrayList("additional_info_list_key", new ArrayList<>(itemList));
                                AdditionalInfoDialogFragment dialogFragment = new AdditionalInfoDialogFragment();
                                dialogFragment.setArguments(bundle);
                                financialBreakdownDialogFragment = dialogFragment;
                            }
                            // Both branches above assign the field before this point, so it is
                            // never the previous tap's dialog. Every tap shows under the same
                            // fragment tag and logs two analytics events.
                            financialBreakdownDialogFragment.setCancelable(true);
                            financialBreakdownDialogFragment.show(getSupportFragmentManager(), "FINANCIAL_BREAKDOWN_TAG");
                            Analytics.track(BookingReceiptActivity.this, "app.booking.order_summary.tax_breakout_tapped");
                            Analytics.track(BookingReceiptActivity.this, "app.all_bookings.booking_summary.booking_receipt.tax_breakout_tapped");
                        }
                    }

                    @Override
                    public void updateDrawState(final TextPaint ds) {
                        super.updateDrawState(ds);
                        // Drops the underline that ClickableSpan draws by default, so the label
                        // looks like plain text with an icon.
                        ds.setUnderlineText(false);
                        if (linkColor != null) {
                            ds.setColor(linkColor);
                        }
                    }
                }, 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The SPANNABLE buffer keeps the spans intact. Without LinkMovementMethod the
                // ClickableSpan never receives touches, and the transparent highlight hides the
                // colored background that appears on tap.
                labelView.setText(builder, TextView.BufferType.SPANNABLE);
                labelView.setMovementMethod(LinkMovementMethod.getInstance());
                labelView.setHighlightColor(Color.TRANSPARENT);

                priceView.setText(formattedPrice);
            }
        } else {
            // Non-EPS path. A single summary row uses the generic taxes-and-fees label, and its
            // value is the total customer tax paid, formatted with the EPS flag false.
            View rowView = layoutInflater.inflate(R.layout.booking_receipt_row_layout, taxesAndFees, false);
            taxesAndFees.addView(rowView);

            TextView labelView = rowView.findViewById(R.id.booking_receipt_row_label);
            TextView priceView = rowView.findViewById(R.id.booking_receipt_row_value);

            SpannableStringBuilder taxesAndFeesBuilder = new SpannableStringBuilder(getString(R.string.bookings_booking_receipt_taxes_fees));
            // The icon and the click handler are added only when a breakdown exists. Otherwise the
            // label stays plain, non-clickable text.
            if (!Utilities.isEmpty(mBooking.getFinancialBreakdown())) {
                taxesAndFeesBuilder.append("   ");
                taxesAndFeesBuilder.setSpan(centeredImageSpan, taxesAndFeesBuilder.length() - 1, taxesAndFeesBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The breakdown list is captured here, so later taps use this same list object.
                final List<FinancialBreakdownInfo> financialBreakdown = mBooking.getFinancialBreakdown();
                taxesAndFeesBuilder.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(final View widget) {
                                if (Utilities.isEmpty(financialBreakdown)) {
                                    RentaDexUrl.TAXES_AND_FEES.launchUrl(BookingReceiptActivity.this, null);
                                    Analytics.track("app.all_bookings.booking_summary.booking_receipt.taxes_fees_tapped", BookingReceiptActivity.this, mBooking);
                                } else {
                                    final String marketCurrencyCode = mBooking.getCurrency().getIsoCode();
                                    if (isEPSBooking && financialBreakdown.size() == 1) {
                                        ArrayList<SummaryAdditionalInfoItem> items = new ArrayList<>();
                                        String desc = financialBreakdown.get(0).getDescription() != null ? financialBreakdown.get(0).getDescription() : "";
                                        items.add(new SummaryAdditionalInfoItem(desc, true, financialBreakdown.get(0).getDisplayText(), null));
                                        String title = financialBreakdown.get(0).getDisplayText();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("additional_info_title_key", title);
                                        bundle.putBoolean("show_terms_of_service_key", false);
                                        bundle.putBoolean("show_dividers_key", false);
                                        bundle.putParcelableArrayList("additional_info_list_key", new ArrayList<>(items));
                                        AdditionalInfoDialogFragment dialogFragment = new AdditionalInfoDialogFragment();
                                        dialogFragment.setArguments(bundle);
                                        financialBreakdownDialogFragment = dialogFragment;
                                    } else {
                                        final List<FinancialBreakdownItem> itemList = new ArrayList<>();
                                        // Each breakdown item becomes one name and formatted price
                                        // pair in the dialog list.
                                        for (FinancialBreakdownInfo financialBreakdownInfo : financialBreakdown) {
                                            final String formattedPrice = StringFormatUtils.Companion
                                                    .formatPrice(financialBreakdownInfo.getAmount(), BookingReceiptActivity.this, marketCurrencyCode, true, false);
                                            final FinancialBreakdownItem item = new FinancialBreakdownItem(financialBreakdownInfo.getDisplayText(), false, formattedPrice, null);
                                            itemList.add(item);
                                        }
                                        // The dialog title is the same generic taxes-and-fees
                                        // string that labels the row.
                                        String title = getString(R.string.bookings_booking_receipt_taxes_fees);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("additional_info_title_key", title);
                                        bundle.putBoolean("show_terms_of_service_key", true);
                                        bundle.putBoolean("show_dividers_key", false);
                                        bundle.putParcelableArrayList("additional_info_list_key", new ArrayList<>(itemList));
                                        AdditionalInfoDialogFragment dialogFragment = new AdditionalInfoDialogFragment();
                                        dialogFragment.setArguments(bundle);
                                        financialBreakdownDialogFragment = dialogFragment;
                                    }
                                    financialBreakdownDialogFragment.setCancelable(true);
                                    financialBreakdownDialogFragment.show(getSupportFragmentManager(), "FINANCIAL_BREAKDOWN_TAG");
                                    Analytics.track(BookingReceiptActivity.this, "app.booking.order_summary.tax_breakout_tapped");
                                    Analytics.track(BookingReceiptActivity.this, "app.all_bookings.booking_summary.booking_receipt.tax_breakout_tapped");
                                }
                            }

                            @Override
                            public void updateDrawState(final TextPaint ds) {
                                super.updateDrawState(ds);
                                // Unlike the EPS rows, no color is set here, so the color
                                // ClickableSpan applies by default stays in effect.
                                ds.setUnderlineText(false);
                            }
                        },
                        0, taxesAndFeesBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Gives screen readers the plain label text instead of the spanned text with its
                // trailing spaces and icon placeholder.
                labelView.setContentDescription(getString(R.string.bookings_booking_receipt_taxes_fees));
                labelView.setMovementMethod(LinkMovementMethod.getInstance());
                labelView.setHighlightColor(Color.TRANSPARENT);
            }
            labelView.setText(taxesAndFeesBuilder, TextView.BufferType.SPANNABLE);
            priceView.setText(StringFormatUtils.Companion
                    .formatPrice(mBooking.getCustomerTaxAmountPaid(), this, mBooking.getCurrency().getIsoCode(), false, false));
        }

        // The subtotal and its label are always made visible, whatever the booking type.
        TextView subtotal = findViewById(R.id.subtotal);
        subtotal.setText(StringFormatUtils.Companion
                .formatPrice(mBooking.getSubtotal(), this, mBooking.getCurrency().getIsoCode(), isEPSBooking, false));
        subtotal.setVisibility(View.VISIBLE);
        findViewById(R.id.subtotal_label).setVisibility(View.VISIBLE);
        // The credits line appears only when the booking reports that credits were applied.
        if (mBooking.getHasCreditsApplied()) {
            TextView creditsApplied = findViewById(R.id.credits_applied);
            creditsApplied.setText(StringFormatUtils.Companion
                    .formatPrice(mBooking.getCreditsApplied(), this, mBooking.getCurrency().getIsoCode(), isEPSBooking, false));
            creditsApplied.setVisibility(View.VISIBLE);
            findViewById(R.id.credits_label).setVisibility(View.VISIBLE);
        }
        TextView totalPrice = findViewById(R.id.total_price);
        // The total charges use the same currency and EPS flag as the other price lines.
        totalPrice.setText(StringFormatUtils.Companion
                .formatPrice(mBooking.getTotalCharges(), this, mBooking.getCurrency().getIsoCode(), isEPSBooking, false));
        ((TextView) findViewById(R.id.guest_name)).setText(mBooking.getCustomerName());

        // For bookings made for someone else, one TextView is created per guest and added directly
        // to the root ConstraintLayout. They are then stacked in the right-hand column with a
        // ConstraintSet.
        if (mBooking.isBookedForGuest()) {
            TextView additionalGuestLabel = findViewById(R.id.additional_guest_label);
            Guideline verticalCenterGuideline = findViewById(R.id.vertical_center_guideline);
            additionalGuestLabel.setVisibility(View.VISIBLE);
            List<TextView> additionalGuestsList = new ArrayList<>();
            // The heading's plural form follows the number of guests with rooms.
            additionalGuestLabel.setText(getResources().
                    getQuantityString(R.plurals.bookings_booking_receipt_additional_guest_name, mBooking.getGuestsWithRoom().size()));
            for (GuestWithRoom guest : mBooking.getGuestsWithRoom()) {
                TextView additionalGuest = new TextView(this, null, R.style.TextAppearance_Subhead, R.style.TextAppearance_Subhead);
                // A generated id is required because ConstraintSet refers to views only by id.
                additionalGuest.setId(View.generateViewId());
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // constrainedWidth makes the WRAP_CONTENT width respect the start and end
                // constraints. Together with one max line and end ellipsizing, a long name is cut
                // with an ellipsis instead of overflowing.
                params.constrainedWidth = true;
                additionalGuest.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                additionalGuest.setGravity(Gravity.END);
                additionalGuest.setMaxLines(1);
                additionalGuest.setEllipsize(TextUtils.TruncateAt.END);
                additionalGuest.setText(getString(R.string.guest_profile_name_format, guest.getFirstName(), guest.getLastName()));
                additionalGuestsList.add(additionalGuest);
                mainContent.addView(additionalGuest, params);
            }
                // Cloning after the addView calls captures the new views as well, so their
                // constraints can be edited before applyTo.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(mainContent);
                int topConstraintId = additionalGuestLabel.getId();
                for (TextView approver : additionalGuestsList) {
                    // Position in the list decides the role of each view. For 3 guests, the first
                    // is aligned with the label, the second and third each sit below the previous
                    // one with an 8dp gap, and the third also resets the barrier. A single guest
                    // is both first and last.
                    boolean isFirstApprover = additionalGuestsList.indexOf(approver) == 0;
                    boolean isLastApprover = additionalGuestsList.indexOf(approver) == additionalGuestsList.size() - 1;
                    if (isFirstApprover) {
                        // Bias 0 with a packed chain style, set on the first view, keeps the stack
                        // pinned to the top instead of spreading out vertically.
                        constraintSet.getConstraint(approver.getId()).layout.verticalBias = 0.0f;
                        constraintSet.getConstraint(approver.getId()).layout.verticalChainStyle = ConstraintSet.CHAIN_PACKED;
                    }
                    constraintSet.connect(approver.getId(), ConstraintSet.START, verticalCenterGuideline.getId(), ConstraintSet.END);
                    // The first guest shares the label's top edge, so it sits on the same line as
                    // the label. Each later guest hangs from the bottom of the one before it.
                    constraintSet.connect(approver.getId(), ConstraintSet.TOP, topConstraintId, isFirstApprover ? ConstraintSet.TOP : ConstraintSet.BOTTOM);
                    constraintSet.connect(approver.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    if (!isFirstApprover) {
                        constraintSet.setMargin(approver.getId(), ConstraintSet.TOP, ExtensionsKt.dp(8, getResources().getDisplayMetrics()));
                    }
                    if (isLastApprover) {
                        // Points the bottom barrier at the label and the last guest, so content
                        // constrained below the barrier clears whichever of the two columns is
                        // taller.
                        ConstraintSet.Layout barrier = constraintSet.getConstraint(R.id.additional_guest_info_bottom_barrier).layout;
                        int[] referenceIds = {R.id.additional_guest_label, approver.getId()};

                        // helper type 1 is a barrier
                        barrier.mHelperType = 1;
                        barrier.mBarrierDirection = Barrier.BOTTOM;
                        barrier.mBarrierMargin = 0;
                        barrier.mIsGuideline = false;
                        barrier.mReferenceIds = referenceIds;
                    }
                    // The 16dp end margin and a horizontal bias of 1 push each name against the
                    // parent's end edge.
                    constraintSet.setMargin(approver.getId(), ConstraintSet.END, ExtensionsKt.dp(16, getResources().getDisplayMetrics()));
                    constraintSet.getConstraint(approver.getId()).layout.horizontalBias = 1f;
                    // Moves the anchor to this view, so the next guest is constrained below it.
                    topConstraintId = approver.getId();
                }
                // Until applyTo runs, none of the edits above reach the layout.
                constraintSet.applyTo(mainContent);
        }

        String roomType;
        Session session = getSession();
        // A selected upgrade takes priority and is shown as the upgrade type, lowercased, inside
        // the upgraded-room format.
        if (mBooking.getUpgrade() != null && mBooking.getUpgrade().isSelected()) {
            roomType = getString(R.string.order_summary_room_type_upgraded, mBooking.getUpgrade().getType().toLowerCase());
        } else {
            MemoryCache memoryCache = session.memoryCache;
            // Without cached settings, a generic room-type string is used. With them, if no cached
            // type id matches the booking's room type id, roomType stays null and the view shows
            // no text.
            if (memoryCache.hasLastSettingsResponse() && memoryCache.mLastSettingsResponse.getRoomTypes() != null) {
                // Look up the name of the booked room type in the cached settings
                roomType = null;
                for (RoomType type : memoryCache.mLastSettingsResponse.getRoomTypes()) {
                    if (mBooking.getRoomTypeId().equals(type.getId())) {
                        roomType = type.getName();
                        break;
                    }
                }
            } else {
                roomType = getString(R.string.order_summary_room_type_value);
            }
        }
        ((TextView) findViewById(R.id.room_type)).setText(roomType);

        TextView bookedTimeTextView = findViewById(R.id.booked_at_value);
        Date bookedTime = mBooking.getCreatedAt();
        // Shows the creation time with a medium date style and a short time style, in the device's
        // default locale.
        java.text.DateFormat dateFormat = java.text.DateFormat
                .getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT, Locale.getDefault());
        bookedTimeTextView.setText(dateFormat.format(bookedTime));

        View paymentMethodLabel = findViewById(R.id.payment_method_label);
        TextView profile = findViewById(R.id.profile);
        TextView paymentMethod = findViewById(R.id.payment_method);
        PaymentType paymentType = mBooking.getPaymentType();
        // The helper's display string is shown as is, unless it starts with one of the two wallet
        // prefixes matched below.
        String creditCard = CreditCardHelper.getDisplayStringForBookingReceipt(this, paymentType);
        profile.setText(mBooking.getCustomerTeamProfileName());
        profile.setVisibility(TextUtils.isEmpty(mBooking.getCustomerTeamProfileName()) ? View.GONE : View.VISIBLE);
        paymentMethod.setText(creditCard);
        // reset and matches must run before group(1), because group reads the result of the last
        // match. On a match, the prefix is replaced by an icon drawn at the start and only the
        // captured text remains.
        if (ANDROID_PAY_MATCHER.reset(creditCard).matches()) {
            Drawable androidPay = ContextCompat.getDrawable(this, R.drawable.ic_android_pay);
            paymentMethod.setText(ANDROID_PAY_MATCHER.group(1));
            paymentMethod.setCompoundDrawablesWithIntrinsicBounds(androidPay, null, null, null);
        } else if (PAY_WITH_GOOGLE_MATCHER.reset(creditCard).matches()) {
            Drawable googlePay = ContextCompat.getDrawable(this, R.drawable.ic_google_pay);
            paymentMethod.setText(PAY_WITH_GOOGLE_MATCHER.group(1));
            paymentMethod.setCompoundDrawablesWithIntrinsicBounds(googlePay, null, null, null);
        }
        // The payment method row is hidden unless the payment type is exactly "CreditCard" or
        // "PayPalAccount". This runs after the text is set, so for any other type that text is
        // never seen.
        if (!"CreditCard".equals(paymentType.getType()) && !"PayPalAccount".equals(paymentType.getType())) {
            paymentMethodLabel.setVisibility(View.GONE);
            paymentMethod.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.confirmation_code)).setText(mBooking.getConfirmationCode());

        GatewayConfirmationDetails gatewayConfirmationDetails = mBooking.getGatewayConfirmationDetails();
        // Each gateway field (confirmation code, itinerary id, disclaimer) is shown on its own,
        // and only when its text is non-empty.
        if (gatewayConfirmationDetails != null) {
            if (!TextUtils.isEmpty(gatewayConfirmationDetails.getConfirmationCode())) {
                findViewById(R.id.gateway_confirmation_label).setVisibility(View.VISIBLE);
                TextView gatewayConfCodeView = findViewById(R.id.gateway_confirmation_value);
                gatewayConfCodeView.setVisibility(View.VISIBLE);
                gatewayConfCodeView.setText(gatewayConfirmationDetails.getConfirmationCode());
            }
            if (!TextUtils.isEmpty(gatewayConfirmationDetails.getItineraryId())) {
                findViewById(R.id.gateway_itinerary_label).setVisibility(View.VISIBLE);
                TextView gatewayItineraryIdView = findViewById(R.id.gateway_itinerary_value);
                gatewayItineraryIdView.setVisibility(View.VISIBLE);
                gatewayItineraryIdView.setText(gatewayConfirmationDetails.getItineraryId());
            }
            if (!TextUtils.isEmpty(gatewayConfirmationDetails.getThirdPartyDisclaimer())) {
                TextView thirdPartyDisclaimer = findViewById(R.id.third_party_disclaimer);
                thirdPartyDisclaimer.setVisibility(View.VISIBLE);
                thirdPartyDisclaimer.setText(gatewayConfirmationDetails.getThirdPartyDisclaimer());
            }
        }

        TextView resendReceipt = findViewById(R.id.resend_receipt);
        resendReceipt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_receipt, 0, 0, 0);
        resendReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the resend action together with the booking and the hotel's market city id
                // and name.
                Analytics.track("app.share.booking.receipt.resend.viewed", BookingReceiptActivity.this, mBooking,
                        mBooking.getHotel(), mBooking.getHotel().getMarketCityId(), mBooking.getHotel().getMarketCityName());

                String email = mBooking.getCustomerEmail();
                Intent intent = new Intent(BookingReceiptActivity.this, ResendReceiptActivity.class);
                intent.putExtra("ResendReceiptActivity.Extra.BOOKING", mBooking);
                // The email extra is added only when the booking has one, so the started screen
                // sees no extra rather than an empty value.
                if (!TextUtils.isEmpty(email)) {
                    intent.putExtra("ResendReceiptActivity.Extra.EMAIL", email);
                }

                // Request code 3 is one of the two codes onActivityResult treats as a sent
                // message.
                startActivityForResult(intent, 3);
            }
        });

        TextView expensify = findViewById(R.id.expensify);
        // This action is offered only when there is no team profile name. That is the same
        // condition that hides the profile line, so the two never appear together.
        if (TextUtils.isEmpty(mBooking.getCustomerTeamProfileName())) {
            expensify.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_expensify, 0, 0, 0);
            expensify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Falls back to an empty string when no account is signed in at the time of
                    // the tap.
                    String email = hasSignedInAccount() ? getSignedInAccount().getEmail() : "";
                    Intent intent = new Intent(BookingReceiptActivity.this, ExpensifyActivity.class);
                    // These extra keys must match exactly what the launched activity reads.
                    intent.putExtra("ExpensifyAcitivty.BOOKING", mBooking);
                    intent.putExtra("ExpensifyActivity.EMAIL", email);
                    // Request code 24 is the other code that onActivityResult treats as a sent
                    // message.
                    startActivityForResult(intent, 24);
                    Analytics.track(BookingReceiptActivity.this, "active_booking.expensify.selected");
                }
            });
        } else {
            expensify.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both started screens share one snackbar on RESULT_OK. Cancelled or other results, and
        // any other request codes, produce nothing.
        if ((requestCode == 3 || requestCode == 24) && resultCode == Activity.RESULT_OK) {
            MessageUtils.createSnackbar(this, getString(R.string.message_sent)).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared support menu is inflated first, and the customer-support item is then turned
        // on for this screen.
        getMenuInflater().inflate(R.menu.support_options_menu, menu);
        // Make the support option visible here
        int[] supportAndLogoutIds = {R.id.menu_customer_support};
        for (int id : supportAndLogoutIds) {
            MenuItem item = menu.findItem(id);
            // The null check covers a menu resource that does not contain the id, in which case
            // the loop simply skips it.
            if (item != null) {
                item.setEnabled(true);
                item.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item selection goes to the base class's shared handler, so this screen adds no
        // handling of its own.
        return buildCustomerSupportAndOptionsMenu(item);
    }
}
