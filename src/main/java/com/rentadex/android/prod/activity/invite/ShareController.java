package com.rentadex.android.prod.activity.invite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.Fragment;

import com.rentadex.android.prod.activity.ShareAdapter;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The share collaborators: the apps a share sheet lists and the callbacks that fill the chosen
 * app's intent for its channel.
 */
public final class ShareController {

    public Session session;

    public ShareAdapter mShareAdapter;

    public Activity mContext;

    public Fragment mFragment;

    public Callbacks mCallbacks;

    /**
     * Subject and text of the message sent to the app picked in the share grid.
     */
    public String mSubject;

    public String mBody;

    public ShareController(Activity context, Callbacks callbacks, Session session) {
        mContext = context;
        mCallbacks = callbacks;
        this.session = session;
    }

    /**
     * One intent per app that takes a shared text, in the adapter's order.
     */
    private List<Intent> mShareApps;

    /**
     * Lists the apps ShareUtils finds for a shared text; built once.
     */
    public ShareAdapter getShareAdapter() {
        if (mShareAdapter == null) {
            mShareApps = new ShareUtils(mContext, session).setupShareAppList(new Intent(Intent.ACTION_SEND).setType("text/plain"), null);
            List<ResolveInfo> apps = new ArrayList<>();
            for (Intent app : mShareApps) {
                apps.add(mContext.getPackageManager().resolveActivity(app, 0));
            }
            mShareAdapter = new ShareAdapter(mContext, apps);
        }
        return mShareAdapter;
    }

    /**
     * The callbacks fill the chosen app's intent with its channel's text (by the app's name, as the
     * invite tab tells them apart), then the app starts; its result (request 14) goes to the
     * fragment when there is one.
     */
    public void onShare(int position) {
        Intent intent = mShareApps.get(position);
        String name = String.valueOf(intent.getCharSequenceExtra("app_name")).toLowerCase(Locale.ROOT);
        if (name.equals("facebook")) {
            mCallbacks.setFacebookIntentParameters(intent);
        } else if (name.equals("gmail") || name.equals("email")) {
            mCallbacks.setEmailIntentParameters(intent);
        } else if (name.equals("twitter") || name.equals("tweet")) {
            mCallbacks.setTwitterIntentParameters(intent);
        } else if (name.equals("hangouts") || name.equals("messenger") || name.equals("messages")) {
            mCallbacks.setSmsIntentParameters(intent);
        } else {
            mCallbacks.setOtherIntentParameters(intent);
        }
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, 14);
        } else {
            mContext.startActivityForResult(intent, 14);
        }
    }

    /**
     * Each fills a share intent with the text for its channel; a caller that fills none keeps
     * the intent as it is.
     */
    public interface Callbacks {

        default void setEmailIntentParameters(Intent intent) {
        }

        default void setFacebookIntentParameters(Intent intent) {
        }

        default void setSmsIntentParameters(Intent intent) {
        }

        default void setOtherIntentParameters(Intent intent) {
        }

        default void setTwitterIntentParameters(Intent intent) {
        }
    }
}
