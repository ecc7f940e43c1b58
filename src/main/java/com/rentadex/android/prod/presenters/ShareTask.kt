/*
 * Prepares everything the share sheet needs and leaves it on the presenter. It builds one email
 * intent and one MMS intent whose body holds the hotel name, city, formatted dates and the
 * presenter's deep link. It downloads the hotel's cover photo and saves it as a JPEG in the
 * external cache, exposed through a FileProvider URI. Each body's link is then swapped for a
 * channel-specific URL from BranchMetricsUtil. Finally, the share-app intents from both channels
 * go into presenter.mChooserAppList and mIsShareReady is set for ShareReadyWaiter. The image fetch
 * and file write block, and UI work is posted to the main looper, so the task is built to run off
 * the main thread.
 */
package com.rentadex.android.prod.presenters

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.FileProvider
import com.rentadex.android.prod.R
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.util.BranchMetricsUtil
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.ShareUtils
import com.rentadex.android.prod.views.IHotelDetailsView
import com.rentadex.lib_bug_reporting.util.notifyBugsnag
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.ArrayList

class ShareTask(val presenter: HotelDetailsPresenter) : Runnable {

    override fun run() {
        // Returning here never sets mIsShareReady, so a waiting ShareReadyWaiter runs its full
        // wait.
        if (presenter.view == null) return
        val context: Context = (presenter.getView() as IHotelDetailsView).context
        val shareUtils = ShareUtils()
        shareUtils.mContext = context
        val session: Session = (presenter.getView() as IHotelDetailsView).session
        // The time zone is used only when the session has a current market; otherwise null is
        // passed to the date formatter.
        val tz: String? = if (session.hasCurrentMarket()) session.currentMarket!!.timeZone else null
        // The body is built once and later rewritten per channel; presenter.mDeepLinkUrl fills the
        // link slot in the string resource.
        val body: String = (presenter.getView() as IHotelDetailsView).context.getString(
            R.string.hotel_detail_share_message_body,
            presenter.mRoom!!.hotel.name,
            presenter.mRoom!!.hotel.city,
            DateUtils.formatDatePickerString(
                (presenter.getView() as IHotelDetailsView).context,
                presenter.mCheckInDate,
                tz,
                session.getServerTime(true), presenter.mNumNights,
                false
            ),
            presenter.mDeepLinkUrl
        )
        // ACTION_SENDTO with a mailto: URI limits matching apps to those that handle email.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            context.getString(R.string.hotel_detail_share_message_title)
        )
        emailIntent.putExtra(Intent.EXTRA_TEXT, body)
        // share_activity labels the channel; it uses the same value as the channel argument passed
        // to createHotelDetailsUrl below.
        emailIntent.putExtra("share_activity", "android_email")
        emailIntent.putExtra("hotel_id", presenter.mRoom!!.hotelId)
        emailIntent.putExtra("hotel_name", presenter.mRoom!!.hotel.name)
        // Lets the receiving app read the content URI of the shared image.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val smsIntent = Intent(Intent.ACTION_SENDTO)
        // The mmsto: scheme targets messaging apps, and the text goes in the sms_body extra.
        smsIntent.data = Uri.parse("mmsto:")
        smsIntent.putExtra("sms_body", body)
        smsIntent.putExtra("share_activity", "android_sms")
        smsIntent.putExtra("hotel_id", presenter.mRoom!!.hotelId)
        smsIntent.putExtra("hotel_name", presenter.mRoom!!.hotel.name)
        smsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val photoUrl: String = presenter.mRoom!!.hotel.getPhotos().getCover(context)
        var hotelUri: Uri? = null
        try {
            val requestCreator = ImageUtils.downloadEfficientBitmap(
                context,
                ImageUtils.formatImageryJpegUrl(photoUrl)
            )
            // Create cache directory if it doesn't exist
            val fileDir: File = File(context.getExternalCacheDir(), "images")
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            // The name is fixed, so each share overwrites the previous image in the same cache
            // folder.
            val file = File(fileDir, "rentadex-share-image.jpg")
            val bitmap: Bitmap = requestCreator.get()
            file.createNewFile()
            val ostream: OutputStream = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream)
            // The stream is closed before the URI is created, so the JPEG is fully written when
            // another app opens it.
            ostream.close()
            hotelUri = FileProvider.getUriForFile(
                context,
                context.getString(R.string.fileProviderAuthority),
                file
            )
        } catch (e: OutOfMemoryError) {
            e.notifyBugsnag()
            Log.e("RentaDex", e.message ?: "Error thrown", e)
            hotelUri = null
        } catch (e: Exception) {
            ErrorLogger.error(e)
            hotelUri = null
        }
        val presenterSession: Session = presenter.session
        // Same time-zone rule as above, read from the presenter's session.
        val presenterTz: String? = if (presenterSession.hasCurrentMarket()) presenterSession.currentMarket!!.timeZone else null
        // One URL per channel, tagged with the same channel name as that intent's share_activity
        // extra.
        val branchEmailIntentUrl: String = BranchMetricsUtil.createHotelDetailsUrl(
            context, (presenter.getView() as IHotelDetailsView).session
                .account,
            "android_email", presenter.mDeeplinkMarketId,
            presenter.mRoom,
            DateUtils.formatDatePickerString(
                (presenter.getView() as IHotelDetailsView).context,
                presenter.mCheckInDate,
                presenterTz,
                presenterSession.getServerTime(true), presenter.mNumNights,
                false
            )
        )
        val branchSMSIntentUrl: String = BranchMetricsUtil.createHotelDetailsUrl(
            context, (presenter.getView() as IHotelDetailsView).session
                .account,
            "android_sms", presenter.mDeeplinkMarketId,
            presenter.mRoom,
            DateUtils.formatDatePickerString(
                (presenter.getView() as IHotelDetailsView).context,
                presenter.mCheckInDate,
                presenterTz,
                presenterSession.getServerTime(true), presenter.mNumNights,
                false
            )
        )
        // The body is read back from the intent, and ShareUtils.replaceShareLink uses it with the
        // channel URL; the result overwrites the extra.
        smsIntent.putExtra(
            "sms_body", ShareUtils.replaceShareLink(
                smsIntent.getStringExtra("sms_body"),
                branchSMSIntentUrl
            )
        )
        emailIntent.putExtra(
            Intent.EXTRA_TEXT, ShareUtils.replaceShareLink(
                emailIntent.getStringExtra(Intent.EXTRA_TEXT),
                branchEmailIntentUrl
            )
        )
        // A new list replaces any list from an earlier run; SMS entries come before email entries.
        presenter.mChooserAppList = ArrayList()
        presenter.mChooserAppList!!.addAll(shareUtils.setupShareAppList(smsIntent, hotelUri))
        presenter.mChooserAppList!!.addAll(shareUtils.setupShareAppList(emailIntent, hotelUri))
        // With no matching apps the view is told to show unavailable, but the ready flag below is
        // still set.
        if (presenter.mChooserAppList!!.size == 0) {
            Handler(Looper.getMainLooper()).post(
                object : Runnable {
                    override fun run() {
                        (presenter.getView() as IHotelDetailsView).onShareUnavailable()
                    }
                }
            )
        }
        // Set last, after the list is filled, because ShareReadyWaiter shows the sheet as soon as
        // it sees this flag.
        presenter.mIsShareReady = true
    }

}
