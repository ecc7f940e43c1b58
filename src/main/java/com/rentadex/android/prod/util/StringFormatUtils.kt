/*
 * Formats a price as the number plus the currency symbol through a string resource. One overload
 * returns a ResArgsLabel to be resolved later, and the Context overload resolves that label to a
 * String right away.
 */
package com.rentadex.android.prod.util

import android.content.Context
import com.rentadex.android.prod.R
import java.util.Currency

class StringFormatUtils {

    companion object {

        @JvmStatic
        @JvmOverloads
        fun formatPrice(
            number: Double,
            context: Context,
            currencyCode: String?,
            isLowDecimalPlaces: Boolean = false,
            isRemoveSubscript: Boolean = false
        ): String {
            // Builds the label, then resolves it with this context's resources.
            val label = formatPrice(number, currencyCode, isLowDecimalPlaces, isRemoveSubscript)
            return label(context.resources).toString()
        }

        /**
         * Uses the decimal price format when isLowDecimalPlaces is set, unless
         * isRemoveSubscript is set and the number is a whole number.
         */
        fun formatPrice(
            number: Double,
            currencyCode: String?,
            isLowDecimalPlaces: Boolean,
            isRemoveSubscript: Boolean
        ): ResArgsLabel {
            // A null code gives an empty symbol. Currency.getInstance throws for an unknown code,
            // and the symbol follows the default locale.
            val currencySymbol = currencyCode?.let { Currency.getInstance(it).symbol } ?: ""
            // For example, 12.0 % 1 is 0.0, so the number counts as whole, while 12.5 % 1 is 0.5;
            // this is only checked when isRemoveSubscript is set.
            val isWholeNumber = isRemoveSubscript && (number % 1).equals(0.0)
            val resId = if (isLowDecimalPlaces && !isWholeNumber) {
                R.string.price_decimal_with_symbol
            } else {
                R.string.price_with_symbol
            }
            // The number comes first and the symbol second, and this order must match the
            // placeholders in both price resources.
            return ResArgsLabel(resId, arrayOf<Any>(number, currencySymbol))
        }

    }

}
