/*
 * Presenter contract that receives the room type the user picked from the available room types.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.model.AvailableRoomType;
import com.rentadex.android.prod.views.IRoomTypePickerView;

public interface IRoomTypePickerPresenter extends IBasePresenter<IRoomTypePickerView> {

    void setRoomType(AvailableRoomType mSelectedRoom);

}
