/*
 * Implements StethoManager with an initialize that does nothing, ignoring both the context and the
 * client.
 */
package com.rentadex.android.prod;

import android.content.Context;

import com.rentadex.android.prod.application.StethoManager;
import com.squareup.okhttp.OkHttpClient;

public class RealStethoManager implements StethoManager {

	@Override
	public void initialize(Context appContext, OkHttpClient okHttpClient) {
		// no-op
	}

}
