package com.rentadex.android.prod.api;

/**
 * The v2 settings request as the support screen hands it to RentaDexClient.enqueueExecutor (the
 * code names it by this class name); the work is V2SettingsRunnable's.
 */
public final class RentaDexClient$$ExternalSyntheticLambda4 implements Runnable {

    private final V2SettingsRunnable mRunnable;

    public RentaDexClient$$ExternalSyntheticLambda4(RentaDexClient client, OperationCallback<?> callback) {
        mRunnable = new V2SettingsRunnable(client, callback);
    }

    @Override
    public void run() {
        mRunnable.run();
    }
}
