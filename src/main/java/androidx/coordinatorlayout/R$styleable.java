/*
 * Holds the attribute id arrays for CoordinatorLayout itself and for the layout parameters of its
 * children.
 */
package androidx.coordinatorlayout;

public final class R$styleable {
    public static final int[] CoordinatorLayout = {2130969030, 2130969388};
    public static final int[] CoordinatorLayout_Layout = {16842931, 2130969046, 2130969047, 2130969049, 2130969098, 2130969112, 2130969113};
}
