/*
 * Wraps one activity post as a Task whose execute call sends the stored application id, source
 * token and order to ButtonApi, together with a device timestamp; the Listener is handed to the
 * Task base.
 */
package com.rallelio.merchant;

public class UserActivityTask extends Task<Void> {

    private final ButtonApi buttonApi;
    private final String applicationId;
    private final String sourceToken;
    private final DeviceManager deviceManager;
    private final Order order;

    public UserActivityTask(Listener listener, ButtonApi buttonApi, String applicationId, String sourceToken, DeviceManager deviceManager, Order order) {
        super(listener);
        this.buttonApi = buttonApi;
        this.applicationId = applicationId;
        this.sourceToken = sourceToken;
        this.deviceManager = deviceManager;
        this.order = order;
    }

    @Override
    public Void execute() throws Exception {
        // The timestamp is read when execute runs, not when the task is built, and the result of
        // postActivity is returned as the task's result.
        return buttonApi.postActivity(applicationId, sourceToken, deviceManager.getTimeStamp(), order);
    }
}
