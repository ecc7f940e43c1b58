/*
 * Dialog fragment showing a title, a message and up to two buttons, with texts passed in its
 * arguments bundle by Factory.make. onCreate copies the texts into fields, onCreateView inflates
 * and binds the layout, and onViewCreated fills the views and wires the buttons. The binding
 * exists only between onCreateView and onDestroyView. Click and dismiss listeners are plain
 * properties that the caller sets after construction.
 */
package com.rentadex.android.prod.views.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.rentadex.android.databinding.MaterialDialogLayoutBinding
import com.rentadex.android.prod.R

class MaterialDialog : DialogFragment() {

    private var title: String? = null
    private var message: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null

    private var nullableViewBinding: MaterialDialogLayoutBinding? = null
    /**
     * Throws IllegalArgumentException if read while no view is bound, for example after
     * onDestroyView.
     */
    private val viewBinding get() = requireNotNull(nullableViewBinding) { "View is not bound" }

    /**
     * Not stored in the arguments, so a fragment the system recreates has both listeners null
     * until the host sets them again.
     */
    var listener: OnMaterialDialogClickListener? = null
    var dismissListener: OnMaterialDialogDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null unless set, as Factory.make does; any missing key leaves its text
        // null.
        title = arguments?.getString(TITLE_KEY)
        message = arguments?.getString(MESSAGE_KEY)
        positiveText = arguments?.getString(POSITIVE_TEXT_KEY)
        negativeText = arguments?.getString(NEGATIVE_TEXT_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.material_dialog_layout, container, false)
        .also { nullableViewBinding = MaterialDialogLayoutBinding.bind(it) }

    override fun onDestroyView() {
        // Drops the binding so the destroyed view is not held while the fragment itself lives on.
        nullableViewBinding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Notified before the base dismissal runs.
        dismissListener?.onDismiss(dialog)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title view is made visible only when a title was given.
        title?.let {
            with(viewBinding.materialDialogTitle) {
                text = it
                visibility = View.VISIBLE
            }
        }

        viewBinding.materialDialogMessage.text = message

        // With no positive text the layout's own label stays, but the click listener is set either
        // way.
        positiveText?.let { viewBinding.materialDialogPositiveButton.text = it }
        viewBinding.materialDialogPositiveButton.setOnClickListener {
            // Buttons do not dismiss the dialog; the listener receives the Dialog and decides what
            // to do.
            dialog?.let { safeDialog -> listener?.onPositiveButtonClicked(safeDialog) }
        }

        // With no negative text this button is neither labelled, wired nor shown.
        negativeText?.let {
            with(viewBinding.materialDialogNegativeButton) {
                text = it
                setOnClickListener {
                    dialog?.let { safeDialog -> listener?.onNegativeButtonClicked(safeDialog) }
                }
                visibility = View.VISIBLE
            }
        }
    }

    interface OnMaterialDialogDismissListener {
        fun onDismiss(dialog: DialogInterface)
    }

    interface OnMaterialDialogClickListener {
        fun onPositiveButtonClicked(dialog: Dialog)
        fun onNegativeButtonClicked(dialog: Dialog)
    }

    /**
     * Builds a dialog with its texts in the arguments bundle that onCreate reads.
     */
    object Factory {
        fun make(title: String?, message: String?, positiveText: String?, negativeText: String?): MaterialDialog =
            MaterialDialog().apply {
                arguments = Bundle().apply {
                    putString(TITLE_KEY, title)
                    putString(MESSAGE_KEY, message)
                    putString(POSITIVE_TEXT_KEY, positiveText)
                    putString(NEGATIVE_TEXT_KEY, negativeText)
                }
            }
    }

    private companion object {
        const val TITLE_KEY = "TITLE_KEY"
        const val MESSAGE_KEY = "MESSAGE_KEY"
        const val POSITIVE_TEXT_KEY = "POSITIVE_TEXT_KEY"
        const val NEGATIVE_TEXT_KEY = "NEGATIVE_TEXT_KEY"
    }
}
