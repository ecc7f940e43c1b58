/*
 * Holds the CardView attribute id array, whose positions index the styled attributes read with it.
 */
package androidx.cardview;

public final class R$styleable {
    public static final int[] CardView = {16843071, 16843072, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817};
}
