/*
 * Restores the session's search state when the fragment back stack shrinks below the controller's
 * saved inventory stack. On each change it counts back stack entries, leaving out one entry when a
 * fragment tagged as the stack placeholder exists, and compares that count with
 * controller.previousInventoryStack. When the count is smaller, it pops the newest saved
 * parameters, copies their market, collection and map area into the session, rebuilds the
 * controller model from the session and asks the controller to reload inventory. The method
 * returns false whether or not anything was restored.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import androidx.fragment.app.Fragment

class NearbyMarketBackStackChangedListener(val fragment: Fragment,
                                            val controller: HotelListController) : ComposableBackStackChangeListener {


    override fun onBackStackChanged(): Boolean {
        // Throws if the fragment has no fragment manager.
        val fragmentManager = fragment.fragmentManager!!
        val placeholderFragment = fragmentManager.findFragmentByTag(STACK_PLACEHOLDER_TAG)

        // Example: 3 entries with the placeholder present counts as 2; with no placeholder it
        // counts as 3.
        val realStackSize = fragmentManager.backStackEntryCount - (placeholderFragment?.let { 1} ?: 0)

        val previousInventoryStack = controller.previousInventoryStack

        // Each call pops at most one saved entry, even if several back stack entries went at once.
        if (realStackSize < previousInventoryStack.size) {
            val inventoryParameters = previousInventoryStack.pop()
            val market = inventoryParameters.market
            val session = controller.session

            if (market != null) {
                session.selectedMarket = market
            }

            // The collection must not be null; an empty value or "-1" leaves the session's
            // collection unchanged.
            val collection = inventoryParameters.collection!!
            if (collection.length > 0 && "-1" != collection) {
                session.setSelectedCollection(collection, inventoryParameters.collectionType,
                        inventoryParameters.collectionTitle)
            }

            val selectedMapArea = inventoryParameters.mapArea
            if (selectedMapArea != null) {
                session.mSelectedMapArea = selectedMapArea
            }

            // The model is replaced first, so the locale and hotelId passed below come from the
            // rebuilt model.
            controller.model = HotelListUiModel.Factory.withValuesFromSession(controller.model, session)
            controller.handleInventoryRequestParametersUpdates(
                    InventoryParametersResult(controller.model.locale,
                            inventoryParameters.place,
                            inventoryParameters.geoLocation,
                            controller.model.hotelId))

        }
        return false
    }
}

private const val STACK_PLACEHOLDER_TAG = "stack-placeholder"
