/*
 * Loads the list of market cities and the suggested cities near the last known location, storing
 * each result in the session before handing it to the view. getMarkets wraps the returned city
 * array in a MarketResponse and builds its object model before use. getSuggestedCities is a
 * two-step chain: it first fetches a suggested-cities config, then feeds that config into a second
 * request whose markets are kept only if that response reports success. Each request uses a
 * ViewSafeOperationCallback built around the view.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.MarketResponse;
import com.rentadex.android.prod.model.SuggestedCitiesConfig;
import com.rentadex.android.prod.model.v2.MarketCities;
import com.rentadex.android.prod.views.IMarketListView;

import java.util.Arrays;

public class MarketListPresenter extends BasePresenter<IMarketListView> implements IMarketListPresenter {

    public MarketListPresenter(IMarketListView view) {
        super(view);
    }

    @Override
    public void getMarkets() {
        // The application object supplies both the session and the last known location used by the
        // request.
        final RentaDexApplication app = (RentaDexApplication) getView().getContext().getApplicationContext();

        RentaDexClient.getInstance(app.getSession()).getAllCities(
                app.getLastLocation(),
                new ViewSafeOperationCallback<MarketCities[]>(getView()) {

                    @Override
                    protected void onCompleted(MarketCities[] result) {
                        if (result != null) {
                            // The array is wrapped as a list, and buildObjectModel runs before the
                            // response is stored or shown, so both the session and the view
                            // receive the built model; a null array changes neither.
                            MarketResponse response = new MarketResponse();
                            response.setMarketCities(Arrays.asList(result));
                            response.buildObjectModel();
                            // The session is updated before the view callback runs, so the view
                            // can read the new response from the session.
                            MarketListPresenter.this.getView().getSession().setLastMarketResponse(response);
                            MarketListPresenter.this.getView().onAllCitiesResponseReceived(response);
                        }
                    }

                    @Override
                    protected void onError(RentaDexException error) {
                        MarketListPresenter.this.getView().onError(error);
                    }
                }
        );
    }

    @Override
    public void getSuggestedCities() {
        final RentaDexApplication app = (RentaDexApplication) getView().getContext().getApplicationContext();
        RentaDexClient.getInstance(getView().getSession()).getSuggestedCitiesConfig(
                app.getLastLocation(),
                new ViewSafeOperationCallback<SuggestedCitiesConfig>(getView()) {
                    @Override
                    protected void onCompleted(final SuggestedCitiesConfig result) {
                        if (result != null) {
                            // The second request runs only once the config arrives; a null config
                            // ends the chain without telling the view.
                            RentaDexClient.getInstance(app.getSession()).getSuggestedCities(
                                    result,
                                    new ViewSafeOperationCallback<MarketCities>(MarketListPresenter.this.getView()) {
                                        @Override
                                        protected void onError(RentaDexException error) {
                                            MarketListPresenter.this.getView().onError(error);
                                        }

                                        @Override
                                        protected void onCompleted(MarketCities result) {
                                            // Results are kept only when present and marked
                                            // succeeded; otherwise neither the session nor the
                                            // view changes.
                                            if (result != null && result.succeeded()) {
                                                MarketListPresenter.this.getView().getSession().setSuggestedCities(result.getMarkets());
                                                MarketListPresenter.this.getView().onSuggestedCitiesResponseReceived(result.getMarkets());
                                            }
                                        }
                                    });
                        }
                    }

                    // A failed config request is dropped with no view error, unlike a failure in
                    // the second step, which goes to the view's onError.
                    @Override
                    protected void onError(RentaDexException error) {
                        // errors are ignored
                    }
                });
    }
}
