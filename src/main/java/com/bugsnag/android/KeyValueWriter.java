package com.bugsnag.android;

/**
 * The key-value store handed to RealAnalyticsModel (the code names it in the Bugsnag package);
 * the model takes it but calls nothing on it.
 */
public class KeyValueWriter {
}
