/*
 * Contract for the booking cancellation screen: a caller fills in the title, date, subtitle, hotel
 * name and location, enables or disables the button, shows loading and the confirmation, details
 * or failure dialogs, and reports the outcome for tracking.
 */
package com.rentadex.android.prod.views;

import android.text.SpannableStringBuilder;

public interface IBookingCancellationView extends IBaseView {

	public void popToBookingsActivityIfPossible();

	public void replaceUserName();

	public void replaceTitle(String replacement);

	public void replaceDate(String replacement);

	public void replaceSubtitle(SpannableStringBuilder replacement);

	public void replaceHotelName(String replacement);

	public void replaceLocation(String replacement);

	public void manageButton(boolean enabled);
	
	public void hideDate();

	public String getString(int resId, Object...formatArgs);

	public String getString(int resId);

	public String getFormattedPrice(double price, String currencyCode);

	public void setDisplayHomeAsUpEnabled(boolean enabled);

	public void setupSupportActionbar();

	public void setSupportActionBarTitle(String title);

	/**
	 * The dialog text arrives as already resolved strings, so the caller chooses the wording, for
	 * example through getString.
	 */
	public void showCancellationConfirmationDialog(String title, String message, String positiveButton,
			String negativeButton);

	public void displayCancellationDetailsAlert(String title,
			String message);

	public void showLoadingIndicator(int id);

	public void hideLoadingIndicator();

	public void showCancellationFailureDialog(String title, String message,
			String okButton);

	public void hideCancellationConfirmDialog();

	/**
	 * The boolean tells whether the cancellation attempt succeeded.
	 */
	public void trackCancellationButtonClicked(boolean success);
}
