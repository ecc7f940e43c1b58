/*
 * Declares one setup hook that takes a Context and an OkHttpClient.
 */
package com.rentadex.android.prod.application;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

public interface StethoManager {
    void initialize(Context context, OkHttpClient client);
}
