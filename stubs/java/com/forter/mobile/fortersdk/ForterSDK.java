// Stand-in for com.forter.mobile.fortersdk.ForterSDK, the entry point of the Forter fraud SDK (a
// private SDK that no registry serves). It keeps what the app tracks as the SDK's own events
// (unnamed.TrackEvent / unnamed.NavEvent) and the account ids in unnamed.AccountIds; it sends nothing.
package com.forter.mobile.fortersdk;

import com.forter.mobile.fortersdk.interfaces.IForterEvent;
import com.forter.mobile.fortersdk.models.ForterAccountIDType;
import com.forter.mobile.fortersdk.models.NavigationType;
import com.forter.mobile.fortersdk.models.TrackType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AccountIds;
import unnamed.NavEvent;
import unnamed.TrackEvent;

public final class ForterSDK {
    private static final ForterSDK INSTANCE = new ForterSDK();

    private final List<IForterEvent> trackedEvents = new ArrayList<>();

    private ForterSDK() {
    }

    public static ForterSDK getInstance() {
        return INSTANCE;
    }

    public void trackAction(TrackType trackType, String trackInfo) {
        synchronized (trackedEvents) {
            trackedEvents.add(new TrackEvent(trackType, trackInfo));
        }
    }

    public void trackNavigation(NavigationType navigationType, String pageId) {
        NavEvent event = new NavEvent();
        event.pageName = navigationType.name().toLowerCase(Locale.ROOT);
        event.pageId = pageId;
        synchronized (trackedEvents) {
            trackedEvents.add(event);
        }
    }

    public void setAccountUID(ForterAccountIDType type, String accountId) {
        synchronized (AccountIds.class) {
            AccountIds.accountIds.put(type, accountId);
        }
    }

    /** The events tracked so far, oldest first. */
    public List<IForterEvent> getTrackedEvents() {
        synchronized (trackedEvents) {
            return new ArrayList<>(trackedEvents);
        }
    }
}
