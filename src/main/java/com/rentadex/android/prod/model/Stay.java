/*
 * Check-in status response. The State enum maps each wire state string to a title and subtitle
 * string resource. Getters expose the state, room number and message, and two of them resolve the
 * current state's resource ids.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;
import com.rentadex.android.prod.R;

public class Stay extends RentaDexResponse {

    public State getState() {
        return state;
    }

    /**
     * Reads the resource id from the current state; a null state makes this and
     * getStateSubtitleString throw NullPointerException.
     */
    public int getStateTitleString() {
        return state.getTitle();
    }

    public int getStateSubtitleString() {
        return state.getSubtitle();
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Every constant except ROOM_RESERVED reuses the checkin-requested title and subtitle pair, so
     * only a reserved room shows different text.
     */
    public enum State {
        @SerializedName("checkin_requested")
        CHECKIN_REQUESTED(R.string.seamless_checkin_checkin_requested_title, R.string.seamless_checkin_checkin_requested_subtitle),
        @SerializedName("room_reserved")
        ROOM_RESERVED(R.string.seamless_checkin_checkin_room_reserved_title, R.string.booking_details_seamless_checkin_next_steps),
        @SerializedName("folio_pending")
        FOLIO_PENDING(R.string.seamless_checkin_checkin_requested_title, R.string.seamless_checkin_checkin_requested_subtitle),
        @SerializedName("error")
        ERROR(R.string.seamless_checkin_checkin_requested_title, R.string.seamless_checkin_checkin_requested_subtitle),
        @SerializedName("complete")
        COMPLETE(R.string.seamless_checkin_checkin_requested_title, R.string.seamless_checkin_checkin_requested_subtitle);

        private int title;
        private int subtitle;

        State(int title, int subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        public int getTitle() {
            return title;
        }

        public int getSubtitle() {
            return subtitle;
        }
    }

    @SerializedName("state")
    private State state;
    @SerializedName("room_number")
    private String roomNumber;
    @SerializedName("guest_requests")
    private String guestRequests;
    @SerializedName("message")
    private String message;
    private int id;
}
