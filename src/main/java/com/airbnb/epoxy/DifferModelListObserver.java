package com.airbnb.epoxy;

/**
 * Declares no members; every ModelListObserver method comes from UpdateOpHelper or the interface
 * itself.
 */
public final class DifferModelListObserver extends UpdateOpHelper implements ModelList.ModelListObserver {
}
