package com.rentadex.android.prod.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import androidx.core.text.HtmlCompat

/**
 * Renders html using [HtmlSpannableUtil.tagHandler], trims surrounding whitespace and
 * replaces every [BulletSpan] with an [HTBulletSpan]
 */
fun String.displayHtmlFormatting() = HtmlCompat.fromHtml(this,
    HtmlCompat.FROM_HTML_MODE_LEGACY,
    null, HtmlSpannableUtil.tagHandler)
    .trim()
    .let(::SpannableStringBuilder)
    .apply {
        // getSpans returns an array copy, so removing spans inside the loop doesn't change what is
        // iterated.
        getSpans(0, length, BulletSpan::class.java).forEach {
            // Read the bounds before removeSpan, since a removed span no longer has a start or
            // end.
            val start = getSpanStart(it)
            val end = getSpanEnd(it)

            removeSpan(it)
            // Text typed at the start joins the bullet; text typed at the end does not.
            setSpan(HTBulletSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
