/*
 * Writes one styler's set fields in a fixed order, with no separator between them.
 */
package com.rentadex.android.prod.util

object MapStylerFormatter : (MapStyler) -> String {
    override fun invoke(styler: MapStyler) = with(StringBuilder()) {
        // Only the first # is replaced, so #112233 becomes 0x112233.
        styler.color?.let { append("color:${it.replaceFirst("#", "0x")}") }
        styler.hue?.let { append("hue:${it.replaceFirst("#", "0x")}") }
        styler.visibility?.let { append("visibility:$it") }
        styler.saturation?.let { append("saturation:${it.toDouble()}") }
        styler.lightness?.let { append("lightness:${it.toDouble()}") }
        styler.weight?.let { append("weight:${it.toDouble()}") }
        toString()
    }
}
