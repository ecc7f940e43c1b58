package com.rentadex.android.prod.util

import android.content.res.Resources
import android.os.Parcelable

/**
 * Represents a string-like value that requires a [Resources] object to resolve
 */
interface Label : Parcelable {

    /**
     * Resolves this label to text with the given resources.
     */
    operator fun invoke(resources: Resources): CharSequence
}

/**
 * Resolves any [Label] arguments with [resources]; returns [args] itself when none is a [Label]
 */
internal fun convertArgs(resources: Resources, args: Array<out Any?>): Array<out Any?> =
    if (args.any { it is Label }) {
        // Copies into a new array, with each Label resolved in its place.
        args.map { if (it is Label) it(resources) else it }.toTypedArray()
    } else {
        args
    }

fun CharSequence.toLabel() = CharSequenceLabel(this)
fun Int.toLabel(vararg args: Any?) = ResArgsLabel(this, args)
