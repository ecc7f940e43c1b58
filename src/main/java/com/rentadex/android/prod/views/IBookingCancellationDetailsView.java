/*
 * Lets a caller fetch resource strings, with or without format arguments, set up the support
 * action bar and its title, and replace the subtitle.
 */
package com.rentadex.android.prod.views;

public interface IBookingCancellationDetailsView extends IBaseView {

	public String getString(int resId, Object...formatArgs);

	public String getString(int resId);
	
	public void setDisplayHomeAsUpEnabled(boolean enabled);
	
	public void setupSupportActionbar();
	
	public void setSupportActionBarTitle(String title);

	public void replaceSubtitle(String replacement);
	
}
