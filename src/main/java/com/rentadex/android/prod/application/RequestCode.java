/*
 * Groups the request codes 1 to 24, each distinct, so a returning result can be matched to the
 * request that caused it; a new entry should take the next unused number.
 */
package com.rentadex.android.prod.application;

public interface RequestCode {
  int LOGIN = 1;
  int GET_COUNTRY = 2;
  int RESEND_RECEIPT = 3;
  int SCAN_CREDIT_CARD = 4;
  int ADD_CREDIT_CARD = 5;
  int CHANGE_MASKED_WALLET = 6;
  int RESOLVE_MASKED_WALLET = 7;
  int RESOLVE_FULL_WALLET = 8;
  int ADD_GUEST_PROFILE = 9;
  int EDIT_GUEST_PROFILE = 10;
  int BOOKER_PHOTO_FULLSCREEN = 11;
  int VIEW_PHOTO_GALLERY = 12;
  int ORDER_SUMMARY = 13;
  int SHARE = 14;
  int REDEEM_PROMO_CODE = 15;
  int RESOLVE_GOOGLE_CLIENT_ERROR = 16;
  int SMART_LOCK_ACCOUNT_HINT = 17;
  int LOGIN_WITH_GOOGLE = 18;
  int CUSTOMER_SUPPORT_EMAIL = 19;
  int SELECT_BOOKING = 20;
  int LOCATION_SERVICES = 21;
  int VIEW_APP_SETTINGS = 22;
  int SELECT_PHOTO = 23;
  int EXPENSIFY = 24;
}
