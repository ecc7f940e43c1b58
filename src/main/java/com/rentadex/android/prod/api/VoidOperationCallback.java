package com.rentadex.android.prod.api;

/**
 * An OperationCallback for calls whose response body nobody reads: completion alone means success.
 */
public abstract class VoidOperationCallback extends OperationCallback<Object> {

    @Override
    public final void onCallCompleted(Object result) {
        onCallCompleted();
    }

    public abstract void onCallCompleted();
}
