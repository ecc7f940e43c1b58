/*
 * Draws the text it covers with a fixed shadow of radius 2, offset 0 across and 1 down, in mColor,
 * setting it on the paint whenever draw state updates.
 */
package com.rentadex.android.prod.activity;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class ShadowSpan extends CharacterStyle implements UpdateAppearance {

    public final int mColor;
    public final int mDx;
    public final int mDy;
    public final int mRadius;

    public ShadowSpan() {
        mColor = 0x80000000;
        mDx = 0;
        mDy = 1;
        mRadius = 2;
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        tp.setShadowLayer(mRadius, mDx, mDy, mColor);
    }
}
