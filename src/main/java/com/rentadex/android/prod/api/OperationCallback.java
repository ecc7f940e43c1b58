package com.rentadex.android.prod.api;

/**
 * Receives the outcome of one API call: the parsed body, or the error as a RentaDexException.
 */
public abstract class OperationCallback<T> {

    public abstract void onCallCompleted(T result);

    public abstract void onErrorOccurred(RentaDexException error);
}
