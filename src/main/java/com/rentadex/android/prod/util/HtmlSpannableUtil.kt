package com.rentadex.android.prod.util

import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.BulletSpan
import androidx.core.text.HtmlCompat
import android.text.Spanned

/**
 * Html utility method used to format HTML [CharSequence] for Spanned text display.
 */
public class HtmlSpannableUtil {
    public companion object {

        /**
         * The same, for callers that pass the string.
         */
        @JvmName("displayLimitedHtmlFormattingOf")
        fun displayLimitedHtmlFormatting(text: String): SpannableStringBuilder = text.displayLimitedHtmlFormatting()

        /**
         * Keeps ul, li, br and p, in any letter case, through a first HTML parse that reduces all
         * other markup to plain text. The kept tags are then restored and passed to
         * displayHtmlFormatting.
         */
        fun String.displayLimitedHtmlFormatting(): SpannableStringBuilder {
            val allowedTags = listOf("ul", "li", "br", "p")
            var stringToBeParsed = this

            allowedTags.forEach { tag ->
                // Replace each allowed tag, in any letter case, with a placeholder
                // Example: <ul> becomes _allowed_tag_open_ul and </ul> becomes _allowed_tag_close_ul
                val lettersInTag = tag.fold("") { acc, char ->
                    "$acc[${char.lowercase()}${char.uppercase()}]"
                }
                // For "ul" the pattern matches "<ul>" or "<UL >", and for "br" also "<br/>" and "<br />".
                // Only bare tags match, so a tag with attributes such as <ul class="x"> is not kept.
                val openTag = "<$lettersInTag\\s*${if (tag == "br") "/?" else ""}>".toRegex()
                val closeTag = "</$lettersInTag\\s*>".toRegex()

                stringToBeParsed =
                    stringToBeParsed.replace(openTag, "_allowed_tag_open_$tag")
                stringToBeParsed =
                    stringToBeParsed.replace(closeTag, "_allowed_tag_close_$tag")
            }

            // parse the remaining html with our own tag handler
            var parsedText = TextUtils.htmlEncode(HtmlCompat.fromHtml(stringToBeParsed, HtmlCompat.FROM_HTML_MODE_LEGACY, null, tagHandler).toString())

            // turn the placeholders back into the allowed tags so these html tags get converted as well
            allowedTags.forEach { tag ->
                parsedText = parsedText
                    .replace("_allowed_tag_open_$tag", "<$tag>")
                    .replace("_allowed_tag_close_$tag", "</$tag>")
            }

            return parsedText.displayHtmlFormatting()
        }

        val tagHandler: Html.TagHandler =
            Html.TagHandler { opening, tag, output, _ ->
                if (tag == "ul" && opening) {
                    output.append("\n")
                }
                if (tag == "ul" && !opening) {
                    output.append("\n")
                }
                // A zero-length BulletSpan marks where the item starts, and the closing tag below
                // looks it up.
                if (tag == "li" && opening) {
                    output.append("\n")
                    output.setSpan(
                        BulletSpan(),
                        output.length,
                        output.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                }
                if (tag == "li" && !opening) {
                    output.append("\n")
                    // The last zero-length span returned is taken as the open item's marker and replaced with
                    // one covering the item's text. If none is found, no bullet is set.
                    val list = output.getSpans(0, output.length, BulletSpan::class.java)
                    val bullet: BulletSpan? = list.lastOrNull { output.getSpanStart(it) == output.getSpanEnd(it) }
                    if (bullet != null) {
                        val start = output.getSpanStart(bullet)
                        output.removeSpan(bullet)
                        if (start != output.length) {
                            output.setSpan(
                                BulletSpan(),
                                start,
                                output.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                            )
                        }
                    }
                }
                if (tag == "br") {
                    output.append("\n")
                }
            }
    }
}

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
