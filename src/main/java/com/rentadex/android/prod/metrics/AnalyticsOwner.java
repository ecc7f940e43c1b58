/*
 * Marker interface with no members; implementing it only tags a class by its type.
 */
package com.rentadex.android.prod.metrics;

public interface AnalyticsOwner
{
}
