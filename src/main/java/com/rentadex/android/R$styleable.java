/*
 * Holds one int array of attribute resource ids for each custom view or layout that declares
 * styleable attributes. Android reads styled attribute values from a TypedArray by their position
 * in the matching array, so the order of entries is part of the contract and reordering them
 * changes which attribute an index reaches.
 */
package com.rentadex.android;

public final class R$styleable {
    public static final int[] AchievementBadgeView = {2130968655, 2130968656, 2130968657, 2130968658, 2130969013};
    public static final int[] BaselineGridTextView = {16842804, 16843692, 2130969136, 2130969137, 2130969193};
    public static final int[] BookerImageView = {16843017};
    public static final int[] CustomerSupportContactRowView = {2130968904, 2130968905, 2130968988, 2130969493};
    public static final int[] GradientImageView = {2130968676, 2130968677, 2130969513, 2130969514};
    public static final int[] HotelTraceView = {2130968645, 2130968646, 2130968647, 2130968675, 2130969174, 2130969512};
    public static final int[] MaxWidth_Layout = {2130969123};
    public static final int[] PerksDoughnutView = {2130968867, 2130968868, 2130968869, 2130968870};
    public static final int[] PerksRewardBadgeView = {2130969313};
    public static final int[] PerksRewardCircleBackgroundView = {2130968762};
    public static final int[] ProfileRowView = {2130968894, 2130968992, 2130969357, 2130969501};
    public static final int[] SearchControlsView = {2130968926, 2130969253};
    /**
     * The same id can appear in more than one array, as here and in TraceView. Each array keeps
     * its own position for that id.
     */
    public static final int[] SwipeView = {2130968650, 2130968822, 2130968858, 2130968927, 2130968973, 2130969032, 2130969033, 2130969034, 2130969441};
    public static final int[] TraceView = {2130968822, 2130968927, 2130969348, 2130969518};
    public static final int[] date_picker_legend_item = {2130968784, 2130969032};
}
