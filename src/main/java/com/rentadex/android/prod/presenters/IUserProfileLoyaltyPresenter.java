/*
 * Loyalty profile presenter contract with one call that marks the level id as seen.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IProfileLoyaltyView;

public interface IUserProfileLoyaltyPresenter extends IBasePresenter<IProfileLoyaltyView> {

    void updateLevelIdSeen();

}
