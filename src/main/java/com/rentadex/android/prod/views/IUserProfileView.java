/*
 * View callback receiving the loaded user profile model.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.profile.Profile;

public interface IUserProfileView extends IBaseView {

    void onUserProfileReceived(Profile userProfile);
}
