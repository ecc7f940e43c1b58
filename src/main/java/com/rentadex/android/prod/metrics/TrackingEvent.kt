/*
 * Base for named analytics events holding key-value property pairs.
 */
package com.rentadex.android.prod.metrics

import kotlin.Pair

abstract class TrackingEvent(
   val name: String,
   vararg pairs: Pair<String, Any?>
) {
   val properties = pairs.toMutableList().toTypedArray()
}
