/*
 * Room type picker view contract that adds nothing beyond IBaseView.
 */
package com.rentadex.android.prod.views;

public interface IRoomTypePickerView extends IBaseView {

}
