/*
 * Picks the date picker legend when invoked. A chosen check-in gives the average-deal legend. A
 * blocking state that is loading or has an error gives the empty legend. Otherwise the prompt to
 * select dates is shown, using the constructor's isLoading.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.presenter

import kotlin.jvm.functions.Function0

class NoHeatMapLegendStateLambda(
    val state: DatePickerState,
    val isLoading: Boolean
) : Function0<LegendState> {
    override fun invoke(): LegendState = when {
        state.checkIn != null -> LegendState.AverageDeal(
            state.checkIn,
            state.checkOut
        )
        state.isBlocking && (state.isLoading || state.error != null) -> LegendState.Empty
        else -> LegendState.SelectDates(isLoading)
    }
}
