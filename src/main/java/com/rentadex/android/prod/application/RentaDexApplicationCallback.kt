package com.rentadex.android.prod.application

import android.app.Application

/**
 * Hands the running Application to the bug-reporting callback (ErrorReportingCallback), which
 * records errors in the app's preferences or its analytics.
 */
class RentaDexApplicationCallback(val app: Application)
