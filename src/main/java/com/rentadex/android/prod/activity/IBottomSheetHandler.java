/*
 * Lets a caller ask its implementer to close a bottom sheet dialog.
 */
package com.rentadex.android.prod.activity;

public interface IBottomSheetHandler {
    void dismissBottomSheetDialog();
}
