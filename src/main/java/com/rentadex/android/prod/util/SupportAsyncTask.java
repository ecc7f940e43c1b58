/*
 * AsyncTask base that runs doExecuteInBackground on the worker thread, logs and stores any
 * exception it throws, then on the UI thread passes either that exception to onException or the
 * result to onResult. The exception field carries the failure between the two steps.
 */
package com.rentadex.android.prod.util;

import android.os.AsyncTask;

import com.rentadex.android.prod.ExtensionsKt;

public abstract class SupportAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * The exception that may be thrown from doExecuteInBackground().
     */
    public Exception exception;


    public abstract Result doExecuteInBackground(Params... params) throws Exception;

    public abstract void onResult(Result result);

    @SuppressWarnings("ThrowablePrintedToSystemOut")
    public abstract void onException(Exception e);

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * A cancelled task skips onPostExecute, so neither onResult nor onException runs for it.
     */
    @Override
    public void onCancelled() {
    }

    @SafeVarargs
    @Override
    public final Result doInBackground(Params... params) {
        try {
            return doExecuteInBackground(params);
        } catch (Exception e) {
            ErrorLogger.error(e);
            exception = e;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Result result) {
        if (exception != null) {
            onException(exception);
        } else {
            onResult(result);
        }
    }

}
