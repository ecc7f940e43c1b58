/*
 * Extends IBaseView with one callback that delivers a list of Credit objects.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.Credit;

import java.util.List;

public interface ICreditsListView extends IBaseView {
    void onGetCreditsListSuccess(List<Credit> credits);
}
