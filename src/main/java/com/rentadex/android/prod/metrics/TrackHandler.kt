package com.rentadex.android.prod.metrics

import com.apptimize.Apptimize
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.segment.analytics.Properties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

class TrackHandler(private val job: Job): suspend (String, Properties) -> Unit {
	/**
	 * Suspends the caller until Apptimize.track finishes on IO; cancelling job cancels that work,
	 * and await then throws.
	 */
	override suspend fun invoke(event: String, properties: Properties) {

		// leave a breadcrumb for the tracked event
		BugsnagUtils.breadcrumb(event)

		// track the event with Apptimize on the IO dispatcher and wait for it to finish
		CoroutineScope(job).async(Dispatchers.IO) {
			val exampleVariation = FloodgateUtil.serverExperimentVariant

			Apptimize.track(event)
		}.await()
	}
}
