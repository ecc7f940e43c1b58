/*
 * Base async task that cancels itself before running when its fragment has no activity or the
 * device is offline. In the offline case it also shows a dialog.
 */
package com.rentadex.android.prod.util;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentadex.android.prod.ExtensionsKt;

public abstract class InternetRequiredAsyncTask<Params extends Object, Progress, Result> extends SupportAsyncTask<Params, Progress, Result> {

    // Fragment whose activity hosts this task
    protected abstract Fragment getFragment();

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        FragmentActivity activity = getFragment().getActivity();
        // A detached fragment has no activity to query connectivity from or to show a dialog on,
        // so the task stops here.
        if(activity == null) {
            this.cancel(true);
            return;
        }
        ConnectivityManager systemService = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!ConnectivityUtils.isConnectedToInternet(systemService)) {
            activity.showDialog(-999);
            this.cancel(true);
        }
    }

}
