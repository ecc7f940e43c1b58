/*
 * Extends IBaseView with success and failure callbacks for two checks, phone number type and SMS,
 * and each failure carries a RentaDexException.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.api.RentaDexException;

public interface IPhoneVerifyView extends IBaseView {
    void onPhoneNumberTypeVerifyFailure(RentaDexException rentaDexException);

    void onPhoneNumberTypeVerifySuccess();

    void onSmsVerifyFailure(RentaDexException rentaDexException);

    void onSmsVerifySuccess();
}
