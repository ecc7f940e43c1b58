/*
 * Fetches one page of credits for the credits-list view. When offline, it makes no request and
 * reports a no-internet error instead.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.DefaultCallback
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.ViewSafeOperationCallback
import com.rentadex.android.prod.model.Credit
import com.rentadex.android.prod.util.NetworkConnectivityManager
import com.rentadex.android.prod.views.ICreditsListView

class CreditsListPresenter(
        iCreditsListView: ICreditsListView,
        val rentaDexClient: RentaDexClient,
        val networkConnectivityManager: NetworkConnectivityManager
) : Presenter<ICreditsListView>(iCreditsListView) {

    /**
     * page and pageSize go to the v3Api call unchanged. The view gets the list through
     * onGetCreditsListSuccess, or the error through onError.
     */
    fun getCredits(page: Int, pageSize: Int) {
        if(networkConnectivityManager.isConnectedToInternet) {
            val callback = object : ViewSafeOperationCallback<Any>(view) {
                override fun onCompleted(o: Any?) {
                    // The cast is unchecked, and a null result is handed on to the view as null.
                    val credits = o as List<Credit>?
                    (this@CreditsListPresenter.view as ICreditsListView).onGetCreditsListSuccess(credits)
                }

                override fun onError(e: RentaDexException) {
                    (this@CreditsListPresenter.view as ICreditsListView).onError(e)
                }
            }
            // The request is enqueued, so the callback runs later, when the response comes back
            // through DefaultCallback.
            rentaDexClient.v3Api.getCredits(page, pageSize).enqueue(
                    DefaultCallback(rentaDexClient, callback)
            )
        } else {
            (view as ICreditsListView).onError(RentaDexException((view as ICreditsListView).context.resources.getString(R.string.no_internet_title)))
        }
    }
}
