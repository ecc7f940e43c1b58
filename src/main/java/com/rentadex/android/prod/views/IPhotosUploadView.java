package com.rentadex.android.prod.views;

import com.rentadex.android.prod.api.RentaDexException;

public interface IPhotosUploadView extends IBaseView {
    void goToPhotoPicker();

    void onSubmitPhotosFailure$1(RentaDexException rentaDexException);

    void onSubmitPhotosSuccess$1();

    /**
     * Carries no count, so the view cannot tell how many photos were selected.
     */
    void onTooManyPhotosSelected$1();
}
