/*
 * Span that draws its text with the paint alpha taken from the mutable alpha field, from 0 to 255;
 * the default of 255 is fully opaque.
 */
package com.rentadex.android.prod.controls;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class VisibilitySpan extends CharacterStyle implements UpdateAppearance {
    public int alpha = 255;

    @Override
    public final void updateDrawState(TextPaint tp) {

        tp.setAlpha(alpha);
    }
}
