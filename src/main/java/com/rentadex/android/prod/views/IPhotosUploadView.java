/*
 * Extends IBaseView with photo-picker navigation, submission outcome callbacks and a
 * too-many-photos signal, and only the failure carries a RentaDexException.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.api.RentaDexException;

public interface IPhotosUploadView extends IBaseView {
    void goToPhotoPicker();

    void onSubmitPhotosFailure(RentaDexException rentaDexException);

    void onSubmitPhotosSuccess();

    void onTooManyPhotosSelected();
}
