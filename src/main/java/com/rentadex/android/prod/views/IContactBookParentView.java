/*
 * View contract for the screen hosting the contact book: title and send-item updates, a sending
 * dialog, SMS and email-link requests, and finishing with an intent.
 */
package com.rentadex.android.prod.views;

import android.content.Intent;

public interface IContactBookParentView extends IBaseView {

    void dismissSendingDialog();
    void onActionBarTitleChange(String title);
    void onFinishActivity(Intent intent);
    void onPrepareSMSIntent();
    void onRequestEmailBranchLink();
    void onSendMenuItemVisibilityChange(boolean visible);
    void showSendingDialog();

}
