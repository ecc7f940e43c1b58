/*
 * Sets up the Braintree payment SDK with a client token. If a token is already at hand it is used
 * at once; otherwise one is fetched from the API and setup runs when it arrives. On a failed fetch
 * the error is logged and the listener is told setup failed, with the error message and exception.
 * The deprecated overload reads the token, context and API from the view's session, while the
 * other takes them as arguments.
 */
package com.rentadex.android.prod.presenters;

import android.content.Context;

import com.braintreepayments.api.Braintree;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.BrainTreeClientTokenResponse;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.views.IBaseView;

final class PresenterUtilities {

    /**
     * Uses the session's cached token; this method does not store a fetched token back in the
     * session.
     */
    @Deprecated
    static void prepareBraintree(final IBaseView view, final Braintree.BraintreeSetupFinishedListener listener) {
        final Session session = view.getSession();
        final String braintreeToken = session.getBrainTreeToken();
        if (braintreeToken != null) {
            Braintree.setup(view.getContext(), braintreeToken, listener);
        } else {
            session.getRentaDexApplication().getApi().getBrainTreeToken(
                    new ViewSafeOperationCallback<BrainTreeClientTokenResponse>(view) {
                        @Override
                        protected void onCompleted(BrainTreeClientTokenResponse result) {
                            Braintree.setup(view.getContext(), result.getClientToken(), listener);
                        }

                        @Override
                        protected void onError(RentaDexException error) {
                            // On failure the error is logged and the listener is told setup did not succeed.
                            LogUtils.error(error);
                            listener.onBraintreeSetupFinished(false, null, error.getMessage(), error);
                        }
                    });
        }
    }

    /**
     * Callers supply the context, token and client directly; the view is used only to build the
     * ViewSafeOperationCallback.
     */
    static void prepareBraintree(final IBaseView view, final Context context, final String braintreeToken, final RentaDexClient api,
            final Braintree.BraintreeSetupFinishedListener listener) {
        if (braintreeToken != null) {
            Braintree.setup(context, braintreeToken, listener);
        } else {
            api.getBrainTreeToken(
                    new ViewSafeOperationCallback<BrainTreeClientTokenResponse>(view) {
                        @Override
                        protected void onCompleted(BrainTreeClientTokenResponse result) {
                            Braintree.setup(context, result.getClientToken(), listener);
                        }

                        @Override
                        protected void onError(RentaDexException error) {
                            // On failure the error is logged and the listener is told setup did not succeed.
                            LogUtils.error(error);
                            listener.onBraintreeSetupFinished(false, null, error.getMessage(), error);
                        }
                    });
        }
    }
}
