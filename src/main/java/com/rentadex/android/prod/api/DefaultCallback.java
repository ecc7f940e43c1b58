package com.rentadex.android.prod.api;

import com.rentadex.android.prod.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapts a Retrofit Call's callback to an OperationCallback: a 2xx body goes to onCallCompleted;
 * an error body is parsed with the client's ErrorResponse converter, and a failed transport is
 * mapped to its message, both to onErrorOccurred.
 */
public class DefaultCallback<T> implements Callback<T> {

    private final RentaDexClient mClient;
    private final OperationCallback<? super T> mCallback;

    /**
     * The callback is taken raw: callers hand in callbacks typed loosely (Object, a supertype of
     * the body), and it receives the body Retrofit parsed for this Call.
     */
    @SuppressWarnings("unchecked")
    public DefaultCallback(RentaDexClient client, OperationCallback callback) {
        mClient = client;
        mCallback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            mCallback.onCallCompleted(response.body());
        } else {
            mCallback.onErrorOccurred(com.rentadex.android.prod.ResponseErrorsKt.toRentaDexException(response, RentaDexClient.getConverterForError()));
        }
    }

    /**
     * Connect failures and timeouts become the no-connection message, an unknown host the generic
     * one (as the networking observers map them).
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        RentaDexException exception;
        if (t instanceof ConnectException || t instanceof SocketTimeoutException) {
            exception = new RentaDexException(R.string.message_no_connection, t);
        } else if (t instanceof UnknownHostException) {
            exception = new RentaDexException(R.string.error_conditions_generic, t);
        } else if (t instanceof RentaDexException) {
            exception = (RentaDexException) t;
        } else {
            exception = new RentaDexException(t);
        }
        mCallback.onErrorOccurred(exception);
    }
}
