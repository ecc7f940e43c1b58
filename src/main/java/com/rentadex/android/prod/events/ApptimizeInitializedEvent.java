package com.rentadex.android.prod.events;

/**
 * Dispatched once Apptimize is initialized
 */
public class ApptimizeInitializedEvent {

    /**
     * Posted by ApptimizeUtil.initialize on its background thread, even when no test info came
     * back.
     */
    public static void post() {
        BusDriver.post(new ApptimizeInitializedEvent());
    }
}
