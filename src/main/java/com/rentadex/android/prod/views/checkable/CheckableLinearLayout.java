package com.rentadex.android.prod.views.checkable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A list row that can be checked as a whole. The checked state is passed on to every Checkable
 * child (a radio button or check box in the row) and shows in the drawable state as
 * android:state_checked, so selectors on the row and its children follow it.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;

    public CheckableLinearLayout(Context context) {
        this(context, null);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        setCheckedRecursive(this, checked);
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Children inflated after the state was set (e.g. a recycled row) take the row's state.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        setCheckedRecursive(child, mChecked);
    }

    private static void setCheckedRecursive(View view, boolean checked) {
        if (!(view instanceof ViewGroup)) {
            if (view instanceof Checkable) {
                ((Checkable) view).setChecked(checked);
            }
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else {
                setCheckedRecursive(child, checked);
            }
        }
    }
}
