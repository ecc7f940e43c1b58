/*
 * Builds a Joda DateTime from session.getServerTime(true).
 */
package com.rentadex.android.prod.util

import com.rentadex.android.prod.application.Session
import org.joda.time.DateTime

public fun serverNow(session: Session): DateTime = DateTime(session.getServerTime(true))
