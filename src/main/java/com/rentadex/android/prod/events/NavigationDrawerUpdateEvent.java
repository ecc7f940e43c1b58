/*
 * Immutable holder pairing a DrawerLayout with a View; the constructor fixes both without null
 * checks, and the two getters return them as they are.
 */
package com.rentadex.android.prod.events;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The navigation drawer and its drawer view, whose open state changed.
 */
public class NavigationDrawerUpdateEvent {

    private final DrawerLayout mNavigationDrawer;
    private final View mView;

    public NavigationDrawerUpdateEvent(DrawerLayout navigationDrawer, View view) {
        mNavigationDrawer = navigationDrawer;
        mView = view;
    }

    public DrawerLayout getNavigationDrawer() {
        return mNavigationDrawer;
    }

    public View getView() {
        return mView;
    }
}
