package com.google.firebase.concurrent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's row inflater (the code names it by this library-internal name): inflates a layout
 * with the parent's context.
 */
public final class ExecutorsRegistrar$$ExternalSyntheticLambda5 {

    public static View m(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}
