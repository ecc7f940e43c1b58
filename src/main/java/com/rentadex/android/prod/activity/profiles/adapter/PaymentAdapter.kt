/*
 * Backs a RecyclerView that lists a profile's payment options as dividers, section titles, saved
 * payment entries with a radio button, and entries for adding a new method, chosen by each item's
 * integer type. Binding wires taps back into the adapter, which then drives the
 * ProfilePaymentPresenter it was built with: it reads and edits the presenter's payment lists,
 * calls its view, and either saves a default payment through the repository or passes updated
 * ProfileArguments on. The adapter's own paymentList and lastChosenItem decide what is drawn and
 * which radio is checked. The presenter's paymentItemList is the list that gets edited and pushed
 * back to the view.
 */
package com.rentadex.android.prod.activity.profiles.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.model.PaymentAddItem
import com.rentadex.android.prod.activity.profiles.model.PaymentItem
import com.rentadex.android.prod.activity.profiles.model.PaymentListItem
import com.rentadex.android.prod.activity.profiles.model.PaymentSectionTitleItem
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.model.UpdateDefaultPaymentBody
import com.rentadex.android.prod.presenters.ProfilePaymentPresenter
import com.rentadex.android.prod.presenters.DefaultPaymentUpdateObserver
import com.rentadex.android.prod.util.CreditCardHelper

/**
 * The constructor's presenter is stored as the listener, and every click handler later casts
 * listener back to ProfilePaymentPresenter, so setting it to null or to another implementation
 * makes those handlers throw.
 */
class PaymentAdapter(listener: ProfilePaymentPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order. Each item's type must be 0 to 3, or creating and binding its row
     * throws IllegalArgumentException.
     */
    val paymentList = ArrayList<PaymentListItem>()
    /**
     * Compared with equals during binding to decide which radio is checked, and passed as the
     * previous selection when a saved entry is tapped. Nothing in this class assigns it.
     */
    var lastChosenItem: PaymentItem? = null

    var listener: OnPaymentClickListener? = listener

    override fun getItemCount() = paymentList.size

    override fun getItemViewType(position: Int): Int {
        return paymentList[position].type
    }

    // View types: 0 divider, 1 existing payment, 2 add payment method, 3 section title
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                0 -> {
                    DividerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.divider_row_layout,
                                                                                  parent, false))
                }
                // Saved entries and add entries share one row layout, and the holder class decides
                // whether the radio button shows.
                1 -> {
                    ExistingPaymentItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payment_method_row_layout,
                                                                                              parent, false))
                }
                2 -> {
                    PaymentMethodItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payment_method_row_layout,
                                                                                            parent, false))
                }
                3 -> {
                    TitleItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_1_row_layout,
                                                                                    parent, false))
                }
                else -> throw IllegalArgumentException("All payment types must be explicitly defined")
            }

    @SuppressLint("SwitchIntDef")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listItem = paymentList[position]

        when (listItem.type) {
            0 -> {
                // Dividers have nothing to bind
            }
            1 -> {
                // These casts rely on the holder and the list item both coming from the same type
                // code, so an item whose type disagrees with its class throws ClassCastException.
                val viewHolder = holder as ExistingPaymentItemViewHolder
                val paymentItem = listItem as PaymentItem
                val paymentType = paymentItem.paymentType
                // With no paymentType nothing is bound, so a recycled holder keeps the icon,
                // label, radio state and click listener of the row it last showed.
                if (paymentType != null) {
                    var paymentMethod = PaymentMethod.getPaymentMethodFromPaymentType(paymentType)
                    if (paymentMethod == null) {
                        paymentMethod = PaymentMethod.getPaymentMethodFromPaymentType(paymentType)
                    }

                    // The card logo wins over the generic method icon, and if both are null the
                    // icon is left unchanged. The label makes the same choice, so a row with a
                    // logo shows the helper's display string instead of the method label.
                    val drawable = CreditCardHelper.getPaymentLogo(viewHolder.icon.context, paymentType)
                    with(viewHolder.icon) {
                        when {
                            drawable != null -> setImageDrawable(drawable)
                            paymentMethod != null -> setImageResource(PaymentMethod.getIconForPaymentMethod(paymentMethod))
                        }
                    }

                    with(viewHolder.label) {
                        val stringToDisplay = CreditCardHelper.getDisplayString(context, paymentType)

                        when {
                            drawable != null -> text = stringToDisplay
                            paymentMethod != null -> setText(PaymentMethod.getLabelForPaymentMethod(paymentMethod))
                        }
                    }

                    // For example, while lastChosenItem is null every saved entry binds unchecked.
                    val chosen = listItem.equals(lastChosenItem)
                    viewHolder.radioButton.isChecked = chosen

                    // The radio and the whole row share this listener, which reads lastChosenItem
                    // when the tap happens, not when the row was bound.
                    val clickListener = View.OnClickListener {
                        onPaymentChanged(lastChosenItem, paymentItem)
                    }
                    viewHolder.radioButton.setOnClickListener(clickListener)
                    viewHolder.itemView.setOnClickListener(clickListener)
                }
            }
            2 -> {
                val viewHolder = holder as PaymentMethodItemViewHolder
                val paymentItem = listItem as PaymentAddItem
                val paymentCode = paymentItem.paymentMethod

                with(viewHolder.icon) {
                    setImageResource(PaymentMethod.getIconForPaymentMethod(paymentCode))
                }

                val labelText = PaymentMethod.getLabelForPaymentMethod(paymentCode)
                with(viewHolder.label) {
                    setText(labelText)
                }

                // Add entries only open their add flow and never become the selection directly.
                viewHolder.itemView.setOnClickListener {
                    onPaymentClicked(paymentItem)
                }
            }
            3 -> {
                val viewHolder = holder as TitleItemViewHolder
                val titleItem = listItem as PaymentSectionTitleItem

                val titleText = titleItem.title
                with(viewHolder.label) {
                    setText(titleText)
                }
            }
            else -> throw IllegalArgumentException("All payment types must be explicitly defined")
        }
    }

    /**
     * Moves the highlighted selection from previousItem to paymentItem in the presenter's view,
     * then either saves the new default or hands on rebuilt ProfileArguments, depending on
     * presenter.mode.
     */
    private fun onPaymentChanged(previousItem: PaymentItem?, paymentItem: PaymentItem) {
        val presenter = listener as ProfilePaymentPresenter
        val paymentTypes = presenter.paymentTypes
        val paymentItemList = presenter.paymentItemList
        var removedGooglePay = false
        if (previousItem != null) {
            // indexOf gives -1 when the item is not in paymentItemList, and that -1 is passed to
            // the view as it is.
            presenter.view.deselectView(paymentItemList.indexOf(previousItem))
            // The !! requires any previous selection to carry a paymentType.
            val paymentType = previousItem.paymentType!!
            // removedGooglePay is true whenever the previous entry was Google Pay, even when that
            // same entry is tapped again. In that case the list is left alone and the save step
            // below is skipped, so re-tapping Google Pay only deselects and reselects it.
            removedGooglePay = PaymentMethod.getPaymentMethodFromPaymentType(paymentType) != null
                    && PaymentMethod.getPaymentMethodFromPaymentType(paymentType).isPayWithGoogle
            // Leaving Google Pay turns it back into an "add" entry
            if (removedGooglePay && previousItem != paymentItem) {
                // The old entry and its PaymentType are dropped, and an add entry for
                // PAY_WITH_GOOGLE is appended at the end. The view then gets the whole list again
                // before the new selection is looked up.
                presenter.waitingForItemType = 2
                paymentItemList.remove(previousItem)
                paymentTypes.remove(paymentType)
                paymentItemList.add(PaymentAddItem(PaymentMethod.PAY_WITH_GOOGLE))
                presenter.view.setPaymentItems(paymentItemList)
            }
        }
        // The index is taken after any removal above, so it matches the list the view was just
        // given.
        presenter.view.selectView(paymentItemList.indexOf(paymentItem), paymentItem)
        if (!removedGooglePay) {
            val paymentType = paymentItem.paymentType!!
            // Outside mode 1 the choice is saved on the server at once. In mode 1 it is only
            // recorded in the arguments passed to conductorListener.
            if (presenter.mode != 1) {
                val id = paymentType.id
                // profileType 0 sends customerTeamId, and any other value sends the literal "me".
                val body = UpdateDefaultPaymentBody(if (presenter.profileType == 0) presenter.customerTeamId else "me")
                // Without a connection no request is made, and the presenter's error path gets a
                // RentaDexException carrying the no-connection message.
                if (!presenter.view.hasNetworkConnection()) {
                    presenter.onCustomerPaymentUpdatedError(
                            RentaDexException(presenter.view.getString(R.string.message_no_connection)))
                } else {
                    // The subscription is added to disposableManager, and its result goes to
                    // DefaultPaymentUpdateObserver. The loading dialog opens when it subscribes
                    // and is hidden when it is disposed. id!! requires the chosen type to have an
                    // id.
                    presenter.disposableManager.add(
                            presenter.paymentsRepo.setDefaultPayment(id!!, body)
                                    .compose(presenter.rentaDexSchedulers.applySchedulers())
                                    .doOnSubscribe { presenter.view.showLoadingDialog() }
                                    .doOnDispose { presenter.view.hideProgressDialog() }
                                    .subscribeWith(DefaultPaymentUpdateObserver(presenter)))
                }
            } else {
                // The chosen id is stored and updateProfileArguments runs before profileArguments
                // is read, so the copy below starts from refreshed values.
                presenter.chosenPaymentTypeId = paymentType.id
                presenter.updateProfileArguments()
                presenter.view.trackPaymentSubmitted(paymentType)
                val profileArguments = presenter.profileArguments
                // ProfileArguments is rebuilt field by field and keeps every value except three:
                // the chosen payment id, the literal 3 in the eighth position and the presenter's
                // current paymentTypes. updatedAttributes is copied into a new list.
                val updatedAttributes = profileArguments.updatedAttributes.toMutableList()
                val arguments = ProfileArguments(presenter.chosenPaymentTypeId,
                                                 profileArguments.chosenTeamProfileId,
                                                 profileArguments.customerTeamId,
                                                 profileArguments.email,
                                                 profileArguments.errorMessage,
                                                 profileArguments.expenseMethod,
                                                 profileArguments.mode,
                                                 3,
                                                 paymentTypes,
                                                 profileArguments.profileType,
                                                 profileArguments.startingStep,
                                                 profileArguments.status,
                                                 profileArguments.teamId,
                                                 profileArguments.teamMemberCount,
                                                 profileArguments.teamName,
                                                 updatedAttributes.toList())
                presenter.conductorListener.onDoneClicked(arguments)
            }
        }
    }

    /**
     * Picks the add flow by the enum constant's ordinal. Ordinals other than 1, 3 and 4 do
     * nothing.
     */
    private fun onPaymentClicked(paymentAddItem: PaymentAddItem) {
        val presenter = listener as ProfilePaymentPresenter
        when (paymentAddItem.paymentMethod.ordinal) {
            1 -> {
                // Outside mode 1 the card screen is opened with customerTeamId, and in mode 1 it
                // is opened without one.
                if (presenter.mode != 1) {
                    presenter.view.startExistingTeamAddCreditCardActivityForResult(presenter.customerTeamId)
                } else {
                    presenter.view.startNewTeamAddCreditCardActivityForResult()
                }
            }
            3 -> {
                // No screen opens here. A PaymentType with a fixed id and type is built locally
                // and added through the presenter, the add entry is removed from paymentItemList,
                // the view is refreshed, and the new id becomes the chosen one, all without a
                // server call.
                val builder = PaymentType.Builder()
                builder.id = "google_pay_id"
                builder.type = "AndroidPay"
                val type = PaymentType(builder)
                presenter.updatePaymentListWithNewPaymentItem(PaymentItem(type))
                val paymentItemList = presenter.paymentItemList
                paymentItemList.remove(paymentAddItem)
                presenter.view.setPaymentItems(paymentItemList)
                presenter.chosenPaymentTypeId = type.id
                presenter.updateProfileArguments()
            }
            4 -> {
                // The connection is checked before the PayPal flow starts, and a failure is
                // reported through an error dialog instead of the presenter's error path.
                if (!presenter.view.hasNetworkConnection()) {
                    presenter.view.showErrorDialog(presenter.view.getString(R.string.title_no_connection),
                                                   presenter.view.getString(R.string.message_no_connection))
                } else {
                    presenter.view.startAddPayPal()
                }
            }
        }
    }

    class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Used for add entries. The shared layout's radio button is hidden once, when the holder is
     * created, so these rows never show it.
     */
    class PaymentMethodItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation throw if the inflated layout lacks one of these ids.
         */
        val icon = view.findViewById<ImageView>(R.id.payment_icon)!!
        val label = view.findViewById<TextView>(R.id.payment_label)!!
        val radioButton = view.findViewById<RadioButton>(R.id.payment_radio_button)!!

        init {
            radioButton.visibility = View.GONE
        }
    }

    /**
     * Every Checkable call here goes straight to the row's radio button.
     */
    class ExistingPaymentItemViewHolder(view: View) : RecyclerView.ViewHolder(view), Checkable {
        /**
         * Unlike the other lookups this one has no !!, so background is null when the layout lacks
         * that id.
         */
        val background = view.findViewById<View>(R.id.background)
        val icon = view.findViewById<ImageView>(R.id.payment_icon)!!
        val label = view.findViewById<TextView>(R.id.payment_label)!!
        val radioButton = view.findViewById<RadioButton>(R.id.payment_radio_button)!!

        override fun isChecked(): Boolean {
            return radioButton.isChecked
        }

        override fun setChecked(checked: Boolean) {
            radioButton.isChecked = checked
        }

        /**
         * toggle only ever checks, so a radio that is already checked stays checked.
         */
        override fun toggle() {
            with(radioButton) {
                if (isChecked) return
                isChecked = true
            }
        }
    }

    /**
     * Section titles use a generic one-line layout and bind only list_line_1.
     */
    class TitleItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label = view.findViewById<TextView>(R.id.list_line_1)!!
    }

    /**
     * Declares no members. The adapter reaches the presenter by casting, not through this
     * interface.
     */
    interface OnPaymentClickListener

}
