/*
 * Models a broadcast payload that can carry a banner message, a promotional modal, on/off action
 * text and a tracking flag, all filled by Gson from snake_case keys. The two has-methods are only
 * null checks, so a payload may hold a message, a modal, both or neither.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;
import com.rentadex.android.prod.model.v2.PromotionalModal;

import java.io.Serializable;

public class Broadcast extends RentaDexResponse implements Serializable {
    
    @SerializedName("broadcast_message")
    private BroadcastMessage broadcastMessage;
    @SerializedName("modal")
    private PromotionalModal promotionalModal;
    @SerializedName("action_text_on")
    private String actionTextOn;
    @SerializedName("action_text_off")
    private String actionTextOff;
    /**
     * A primitive boolean, so a missing show_tracking key leaves it false.
     */
    @SerializedName("show_tracking")
    private boolean showTracking;

    public boolean isShowTracking() {
        return showTracking;
    }

    public String getActionTextOn() {
        return actionTextOn;
    }

    public String getActionTextOff() {
        return actionTextOff;
    }

    public BroadcastMessage getBroadcastMessage() {
        return broadcastMessage;
    }

    public PromotionalModal getPromotionalModal() {
        return promotionalModal;
    }

    /**
     * Tells callers whether getBroadcastMessage is safe to use without a null check.
     */
    public boolean hasBroadcastMessage() {
        return broadcastMessage != null;
    }

    public boolean hasMessageModal() {
        return promotionalModal != null;
    }
}
