/*
 * Fills a cancellation policy's template text with its deadline, refund percentage and returned
 * amount, each rendered through a format string the caller gives. A placeholder is replaced only
 * when its value, and the time zone or currency code it needs, are non-null; otherwise it stays in
 * the text as written.
 */
package com.rentadex.android.prod.cancellation.utils

import com.rentadex.android.prod.model.Cancellation
import java.util.Currency
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

object CancellationFormattingUtils {
    // Fills the {{ deadline }}, {{ percent_refunded }} and {{ returned_amount }} placeholders of a policy text
    @JvmStatic
    fun replaceCancellationPolicyPlaceholders(text: String, dateAndTimeFormat: String, currencyFormat: String, policy: Cancellation.Policy, timeZone: String?, currency: String?): String {
        var stringWithReplacements = text
        if (policy.deadline != null && timeZone != null) {
            // Renders the deadline in the given zone; the format receives the date first, then the
            // time with the zone's short name.
            LocalDateTime(policy.deadline.time, DateTimeZone.forID(timeZone)).toDateTime(DateTimeZone.forID(timeZone)).let { localDeadlineParsed ->
                val deadlineString = String.format(
                        dateAndTimeFormat,
                        localDeadlineParsed.toString(DateTimeFormat.forPattern("MMM dd, YYYY")),
                        localDeadlineParsed.toString(DateTimeFormat.forPattern("h:mm a zz")),
                )
                stringWithReplacements = stringWithReplacements.replace("{{ deadline }}", deadlineString)
            }
        }
        policy.percentRefunded?.let {
            stringWithReplacements = stringWithReplacements.replace("{{ percent_refunded }}", it.toInt().toString())
        }
        // The amount's fraction is dropped, so 12.75 is formatted as 12.0, followed by the
        // currency's symbol.
        if (policy.returnedAmount != null && currency != null) {
            val amountString = String.format(
                    currencyFormat,
                    policy.returnedAmount.toInt().toDouble(),
                    Currency.getInstance(currency).symbol,
            )
            stringWithReplacements = stringWithReplacements.replace("{{ returned_amount }}", amountString)
        }
        return stringWithReplacements
    }
}
