/*
 * Fans one back-stack change out to an ordered chain of listeners.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import androidx.fragment.app.FragmentManager

class CompositeBackStackChangeListener : FragmentManager.OnBackStackChangedListener {

    /**
     * Must be assigned before the first back-stack change, or reading it throws.
     */
    lateinit var listeners: List<ComposableBackStackChangeListener>

    override fun onBackStackChanged() {

        // Earlier entries take priority; the first listener that returns true ends the chain.
        for (listener in listeners) {
            if (listener.onBackStackChanged()) {
                break
            }
        }

    }
}
