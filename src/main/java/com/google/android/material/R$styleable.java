/*
 * Static int arrays in the form of Android R.styleable entries, one per component or layout-params
 * group, each listing attribute resource IDs; a TypedArray obtained with one of these arrays is
 * indexed by position in it, so reordering entries shifts every index.
 */
package com.google.android.material;

public final class R$styleable {
    /**
     * Like every array here, its entries ascend numerically; an added ID belongs at its sorted
     * position.
     */
    public static final int[] AppBarLayout = {16842964, 16843919, 16844096, 2130968893, 2130968907, 2130969133};
    public static final int[] AppBarLayout_Layout = {2130969128, 2130969129};
    public static final int[] BottomNavigationView = {2130968893, 2130969015, 2130969017, 2130969019, 2130969020, 2130969024, 2130969025, 2130969026, 2130969035, 2130969197};
    public static final int[] BottomSheetBehavior_Layout = {2130968664, 2130968665, 2130968667, 2130968668};
    public static final int[] CollapsingToolbarLayout = {2130968782, 2130968783, 2130968818, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130969334, 2130969336, 2130969389, 2130969493, 2130969494, 2130969505};
    public static final int[] CollapsingToolbarLayout_Layout = {2130969050, 2130969051};
    /**
     * A single-entry array such as this one has only index 0.
     */
    public static final int[] FloatingActionButton_Behavior_Layout = {2130968663};
    public static final int[] ForegroundLinearLayout = {16843017, 16843264, 2130968964};
    public static final int[] MaterialButton = {16843191, 16843192, 16843193, 16843194, 2130968653, 2130968654, 2130968822, 2130968988, 2130968990, 2130968991, 2130968993, 2130968996, 2130968997, 2130969315, 2130969390, 2130969391};
    public static final int[] ScrollingViewBehavior_Layout = {2130968666};
    /**
     * AppBarLayout, BottomNavigationView and SnackbarLayout all contain 2130968893, at indices 3,
     * 0 and 1, so one ID can sit at different positions in different arrays.
     */
    public static final int[] SnackbarLayout = {16843039, 2130968893, 2130969187};
    /**
     * TabLayout holds 25 entries, giving indices 0 to 24.
     */
    public static final int[] TabLayout = {2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969433, 2130969434, 2130969435};
    /**
     * TextInputLayout holds 28 entries, giving indices 0 to 27.
     */
    public static final int[] TextInputLayout = {16842906, 16843088, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968823, 2130968824, 2130968825, 2130968826, 2130968902, 2130968903, 2130968976, 2130968977, 2130968978, 2130968982, 2130968983, 2130968984, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258};
    public static final int[] ThemeEnforcement = {16842804, 2130968897, 2130968898};
}
