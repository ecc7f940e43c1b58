package com.rentadex.android.prod.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView for drawer content that is laid out under the status bar.
 */
public class ScrimInsetsScrollView extends ScrollView {

    public ScrimInsetsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
