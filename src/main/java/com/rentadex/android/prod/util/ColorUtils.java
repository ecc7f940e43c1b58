/*
 * Linear interpolation between two ARGB colors. The constructor splits each color into its four
 * channels, stored as floats. translateColor then blends each channel by a time fraction and packs
 * the result back into one color int.
 */
package com.rentadex.android.prod.util;

import android.graphics.Color;

/**
 * Utility class interpolating between two colors
 *
 */

public final class ColorUtils {

    public final float initR;
    public final float initG;
    public final float initB;
    public final float initAlpha;

    public final float endR;
    public final float endG;
    public final float endB;
    public final float endAlpha;

    public ColorUtils(int initColor, int endColor) {
        initR = Color.red(initColor);
        initG = Color.green(initColor);
        initB = Color.blue(initColor);
        initAlpha = Color.alpha(initColor);

        endR = Color.red(endColor);
        endG = Color.green(endColor);
        endB = Color.blue(endColor);
        endAlpha = Color.alpha(endColor);
    }

    public final int translateColor(float timeFraction) {
        // Fractions above 1 are capped, so the end color is held. For example, red going from 0 to
        // 200 gives 100 at 0.5 and 200 at 1.5. The int cast truncates fractional channel values
        // toward zero.
        int red = (int)(initR + ((endR - initR) * Math.min(timeFraction, 1)));
        int green = (int)(initG + ((endG - initG) * Math.min(timeFraction, 1)));
        int blue = (int)(initB + ((endB - initB) * Math.min(timeFraction, 1)));
        int alpha = (int)(initAlpha + ((endAlpha - initAlpha) * Math.min(timeFraction, 1)));
        return Color.argb(
                alpha,
                red,
                green,
                blue);
    }
}
