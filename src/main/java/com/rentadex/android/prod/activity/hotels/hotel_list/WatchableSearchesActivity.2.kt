/*
 * Declares three read-write Intent extension properties whose get and set are delegated to
 * IntentInteger and IntentCharSequence instances.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.Intent
import com.rentadex.android.prod.activity.IntentCharSequence
import com.rentadex.android.prod.activity.IntentInteger

internal var Intent.searchControlsMargin: Int by IntentInteger()

internal var Intent.location: CharSequence by IntentCharSequence()

internal var Intent.date: CharSequence by IntentCharSequence()
