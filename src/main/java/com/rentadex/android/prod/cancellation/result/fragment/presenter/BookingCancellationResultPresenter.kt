package com.rentadex.android.prod.cancellation.result.fragment.presenter

import androidx.lifecycle.LifecycleObserver
import com.google.android.gms.measurement.internal.zzkx
import com.rentadex.android.prod.cancellation.result.fragment.presentation.BookingCancellationResultPresentation
import com.rentadex.android.prod.model.CancellationResponse

/**
 * Holds the view and the cancellation result, which may be null.
 */
class BookingCancellationResultPresenter(
        view: BookingCancellationResultPresentation,
        val result: CancellationResponse.Result?,
) : zzkx<BookingCancellationResultPresentation>(view), LifecycleObserver {}
