/*
 * Holds the attribute id array read for PercentLayout child layout parameters.
 */
package androidx.percentlayout;

public final class R$styleable {
    public static final int[] PercentLayout_Layout = {2130969048, 2130969111, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969130};
}
