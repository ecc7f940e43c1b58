/*
 * Returns the app's resources in a chosen locale without changing the locale of the passed
 * context.
 */
package com.rentadex.android.prod.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocalizationUtils {

  /**
   * get the context's resources in a specific locale
   */
  public static Resources getLocalizedResources(Context c, Locale desiredLocale) {
    Configuration conf = c.getResources().getConfiguration();
    // Copying the configuration keeps setLocale from changing the configuration object that c's
    // own resources still use.
    conf = new Configuration(conf);
    conf.setLocale(desiredLocale);
    Context localizedContext = c.createConfigurationContext(conf);
    return localizedContext.getResources();
  }
}
