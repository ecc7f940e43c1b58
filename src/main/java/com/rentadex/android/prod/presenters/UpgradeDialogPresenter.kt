/*
 * Holds the upgrade offer's currency, description, photo, type, prices, fixed-price flag and night
 * count for a presenter bound to an UpgradeDialogPresentation.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.lib_architecture.presenter.Presenter

class UpgradeDialogPresenter(
        view: UpgradeDialogPresentation,
        val currency: String?,
        val description: String?,
        val photo: String?,
        val type: String?,
        val customerPrice: Double,
        val hotelPrice: Double?,
        val isFixedUpgradePrice: Boolean,
        val nightsCount: Int): Presenter<UpgradeDialogPresentation>(view)
