/*
 * Wraps an Android Context, kept as a public property, and has no other members.
 */
package com.rentadex.android.prod.base.session

import android.content.Context

class SessionPreferences(val context: Context)
