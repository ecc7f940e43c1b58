package com.rentadex.android.prod.util;

import android.view.Menu;
import android.view.MenuInflater;

/**
 * dummy implementation
 */

public final class OptionsMenuManager {
    /**
     * Keeps only the menu; the inflater is accepted but never used.
     */
    public final Menu mMenu;

    @SuppressWarnings("UnusedParameters")
    public OptionsMenuManager(Menu menu, MenuInflater inflativeManly) {
        mMenu = menu;
    }
}
