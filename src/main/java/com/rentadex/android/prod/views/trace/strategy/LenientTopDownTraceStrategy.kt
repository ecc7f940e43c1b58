/*
 * Top-down trace that sets its endpoint margin through the overridden marginInPixel.
 */
package com.rentadex.android.prod.views.trace.strategy

import android.content.Context

class LenientTopDownTraceStrategy(context: Context) :
    TopDownTraceStrategy(context) {

    override val marginInPixel = dp(10f)
}
