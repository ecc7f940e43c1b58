/*
 * Models a user account that Gson fills from snake_case JSON and that Android passes between
 * components as a Parcelable. Beyond plain getters, it derives several answers from the stored
 * data: a credit-expiry class from the balances, the default or first usable payment method, and
 * whether to prompt for a promo code. The Parcel constructor and writeToParcel must list fields in
 * the same order, and several getters replace null collections or currencies with fallbacks.
 */
package com.rentadex.android.prod.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.rentadex.android.prod.metrics.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Account extends RentaDexResponse implements Parcelable {

    @SerializedName("id")
    private String accountId;
    private String email;
    @SerializedName("mobile_phone_country")
    private String mobilePhoneCountry;
    @SerializedName("mobile_phone_national_number")
    private String mobilePhoneNationalNumber;
    @SerializedName("mobile_phone_number")
    private String mobilePhoneNumber;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("credit_balance")
    private int creditBalance;
    @SerializedName("credit_balance_in_display_currency")
    private int creditBalanceInDisplayCurrency;
    @SerializedName("expiring_credit_balance")
    private int expiringCreditBalance;
    @SerializedName("expiring_credit_balance_in_display_currency")
    private int expiringCreditBalanceInDisplayCurrency;
    @SerializedName("non_expiring_credit_balance")
    private int nonExpiringCreditBalance;
    @SerializedName("credit_expiration_date")
    private String creditExpirationDate;
    @SerializedName("bookings_count")
    private int bookingsCount;
    private SupportedCurrency display_currency;
    private SupportedCurrency account_currency;
    private Country current_country;
    /**
     * Collections.emptyList is immutable, so adding to it throws UnsupportedOperationException.
     * setGuests and the parcel path can still leave this null, which is why getGuests guards
     * against it.
     */
    private List<Guest> guests = Collections.emptyList();

    /**
     * Starts empty, but setBookings can store null, so getBookingsInReverseOrder checks for null
     * while getBooking does not.
     */
    private List<Booking> bookings = new ArrayList<Booking>();
    @SerializedName("payment_methods")
    private List<PaymentType> paymentTypes = new ArrayList<>();
    /**
     * Has no SerializedName key and is set locally through signedInViaMagicLink. It survives a
     * parcel round trip as the last byte written.
     */
    private boolean mWasSignedInViaMagicLink = false;

    @SerializedName("concur_enrolled")
    private boolean isConcurEnrolled;

    
    /**
     * Gson uses this no-arg constructor when one exists, so the field initializers above run
     * before JSON values are applied.
     */
    public Account() {
        super();
    }

    /**
     * toString gives the lowercase wire value, so GOOGLE prints as "google" rather than the
     * constant name.
     */
    public enum SSOSource {
        FACEBOOK("facebook"),
        GOOGLE("google"),
        SMART_LOCK("smart_lock");

        private String mValue;

        SSOSource(String value) {
            mValue = value;
        }
        
        @Override
        public String toString() {
            return mValue;
        }
    }
    
    // Needed for Parcelable
    protected Account(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them. One mismatch shifts
        // every later read and fills fields with the wrong data.
        accountId = in.readString();
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        mobilePhoneCountry = in.readString();
        mobilePhoneNationalNumber = in.readString();
        mobilePhoneNumber = in.readString();
        authToken = in.readString();
        creditBalance = in.readInt();
        creditBalanceInDisplayCurrency = in.readInt();
        expiringCreditBalance = in.readInt();
        expiringCreditBalanceInDisplayCurrency = in.readInt();
        nonExpiringCreditBalance = in.readInt();
        creditExpirationDate = in.readString();
        bookingsCount = in.readInt();
        // readArrayList returns an untyped list, and it returns null when writeList was given
        // null.
        guests = in.readArrayList(Account.class.getClassLoader());
        display_currency = in.readParcelable(SupportedCurrency.class.getClassLoader());
        account_currency = in.readParcelable(SupportedCurrency.class.getClassLoader());
        current_country = in.readParcelable(Country.class.getClassLoader());
        // Pairs with writeTypedList and rebuilds each element through Booking.CREATOR.
        bookings = in.createTypedArrayList(Booking.CREATOR);
        paymentTypes = in.readArrayList(Account.class.getClassLoader());
        // Booleans travel as single bytes, and any nonzero byte reads as true.
        isConcurEnrolled = in.readByte() != 0;
        mWasSignedInViaMagicLink = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be written in the same position that the Parcel constructor
        // reads it.
        dest.writeString(accountId);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(mobilePhoneCountry);
        dest.writeString(mobilePhoneNationalNumber);
        dest.writeString(mobilePhoneNumber);
        dest.writeString(authToken);
        dest.writeInt(creditBalance);
        dest.writeInt(creditBalanceInDisplayCurrency);
        dest.writeInt(expiringCreditBalance);
        dest.writeInt(expiringCreditBalanceInDisplayCurrency);
        dest.writeInt(nonExpiringCreditBalance);
        dest.writeString(creditExpirationDate);
        dest.writeInt(bookingsCount);
        // Parcel.writeList handles a null list, which then reads back as null.
        dest.writeList(guests);
        dest.writeParcelable(display_currency, flags);
        dest.writeParcelable(account_currency, flags);
        dest.writeParcelable(current_country, flags);
        dest.writeTypedList(bookings);
        dest.writeList(paymentTypes);
        dest.writeByte((byte) (isConcurEnrolled ? 1 : 0));
        dest.writeByte((byte) (mWasSignedInViaMagicLink ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild an Account from a Parcel.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhoneCountry() {
        return mobilePhoneCountry;
    }

    public void setMobilePhoneCountry(String mobilePhoneCountry) {
        this.mobilePhoneCountry = mobilePhoneCountry;
    }

    public String getMobilePhoneNationalNumber() {
        return mobilePhoneNationalNumber;
    }

    public void setMobilePhoneNationalNumber(String mobilePhoneNationalNumber) {
        this.mobilePhoneNationalNumber = mobilePhoneNationalNumber;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * This is the actual balance for the user in their account currency.
     * This is not converted into their display currency.
     * @return The user's credit balance in their account currency.
     */
    public int getCreditBalance() {
        return creditBalance;
    }

    /**
     * Setter method for the user's credit balance.
     * @param creditBalance The new balance that will replace the existing.
     */
    public void setCreditBalance(int creditBalance) {
        this.creditBalance = creditBalance;
    }

    /**
     * The user's balance in their display currency.
     * @return The user's balance in the display currency.
     */
    public int getCreditBalanceInDisplayCurrency() {
        return creditBalanceInDisplayCurrency;
    }

    /**
     * Set the balance in the user's display currency.
     * @param creditBalanceInDisplayCurrency The new balance in the display currency.
     */
    public void setCreditBalanceInDisplayCurrency(int creditBalanceInDisplayCurrency) {
        this.creditBalanceInDisplayCurrency = creditBalanceInDisplayCurrency;
    }
    
    /**
     * Only expiringCreditBalance and nonExpiringCreditBalance are used here. For example, 500 and
     * 0 give ALL, 500 and 200 give SOME, and an expiring balance of 0 gives NONE whatever the
     * other value is. A positive expiring balance with a negative non-expiring one also falls
     * through to NONE.
     */
    public CreditExpiry getCreditExpiry() {
        CreditExpiry creditExpiry;
        if (getExpiringCreditBalance() > 0 && getNonExpiringCreditBalance() == 0) {
            creditExpiry = CreditExpiry.ALL;
        } else if (getExpiringCreditBalance() > 0 && getNonExpiringCreditBalance() > 0) {
            creditExpiry = CreditExpiry.SOME;
        } else {
            creditExpiry = CreditExpiry.NONE;
        }
        return creditExpiry;
    }
    
    public int getExpiringCreditBalance() {
        return expiringCreditBalance;
    }

    public void setExpiringCreditBalance(int expiringCredit) {
        this.expiringCreditBalance = expiringCredit;
    }

    public int getExpiringCreditBalanceInDisplayCurrency() {
        return expiringCreditBalanceInDisplayCurrency;
    }

    public void setExpiringCreditBalanceInDisplayCurrency(int expiringCreditBalanceInDisplayCurrency) {
        this.expiringCreditBalanceInDisplayCurrency = expiringCreditBalanceInDisplayCurrency;
    }

    public int getNonExpiringCreditBalance() {
        return nonExpiringCreditBalance;
    }

    public void setNonExpiringCreditBalance(int nonExpiringCredit) {
        this.nonExpiringCreditBalance = nonExpiringCredit;
    }

    public String getCreditExpirationDate() {
        return creditExpirationDate;
    }

    public void setCreditExpirationDate(String creditExpirationDate) {
        this.creditExpirationDate = creditExpirationDate;
    }

    public int getBookingsCount() {
        return bookingsCount;
    }

    public List<Booking> getBookings() {
        return bookings;
    }

    public void setBookings(List<Booking> bookings) {
        this.bookings = bookings;
    }

    /**
     * Does a linear scan and returns the first booking whose id matches, or null if none does. It
     * assumes bookings is non-null and that every booking has a non-null id. A null bookingId
     * simply matches nothing.
     */
    public Booking getBooking(String bookingId) {
        Booking requestedBooking = null;
        for (Booking booking : bookings) {
            if (booking.getId().equals(bookingId)) {
                requestedBooking = booking;
                break;
            }
        }
        return requestedBooking;
    }

    public List<Booking> getBookingsInReverseOrder() {
        if (bookings == null) {
            return null;
        } else {
            // Reverses a copy, so the stored list keeps its order; a null bookings list is
            // returned as null.
            List<Booking> reverseBookings = new ArrayList<Booking>(bookings);
            Collections.reverse(reverseBookings);
            return reverseBookings;
        }
    }

    public Country getCurrentCountry() {
        return current_country;
    }

    public List<PaymentType> getPaymentTypes() {
        // Replaces null with a new empty list and records a breadcrumb, so callers never get null
        // from this getter. The breadcrumb fires once until the field becomes null again.
        if (paymentTypes == null) {
            Analytics.breadcrumb("PaymentTypes for account was null!");
            paymentTypes = new ArrayList<>();
        }
        return paymentTypes;
    }

    public String getFullName() {
        // Java string concatenation turns a missing part into "null", so first name "Sam" with no
        // last name gives "Sam null".
        return firstName + " " + lastName;
    }

    public boolean hasBookings() {
        // Uses the server-sent count, not the size of the bookings list, and the two can differ.
        return bookingsCount > 0;
    }

    public boolean hasCreditBalance() {
        // Returns true if any one of the three balances is positive.
        return creditBalance > 0 || expiringCreditBalance > 0 || nonExpiringCreditBalance > 0;
    }

    public boolean hasRequiredCredentials() {
        // Both the id and the auth token must be non-null and non-empty.
        return !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(authToken);
    }

    /**
     * Returns the first payment type flagged as default, or null when none is flagged or the list
     * is null.
     */
    public PaymentType getDefaultPaymentType() {

        if (paymentTypes != null) {
            for (PaymentType paymentType : paymentTypes) {
                if (paymentType.isDefault()) {
                    return paymentType;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first non-expired payment type in list order, whether or not it is the default.
     */
    public PaymentType getFirstValidCard() {
        if (paymentTypes != null) {
            for (PaymentType paymentType : paymentTypes) {
                if (!paymentType.isExpired()) {
                    return paymentType;
                }
            }
        }

        return null;
    }

    public boolean shouldChangeDefaultPaymentType() {
        // Returns true only when no default exists but some unexpired card does.
        return getDefaultPaymentType() == null && getFirstValidCard() != null;
    }

    public boolean hasValidDefaultPaymentType() {
        PaymentType paymentType = getDefaultPaymentType();
        // Returns false both when there is no default and when the default has expired.
        return paymentType != null && !paymentType.isExpired();
    }

    public boolean isDefaultPaymentTypeExpired() {
        PaymentType paymentType = getDefaultPaymentType();
        // Returns false when there is no default at all, so this is not simply the negation of
        // hasValidDefaultPaymentType.
        return paymentType != null && paymentType.isExpired();
    }
    
    public boolean shouldShowRedeemPromoCodeOnLogin() {
        // Only creditBalance is checked, and it must be exactly 0; expiring and non-expiring
        // balances are ignored.
        return (this.getBookings() == null || this.getBookings().isEmpty()) && this.getCreditBalance() == 0;
    }
    
    
    public SupportedCurrency getDisplayCurrency() {
        // Falls back to SupportedCurrency.defaultCurrency when the server omitted
        // display_currency.
        return display_currency == null ? SupportedCurrency.defaultCurrency : display_currency;
    }
    
    public void setDisplayCurrency(SupportedCurrency currency) {
        this.display_currency = currency;
    }
    
    public SupportedCurrency getAccountCurrency() {
        return account_currency == null ? SupportedCurrency.defaultCurrency : account_currency;
    }
    
    public void setAccountCurrency(SupportedCurrency accountCurrency) {
        this.account_currency = accountCurrency;
    }
    
    public boolean isConcurEnrolled() {
        return isConcurEnrolled;
    }

    public List<Guest> getGuests() {
        // Returns an immutable empty list for null, so callers can iterate without a null check.
        return guests == null ? Collections.<Guest>emptyList() : guests;
    }

    /**
     * Set the guests associated with this account.
     */
    public void setGuests(List<Guest> guests) {
        this.guests = guests;
    }

    public void signedInViaMagicLink() {
        // Nothing in this class clears the flag again.
        this.mWasSignedInViaMagicLink = true;
    }

    public boolean wasSignedInViaMagicLink() {
        return mWasSignedInViaMagicLink;
    }
}
