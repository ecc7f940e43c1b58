package com.rentadex.android.prod.metrics

import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Job

/**
 * Keep event related details together
 */

class FirebaseEventTracker (
    tracker: FirebaseAnalytics,
    val job: Job
)
