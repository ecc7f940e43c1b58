package com.rentadex.android.prod.model.deals

/**
 * Formats a bounding box coordinate as a plain double string for api query params.
 */
object BoundingBoxParamFormatter : (Number) -> String {

    override fun invoke(param: Number): String {
        // Integers are widened, so 12 becomes "12.0".
        return param.toDouble().toString()
    }

}
