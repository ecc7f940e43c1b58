/*
 * Tracks whether map mode sits on the parent fragment manager's back stack, and switches the map
 * controller back to list mode once that entry is popped. Map mode counts as pushed when a
 * fragment tagged "stack-placeholder" appears. At that moment, the observable flag records the
 * back stack depth. onBackStackChanged returns true only when one of these two transitions
 * happens.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import androidx.fragment.app.Fragment
import com.rentadex.android.prod.controls.HotelListMapController
import kotlin.properties.Delegates

internal class MapModeBackStackListener(
    private val fragment: Fragment,
    controller: HotelListMapController.NewController,
) : ComposableBackStackChangeListener {
    private var isMapModeOnStack: Boolean by Delegates.observable(false) { _, old, new ->
        when {
            // Map fragment was pushed onto back stack
            !old and new -> positionInStack = fragment.parentFragmentManager.backStackEntryCount
            // Map fragment was pulled off back stack
            !new and old -> positionInStack = -1
        }
    }
    private var positionInStack = -1
    private val controller: HotelListMapController = controller

    override fun onBackStackChanged(): Boolean {
        when {
            (
                !isMapModeOnStack and
                    (fragment.parentFragmentManager.findFragmentByTag("stack-placeholder") != null)
            ) -> {
                isMapModeOnStack = true
                return true
            }
            (
                isMapModeOnStack and
                    (fragment.parentFragmentManager.backStackEntryCount < positionInStack)
            ) -> {
                isMapModeOnStack = false
                controller.returnToListMode()
                return true
            }
            else -> return false
        }
    }
}
