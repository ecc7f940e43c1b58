package com.rentadex.android.prod.activity.invite;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.rentadex.android.prod.activity.ShareAdapter;
import com.rentadex.android.prod.application.Session;

/**
 * Plain holder of the share collaborators; nothing here checks any field.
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

    public interface Callbacks {

    }
}
