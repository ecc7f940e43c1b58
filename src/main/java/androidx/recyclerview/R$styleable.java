/*
 * Holds the RecyclerView attribute id array, whose positions serve as attribute indexes.
 */
package androidx.recyclerview;

public final class R$styleable {
    public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130969044, 2130969312, 2130969368, 2130969380};
}
