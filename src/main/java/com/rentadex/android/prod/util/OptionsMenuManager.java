package com.rentadex.android.prod.util;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.rentadex.android.prod.R;

/**
 * dummy implementation
 */

public final class OptionsMenuManager {
    /**
     * Keeps the menu and the inflater that fills it with the default support options.
     */
    public final Menu mMenu;
    public final MenuInflater mInflater;

    @SuppressWarnings("UnusedParameters")
    public OptionsMenuManager(Menu menu, MenuInflater inflativeManly) {
        mMenu = menu;
        mInflater = inflativeManly;
    }

    /**
     * Inflates the support options; every item but customer support starts hidden.
     */
    public void inflateDefaultMenu() {
        mInflater.inflate(R.menu.support_options_menu, mMenu);
    }

    /**
     * Shows and enables the item, when the menu has it.
     */
    public void enable(int itemId) {
        MenuItem menuItem = mMenu.findItem(itemId);
        if (menuItem != null) {
            menuItem.setEnabled(true);
            menuItem.setVisible(true);
        }
    }
}
