/*
 * Turns one map style rule into a single Static Maps style parameter, such as
 * style=feature:water|element:geometry|color:0x112233.
 */
package com.rentadex.android.prod.util

object MapStyleResourceFormatter : (MapStyleResource) -> String {
    override fun invoke(resource: MapStyleResource): String = with(StringBuilder()) {
        append("style=")
        resource.featureType?.let { append("feature:${it}|") }
        resource.elementType?.let { append("element:${it}|") }
        // With no stylers, the output ends with the separator after the last feature or element
        // part, for example style=feature:water|.
        append(resource.stylers.orEmpty().joinToString(separator = "|", transform = MapStylerFormatter))
        toString()
    }
}
