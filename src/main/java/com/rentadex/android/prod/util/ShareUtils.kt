/*
 * Builds share intents for referral invites. prepareShareIntent starts two threads, one to save a
 * random channel image into the external cache and expose it through FileProvider, and one to make
 * a Branch short link and splice it into the message. It waits for both on a CountDownLatch and
 * then copies their intents into the caller's intent. setupShareAppList turns the matching share
 * targets into per-app intents, and the other methods build invite text and links from the
 * session's referral. The context, session and random fields are set only by the secondary
 * constructor.
 */
package com.rentadex.android.prod.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.rentadex.android.prod.R
import com.rentadex.android.prod.application.RuntimeInformation
import com.rentadex.android.prod.application.Session
import com.squareup.picasso.RequestCreator
import io.branch.indexing.BranchUniversalObject
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ShareUtils() {

    /**
     * This field and the two below are lateinit, so calling any method after the no-arg
     * constructor throws until they are assigned.
     */
    lateinit var mContext: Context

    lateinit var mRandom: Random

    lateinit var mSession: Session

    constructor(context: Context, session: Session) : this() {
        mContext = context
        mSession = session
        mRandom = Random()
    }

    /**
     * Runs on a worker thread. It loads the bitmap, writes it as a JPEG to mFile, sets the type
     * and a FileProvider stream URI on mIntent, and then releases one latch count.
     */
    class ShareImageDownload(
        val mContext: Context,
        val mImageRequestor: RequestCreator,
        val mFile: File,
        val mIntent: Intent,
        val mLatch: CountDownLatch
    ) : Runnable {

        override fun run() {
            try {
                val authority = mContext.getString(R.string.fileProviderAuthority)
                // get() blocks until the bitmap is loaded, which is why this runs on its own
                // thread and not on the caller's.
                val bitmap = mImageRequestor.get()

                // createNewFile does nothing if the file already exists, and the sink then
                // overwrites it, so every share reuses the same file.
                mFile.createNewFile()

                val sink = mFile.sink().buffer()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, sink.outputStream())
                sink.close()

                // The intent is locked because prepareShareIntent reads it on another thread once
                // the latch is released.
                synchronized(mIntent) {
                    mIntent.type = "image/jpeg"
                    mIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(mContext, authority, mFile)
                    )
                }
            } catch (e: IOException) {
                ErrorLogger.error(e)
            }

            // This runs after a caught IOException too, so the waiting thread is released whether
            // or not the image was written.
            mLatch.countDown()
        }

    }

    @JvmOverloads
    fun prepareShareIntent(shareIntent: Intent, channel: String, channelKey: String, uuid: String = "") {
        // One count for each worker. Wherever a worker is not started, its count is released
        // directly so that await does not wait for it.
        val latch = CountDownLatch(2)
        val imageIntent = Intent()
        val linkIntent = Intent()
        val referral = mSession.mReferral
        val shareChannels = referral?.shareChannelsHash

        // Grab the image asynchronously and set it as an extra in the intent.
        if (shareChannels != null && shareChannels.containsKey(channelKey)) {
            val images = shareChannels[channelKey]!!.images
            if (!Utilities.isEmpty(images)) {
                // With three images, nextInt(3) yields 0, 1 or 2, and each is equally likely.
                val url = images[mRandom.nextInt(images.size)]
                val imageRequestor = ImageUtils.downloadEfficientBitmap(mContext, url)
                val imageFiles = File(mContext.externalCacheDir, "images")
                if (!imageFiles.exists()) {
                    imageFiles.mkdirs()
                }
                // A fixed name means a later call overwrites the image of an earlier one.
                val downloadFile = File(imageFiles, "rentadex-share-image.jpg")

                Thread(
                    ShareImageDownload(
                        mContext,
                        imageRequestor,
                        downloadFile,
                        imageIntent,
                        latch
                    )
                ).start()
            } else {
                // No images for this channel, so the image worker's count is released here.
                latch.countDown()
            }
        } else {
            // No referral or no entry for this channel key, so the image worker's count is
            // released here.
            latch.countDown()
        }

        // At the same time as downloading the image, get the branch link and
        // update the message with it.
        val message = shareIntent.getStringExtra(Intent.EXTRA_TEXT)
        Thread {
            // mContext must be an Activity here, because getShortUrl below is given it.
            val activity = mContext as Activity?
            val account = mSession.account
            // This requires the session's account and its accountId to be non-null; the !!
            // operators throw on this worker thread otherwise.
            val accountId = account!!.accountId!!.toInt()
            val referral = mSession.mReferral
            val inviteCode = referral!!.personalizedMessage!!.inviteCode
            val analytics = BranchMetricsUtil.createReferralParams(inviteCode)
            analytics.addControlParameter("user_id", accountId.toString())
            analytics.addControlParameter("referral_code", inviteCode)
            analytics.addControlParameter("referring_channel", channel)
            analytics.addControlParameter("source", "invite_page")
            analytics.addControlParameter("referring_destination", "")
            analytics.addControlParameter("user_full_name", account.fullName)
            analytics.addControlParameter("coupon_type", "referral")
            if (!TextUtils.isEmpty("")) {
                analytics.addControlParameter("code_description", "")
            }
            if (!TextUtils.isEmpty(uuid)) {
                analytics.addControlParameter("invite_uuid", uuid)
            }
            val universalObject = BranchUniversalObject()
                .setCanonicalIdentifier("/invite/$inviteCode")
                .setContentDescription("")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)

            // The short link is fetched synchronously on this thread. If it comes back empty,
            // linkIntent gets no text and the original message stays in shareIntent.
            val shortUrl = universalObject.getShortUrl(activity!!, analytics)
            if (!TextUtils.isEmpty(shortUrl)) {
                val urlPattern = Pattern.compile("http://\\S*\\b").matcher(message!!)
                synchronized(linkIntent) {
                    if (urlPattern.find()) {
                        linkIntent.putExtra(Intent.EXTRA_TEXT, urlPattern.replaceAll(shortUrl))
                    } else {
                        linkIntent.putExtra(Intent.EXTRA_TEXT, "$message\n$shortUrl")
                    }
                }
            }
            latch.countDown()
        }.start()

        try {
            // The result of await is ignored, so after three seconds whatever the workers have
            // written is copied, and a worker that finishes later has no effect on this call.
            latch.await(3, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            ErrorLogger.error(e)
        }
        synchronized(imageIntent) {
            // The type is changed only if the image worker set it, and putExtras merges in its
            // EXTRA_STREAM.
            imageIntent.type?.let { shareIntent.type = it }
            shareIntent.putExtras(imageIntent)
        }
        synchronized(linkIntent) {
            // When a short link was made, this EXTRA_TEXT overwrites the original message in
            // shareIntent.
            shareIntent.putExtras(linkIntent)
        }
    }

    /**
     * Builds one ACTION_SEND text/plain intent for each activity that can handle shareIntent,
     * copying across the subject, the text or SMS body, the optional stream URI and tracking
     * extras.
     */
    fun setupShareAppList(shareIntent: Intent, uri: Uri?): ArrayList<Intent> {
        val shareAppList = ArrayList<Intent>()
        val packageManager = mContext.packageManager
        val resInfos = packageManager.queryIntentActivities(
            shareIntent, PackageManager.MATCH_DEFAULT_ONLY
        )

        for (i in resInfos.indices) {
            val resolveInfo = resInfos[i]
            // A target is skipped only when it belongs to another package and is not exported, so
            // this app's own activities are kept even when they are unexported.
            if (!"com.rentadex.android.prod".equals(
                    resolveInfo.activityInfo.packageName,
                    ignoreCase = true
                ) &&
                !resolveInfo.activityInfo.exported
            ) {
                continue
            }

            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"

            if (shareIntent.getStringExtra(Intent.EXTRA_SUBJECT) != null) {
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    shareIntent.getStringExtra(Intent.EXTRA_SUBJECT)
                )
            }

            // An SMS body makes the intent target the package rather than one component, and the
            // body is sent both as sms_body and as EXTRA_TEXT; the stream URI is not added in this
            // case.
            if (shareIntent.getStringExtra("sms_body") != null) {
                intent.setPackage(resolveInfo.activityInfo.packageName)
                intent.putExtra("sms_body", shareIntent.getStringExtra("sms_body"))
                intent.putExtra(Intent.EXTRA_TEXT, shareIntent.getStringExtra("sms_body"))
            } else {
                intent.component = ComponentName(
                    resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name
                )
                intent.putExtra(Intent.EXTRA_TEXT, shareIntent.getStringExtra(Intent.EXTRA_TEXT))
                if (uri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                }
            }

            // These extras carry the app label, the package and the hotel/share fields, presumably
            // for use by whoever receives the list.
            intent.putExtra("app_name", resolveInfo.loadLabel(packageManager))
            intent.putExtra("app_package_name", resolveInfo.activityInfo.packageName)
            intent.putExtra("hotel_id", shareIntent.getStringExtra("hotel_id"))
            intent.putExtra("hotel_name", shareIntent.getStringExtra("hotel_name"))
            intent.putExtra("share_activity", shareIntent.getStringExtra("share_activity"))

            shareAppList.add(intent)
        }

        return shareAppList
    }

    /** The invite e-mail text: the code, the friend's credit and the link. */
    fun getInviteBody(referralUrl: String) = getInviteText(R.string.invite_body, referralUrl)

    /**
     * Same as getInviteBody, but uses the SMS text resource.
     */
    fun getInviteSmsBody(referralUrl: String) = getInviteText(R.string.invite_sms_body, referralUrl)

    /**
     * This requires the session's referral and account to be non-null. The credit is formatted in
     * the account's currency, and the resource receives the invite code, the credits and the URL
     * in that order.
     */
    private fun getInviteText(textId: Int, referralUrl: String): String {
        val message = mSession.mReferral!!.personalizedMessage
        val credits = StringFormatUtils.formatPrice(message.creditAmount.toDouble(), mContext, mSession.account!!.accountCurrency.isoCode)
        return mContext.getString(textId, message.inviteCode, credits, referralUrl)
    }

    /**
     * The link is the content URL followed by "/invite/" and the invite code.
     */
    fun getFacebookInviteUrl(inviteCode: String) = "${RuntimeInformation.getContentUrl()}/invite/$inviteCode"

    /** One of the referral's images for the channel, picked at random; null when it has none. */
    fun getRandomImageUrl(channelName: String): String? {
        val images = mSession.mReferral?.shareChannelsHash?.get(channelName)?.images
        return if (images.isNullOrEmpty()) null else images[mRandom.nextInt(images.size)]
    }

    companion object {

        /**
         * Replaces the link in a share message with a new URL, or appends the
         * URL on a new line if the message has no link.
         */
        @JvmStatic
        fun replaceShareLink(shareMessage: String, url: String): String {
            val urlPattern = Pattern.compile("http://\\S*\\b").matcher(shareMessage)
            return if (urlPattern.find()) {
                urlPattern.replaceAll(url)
            } else {
                "$shareMessage\n$url"
            }
        }

    }

}
