package com.rentadex.android.prod.activity.hotels

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.v2.PromotionalModal

/**
 * The promotional modal of the session ("modal" argument): title, body and terms, a dismissal
 * button and, when the modal has one, an action button that opens its link.
 */
open class PromoDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val modal = arguments?.getParcelable<PromotionalModal>("modal")
        val builder = AlertDialog.Builder(activity)
        if (modal == null) {
            return builder.create()
        }
        val message = if (modal.hasTerms()) modal.bodyText + "\n\n" + modal.terms else modal.bodyText
        builder.setTitle(modal.title).setMessage(message)
            .setNegativeButton(modal.dismissalButton ?: getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }
        if (modal.hasAction()) {
            builder.setPositiveButton(modal.actionButton) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(modal.actionButtonLink)))
            }
        }
        return builder.create()
    }
}
