/*
 * Backs the settings screen. Construction makes sure one process-wide Google API client with the
 * App Indexing API exists, then connects it. clearMarketWatches asks the server to drop every
 * market watch for the given push id. On success it flags the session as cleared by the user and
 * shows a confirming toast; on failure it hands the error to the view.
 */
package com.rentadex.android.prod.presenters;

import android.content.Context;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.model.MarketWatch;
import com.rentadex.android.prod.util.MessageUtils;

public class SettingsPresenter extends BasePresenter<ISettingsView>
                                implements ISettingsPresenter {
    /**
     * Static, so it is built once and shared by every presenter instance; it is built from the
     * application context, so it does not keep a particular screen's context.
     */
    private static GoogleApiClient mGoogleApiClient;

    public SettingsPresenter(ISettingsView view) {
        super(view);
        if(mGoogleApiClient==null){
            mGoogleApiClient = new GoogleApiClient.Builder(view.getContext().getApplicationContext()).addApi(AppIndex.APP_INDEX_API).build();
        }
        // connect() runs on every construction, including when the client already existed from an
        // earlier presenter.
        mGoogleApiClient.connect();
    }

    @Override
    public void clearMarketWatches(String kahunaId) {
        final RentaDexClient api = RentaDexClient.getInstance(getView().getSession());
        api.clearMarketWatches(kahunaId, new ViewSafeOperationCallback<MarketWatch>(getView()) {
            @Override
            protected void onCompleted(MarketWatch marketWatch) {
                // Marks in the session that the user cleared the watches; the returned MarketWatch
                // itself is not used.
                SettingsPresenter.this.getView().getSession().setMarketWatchesClearedByUser(true);

                Context context = SettingsPresenter.this.getView().getContext();
                MessageUtils.showLongToast(context, context.getString(R.string.all_watches_cleared));
            }

            @Override
            protected void onError(RentaDexException error) {
                SettingsPresenter.this.getView().onClearMarketWatchesFailed(error);
            }
        });
    }
}
