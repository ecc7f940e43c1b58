package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.model.Contact;
import com.rentadex.android.prod.views.IContactBookParentView;
import com.rentadex.android.prod.views.IContactBookView;

import io.branch.referral.Branch;

import java.util.LinkedHashSet;

public interface IReferralsContactBookPresenter extends IBasePresenter<IContactBookParentView> {

    /**
     * Hands over the contact book view and the set, URL builder and invite id the activity shares
     * with the presenter.
     */
    void onInitializeView(IContactBookView contactBookView, StringBuilder referralUrl,
                          LinkedHashSet<Contact> selectedContactHashSet, String inviteUUID);

    void onResumeView(IContactBookParentView view);

    /**
     * Sends the invites to the selected contacts; an empty baseUrl falls back to the referral URL.
     */
    void sendClicked(String baseUrl);

    void homeClicked();

    void requestEmailBranchLink(StringBuilder referralUrl, Branch.BranchLinkCreateListener listener);

    void prepareSMSIntent();
}
