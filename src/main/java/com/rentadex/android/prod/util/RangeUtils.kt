/*
 * Picks a uniform random Float in [start, end). For example, 2f..4f with nextFloat 0.5 gives 3f.
 */
package com.rentadex.android.prod.util

import java.util.Random
import kotlin.ranges.ClosedFloatingPointRange

private val random = Random()

fun ClosedFloatingPointRange<Float>.random() =
    start + (endInclusive - start) * random.nextFloat()
