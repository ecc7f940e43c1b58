package com.rentadex.android.prod.activity.hotels.hotel_list

/**
 * A link in the chain that CompositeBackStackChangeListener walks. Returning true skips every
 * later link.
 */
interface ComposableBackStackChangeListener {
    /**
     * Called when the back stack changes by virtue of a fragment either being added or removed.
     *
     * <p>This mirrors the {@link androidx.fragment.app.FragmentManager.OnBackStackChangedListener#onBackStackChanged()} callback interface.
     * This is a chainable version, in that implementations are called in the order they were chained, until one returns true.
     * returning True means "I handled the back stack change event and nobody else in the chain should bother"
     */
    fun onBackStackChanged(): Boolean
}
