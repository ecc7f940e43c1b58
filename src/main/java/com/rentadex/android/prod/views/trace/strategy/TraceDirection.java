/*
 * Lists the four direction modes a trace can be given.
 */
package com.rentadex.android.prod.views.trace.strategy;

public enum TraceDirection {

    TOP_DOWN,
    LEFT_RIGHT,
    LENIENT_TOP_DOWN,
    NON_DIRECTIONAL_X_AXIS

}
