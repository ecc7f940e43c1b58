/*
 * Horizontal trace that accepts movement either way along x; other rules come from the parent.
 */
package com.rentadex.android.prod.views.trace.strategy

import android.content.Context

class NonDirectionalXAxisTraceStrategy(context: Context) :
    LeftRightTraceStrategy(context) {

    override fun isGoingToDesiredDirection(x: Float, y: Float) = true
}
