/*
 * Drives a contact-book invite screen. It keeps the caller's selected-contact set and referral
 * URL, splits the selection into email and SMS recipients, sends the emails through the API client
 * and opens the device's default SMS app, then finishes the activity with a result.
 * onInitializeView must run first, because it fills the lateinit fields every other method reads.
 * prepareSMSIntent must run before sendClicked, or the SMS branch is skipped. The two completion
 * flags are shared between the email callback and the SMS path, and finishSend closes the screen
 * only once both are true.
 */
package com.rentadex.android.prod.presenters

import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import android.text.TextUtils
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.VoidOperationCallback
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Contact
import com.rentadex.android.prod.model.SupportedCurrency
import com.rentadex.android.prod.util.BranchMetricsUtil
import com.rentadex.android.prod.util.ShareUtils
import com.rentadex.android.prod.views.IContactBookParentView
import com.rentadex.android.prod.views.IContactBookView
import io.branch.referral.Branch
import java.util.Currency
import java.util.UUID

open class ReferralsContactBookPresenter(
        view: IContactBookParentView,
        private val mTrack: AnalyticsModel
) : BasePresenter<IContactBookParentView>(view), IReferralsContactBookPresenter {

    private lateinit var mContactBookView: IContactBookView
    private lateinit var mSelectedContactHashSet: LinkedHashSet<Contact>
    /**
     * This is the caller's builder, kept by reference and read with toString at send time, so it
     * holds whatever the caller has written into it by then.
     */
    private lateinit var mReferralUrl: StringBuilder
    private lateinit var mInviteUUID: String

    /**
     * Set only by prepareSMSIntent, and only when a default SMS package exists; it gates the SMS
     * branch of sendClicked.
     */
    private var mHasSMSApp: Boolean = false
    private var mHasEmail: Boolean = false
    private var mHasSMS: Boolean = false

    /**
     * Both completion flags start true, so a send that uses only one channel is not held up by the
     * other. Each channel sets its flag to false while it is in flight.
     */
    var mEmailComplete = true
    private var mSMSComplete = true
    private var mSMSIntent: Intent? = null

    override fun onInitializeView(contactBookView: IContactBookView,
                                  referralUrl: StringBuilder,
                                  selectedContactHashSet: LinkedHashSet<Contact>,
                                  inviteUUID: String) = with (contactBookView) {
        mContactBookView = this
        mReferralUrl = referralUrl
        mSelectedContactHashSet = selectedContactHashSet
        mInviteUUID = inviteUUID

        this.onInitializeView(mSelectedContactHashSet)
    }

    override fun onResumeView(view: IContactBookParentView) {
        mContactBookView.onResumeView(view)
    }

    override fun sendClicked(baseUrl: String?) {
        val emailContacts = ArrayList<Contact>()
        val phoneNumbers = ArrayList<String>()
        val allContacts = ArrayList<String>()

        // contacts with an email get the email invite.
        // contacts without an email but with a phone number get the SMS invite.
        // if a contact has both a phone number AND an email, we ignore the phone number and send the email.
        for (contact: Contact in mSelectedContactHashSet) {
            // A contact with neither an email nor a phone number is dropped and does not appear in
            // the analytics list.
            if (!TextUtils.isEmpty(contact.email)) {
                emailContacts.add(contact)
                allContacts.add(contact.email)
            } else if (!TextUtils.isEmpty(contact.phone_number)) {
                phoneNumbers.add(contact.phone_number)
                allContacts.add(contact.phone_number)
            }
        }

        // send emails if we have emails present.
        if (emailContacts.size > 0) {
            mHasEmail = true
            mEmailComplete = false

            _weakView.get()!!.showSendingDialog()

            val versionId = UUID.randomUUID().toString()
            // A null or empty baseUrl falls back to the stored referral URL.
            val branchLinkRet = if (TextUtils.isEmpty(baseUrl)) mReferralUrl.toString() else baseUrl!!

            RentaDexClient
                    .getInstance(_weakView.get()!!.session)
                    .sendReferralEmails(
                            branchLinkRet,
                            versionId,
                            emailContacts,
                            object : VoidOperationCallback() {
                                override fun onErrorOccurred(exception: RentaDexException?) {
                                    _weakView.get()?.dismissSendingDialog()
                                    // On failure mEmailComplete stays false, so finishSend never
                                    // closes the screen for this send.
                                    _weakView.get()?.onError(exception!!)
                                }

                                override fun onCallCompleted() {
                                    _weakView.get()?.dismissSendingDialog()
                                    mEmailComplete = true
                                    finishSend()
                                }
                            })
        }


        // if we have an SMS app and phone numbers, send SMS.
        if (mHasSMSApp && phoneNumbers.size > 0) {
            mHasSMS = true
            mSMSComplete = false

            // Copies the prepared text into the "sms_body" extra, the key SMS apps commonly read
            // for prefilled text. For example, numbers A and B give the data URI smsto:A;B.
            val smsText = mSMSIntent?.getStringExtra(Intent.EXTRA_TEXT)
            mSMSIntent?.putExtra("sms_body", smsText)

            // join the phone numbers together with semicolons.
            mSMSIntent?.data = Uri.parse("smsto:" + TextUtils.join(";", phoneNumbers))

            (_weakView.get() as RentaDexActivity).startActivityForResult(mSMSIntent, 25)

            // SMS is marked complete right after launching the SMS app, without waiting for its
            // result. If emails are still pending, finishSend does nothing and the email callback
            // finishes the screen later; otherwise the screen closes now.
            mSMSComplete = true
            finishSend()
        }

        // The channel label below is "both" only when both flags have been set during this
        // presenter's life and "sms" when only SMS ran. It is "email" otherwise, including when
        // nothing was sent.
        val referralMetadata = _weakView.get()!!.session.mReferral
        var referralOfferId = ""
        var inviteCode = ""

        if (referralMetadata != null) {
            referralOfferId = referralMetadata.programDetails.tag
            inviteCode = referralMetadata.personalizedMessage.inviteCode ?: ""
        }

        // sending contact book invite.
        Analytics.trackContactBookInviteSend(
                mTrack.mView,
                mInviteUUID,
                if (mHasEmail && mHasSMS) "both" else if (mHasSMS) "sms" else "email",
                referralOfferId,
                inviteCode,
                allContacts)
    }

    override fun homeClicked() {
        // Back works in two steps. A press with a selection only clears it and resets the send
        // item and title; a press with nothing selected logs a cancel and closes without a result.
        if (mSelectedContactHashSet.size > 0) { // clear current selected contacts.
            mSelectedContactHashSet.clear()

            _weakView.get()!!.onSendMenuItemVisibilityChange(false)
            _weakView.get()!!.onActionBarTitleChange(mContactBookView.context.getString(R.string.invite_contacts))
            mContactBookView.onClearCheckboxes()
        } else { // close the modal.
            Analytics.trackContactBookInviteCancelled(mTrack.mView, mInviteUUID)

            _weakView.get()!!.onFinishActivity(null)
        }
    }

    fun finishSend() {
        if (mEmailComplete && mSMSComplete) {
            val result = Intent()
            // The result extras tell the caller which channels were attempted; for example, emails
            // plus an SMS launch set both keys to true.
            result.putExtra("EXTRA.EMAIL_SENT_RESULT", mHasEmail)
            result.putExtra("EXTRA.SMS_APP_RESULT", mHasSMS)

            _weakView.get()?.onFinishActivity(result)
        }
    }

    override fun requestEmailBranchLink(
            referralUrl: StringBuilder?,
            listener: Branch.BranchLinkCreateListener) {
        val activity = _weakView.get() as RentaDexActivity

        // By operator precedence, a link is created when referralUrl is null, or when it is empty
        // and the session has referral data. In any other case the listener is never called.
        if (referralUrl == null || referralUrl.length == 0 && activity.session.mReferral != null) {
            BranchMetricsUtil.createReferralUrl(
                    activity,
                    activity.session.account,
                    activity.session.mReferral,
                    "invite_page",
                    "android_email",
                    "referral",
                    "",
                    mInviteUUID,
                    listener)
        }
    }

    override fun prepareSMSIntent() {
        // The method runs only once. Any non-null intent means preparation already happened, even
        // when no SMS app was found, so mHasSMSApp then stays false for good.
        if (mSMSIntent != null) {
            return
        }

        val activity = _weakView.get() as RentaDexActivity
        val shareUtils = ShareUtils(
                activity,
                activity.session)
        mSMSIntent = Intent(Intent.ACTION_SENDTO)
        mSMSIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        mSMSIntent?.type = "text/plain"


        // getDefaultSmsPackage can return null when no default messaging app is set, and the empty
        // check below treats that the same as an empty name.
        val smsApp = Telephony.Sms.getDefaultSmsPackage(mContactBookView.context)

        // our phone does not have a default messaging app: SMS stays off.
        if (TextUtils.isEmpty(smsApp)) {
            return
        }

        mHasSMSApp = true
        mSMSIntent?.setPackage(smsApp)

        val referralMetadata = activity.session.mReferral
        val personalizedMessage = if (referralMetadata != null) referralMetadata.personalizedMessage else null

        // prepare SMS link.
        val smsBody = if (personalizedMessage != null) {
            personalizedMessage.smsBody
        } else {
            // no personalized message; build the fallback text.
            val referralUrl = mReferralUrl.toString()
            val account = shareUtils.mSession.account
            val metadata = shareUtils.mSession.mReferral

            // With no referral metadata the body is empty. Otherwise it combines the invite code,
            // the receiver amount formatted with the account currency's symbol, and the referral
            // URL. account!! throws when the session has no account, and Currency.getInstance
            // throws on an unknown ISO code.
            if (metadata == null) {
                ""
            } else {
                val smsBody = metadata.personalizedMessage
                val data = metadata.programDetails

                val amount = shareUtils.mContext.getString(
                        R.string.price_with_symbol,
                        data.receiverAmount,
                        Currency.getInstance(account!!.accountCurrency.isoCode).symbol)

                shareUtils.mContext.getString(
                        R.string.invite_sms_body,
                        smsBody.inviteCode,
                        amount,
                        referralUrl)
            }
        }

        mSMSIntent?.putExtra(Intent.EXTRA_TEXT, smsBody)

        shareUtils.prepareShareIntent(
                mSMSIntent!!,
                "android_sms",
                "sms",
                mInviteUUID)
    }

    /**
     * Wraps the view passed as the screen source to every analytics call.
     */
    class AnalyticsModel (val mView: IContactBookParentView)
}
