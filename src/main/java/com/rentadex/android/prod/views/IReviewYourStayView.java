/*
 * View callbacks reporting whether a stay review was submitted or failed.
 */
package com.rentadex.android.prod.views;

public interface IReviewYourStayView extends IBaseView {

    void onReviewSubmittedSuccessfully();

    void onError();
}
