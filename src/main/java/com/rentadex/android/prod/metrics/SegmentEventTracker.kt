/*
 * Bundles a Segment Analytics client with a suspending event-tracking callback and a replaceable
 * customer-identify callback.
 */
package com.rentadex.android.prod.metrics

import com.rentadex.android.prod.model.Customer
import com.segment.analytics.Analytics
import com.segment.analytics.Properties

class SegmentEventTracker(
   val tracker: Analytics,
   val onTrack: suspend (String, Properties) -> Unit,
   var onIdentify: (Customer, Map<String, Any?>) -> Unit
)
