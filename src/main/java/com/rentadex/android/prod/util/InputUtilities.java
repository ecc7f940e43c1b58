package com.rentadex.android.prod.util;

/**
 * Timing of text input handling.
 */
public final class InputUtilities {

    /** Milliseconds of typing pause before a search runs. */
    public static final long TEXT_CHANGE_DEBOUNCE_TIMEOUT = 400;

    private InputUtilities() {
    }
}
