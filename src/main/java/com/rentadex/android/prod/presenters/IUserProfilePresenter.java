/*
 * Presenter contract that loads the profile for a given user id.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IUserProfileView;

public interface IUserProfilePresenter extends IBasePresenter<IUserProfileView> {

    void getUserProfile(String userId);
}
