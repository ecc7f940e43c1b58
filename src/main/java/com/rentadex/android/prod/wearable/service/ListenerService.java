package com.rentadex.android.prod.wearable.service;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenerService extends WearableListenerService {

    private static final String TAG = ListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.v(TAG, "onMessageReceived: " + messageEvent);
        if ("/clear".equals(messageEvent.getPath())) {
            UtilityService.clearNotification(this);
        } else if ("/start/hotel".equals(messageEvent.getPath())) {
            String deepLink = "rentadex://" + new String(messageEvent.getData());
            Intent i = new Intent(this, HomeActivity.class);
            i.setData(Uri.parse(deepLink));
            // A service has no activity task of its own, so NEW_TASK is needed to start an
            // activity from here.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else if ("/start/market".equals(messageEvent.getPath())) {
            // Same steps as the hotel path; only the incoming path differs.
            String deepLink = "rentadex://" + new String(messageEvent.getData());
            Intent i = new Intent(this, HomeActivity.class);
            i.setData(Uri.parse(deepLink));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else if ("/tracking".equals(messageEvent.getPath())) {
            try {
                JSONObject jsonObject = new JSONObject(new String(messageEvent.getData()));
                // getString throws JSONException when the event name is missing, which skips
                // tracking for this message.
                String event = jsonObject.getString("extra_event_name");
                List<Pair<String, Object>> attributes = new ArrayList<>();
                // Attributes are optional; optJSONObject returns null when they are absent, and
                // the event is then tracked with an empty attribute list.
                JSONObject attribsJson = jsonObject.optJSONObject("extra_event_attributes");
                if (attribsJson != null) {
                    Iterator<String> itr = attribsJson.keys();
                    while (itr.hasNext()) {
                        String key = itr.next();
                        // Every value is converted to a string with optString, so numbers or
                        // nested objects are passed on as text.
                        attributes.add(new Pair<>(key, attribsJson.optString(key)));
                    }
                }
                Analytics.track(event, getApplication(), attributes.toArray(new Pair[0]));
            } catch (JSONException e) {
                // A malformed payload is logged and dropped, and no event is tracked.
                LogUtils.error(e);
            }
        }
    }
}
