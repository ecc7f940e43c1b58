/*
 * Shows a list of team profiles as rows that each carry an icon, the default payment method, a
 * radio button and an edit control. Bind reads each row's profile from teamProfileItems, and the
 * radio is checked when that profile equals lastChosenItem. Row taps hand both the previous choice
 * and the tapped profile to the listener. The adapter never changes lastChosenItem itself, so the
 * caller must set it and rebind before the check moves.
 */
package com.rentadex.android.prod.activity.profiles.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.prod.R
import com.rentadex.android.prod.common.view.ProfileRowView
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.TeamProfile

import java.util.ArrayList

class SelectableTeamProfileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Must be assigned before the RecyclerView asks for the count or binds, or the lateinit access
	 * throws.
	 */
	lateinit var teamProfileItems: ArrayList<TeamProfile>
	@JvmField
	var lastChosenItem: TeamProfile? = null

	@JvmField
	var listener: OnTeamProfileClickListener? = null

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
			SelectableTeamProfileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.profile_selector_row_layout, parent, false))

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		holder as SelectableTeamProfileViewHolder
		val selectedItem = teamProfileItems[position]
		selectedItem.let { item ->

			holder.profileRowView.setProfileLabel(item.name)
			holder.profileRowView.setProfileEmail(null)

			// Profile type 1 is personal; everything else shows the business icon
			val profileIcon: Int = when (item.profileType) {
				0 -> R.drawable.profile_business_icon
				1 -> R.drawable.profile_personal_icon
				else -> R.drawable.profile_business_icon
			}
			holder.profileRowView.viewBinding.profileRowIcon.setImageResource(profileIcon)

			// Takes the first non-null entry flagged default; if none is flagged, null is passed
			// on to the payment lookup and the row.
			val chosenPayment = item.paymentTypes.firstOrNull { it?.isDefault == true }
			val paymentMethod = PaymentMethod.getPaymentMethodFromPaymentType(chosenPayment)
			holder.profileRowView.setProfilePaymentInfo(chosenPayment, paymentMethod)

			// Uses ==, so TeamProfile's equals decides which row shows as chosen.
			holder.radioButton.isChecked = item == lastChosenItem
			// Click handlers are reset on every bind so a recycled holder reports its current
			// profile, not an earlier one.
			holder.editProfileView.setOnClickListener { listener?.onEditTeamProfileItemClicked(item) }

			holder.backgroundView.setOnClickListener {
				val previousItem = lastChosenItem
				listener!!.onTeamProfileItemSelected(previousItem, item)
			}
		}
	}

	override fun getItemCount() = teamProfileItems.size

	interface OnTeamProfileClickListener {
		fun onTeamProfileItemSelected(lastChosenItem: TeamProfile?, selectedTeamProfile: TeamProfile)
		fun onEditTeamProfileItemClicked(teamProfile: TeamProfile)
	}

	/**
	 * The Checkable methods only read or flip the radio button.
	 */
	class SelectableTeamProfileViewHolder(view: View) : RecyclerView.ViewHolder(view), Checkable {

		val profileRowView = view.findViewById<ProfileRowView>(R.id.profile_row_view)
		val radioButton = view.findViewById<RadioButton>(R.id.profile_radio_button)
		val editProfileView = view.findViewById<ImageView>(R.id.profile_edit)
		val backgroundView = view.findViewById<View>(R.id.profile_view)

		override fun isChecked() = radioButton.isChecked
		override fun setChecked(checked: Boolean) {
			radioButton.isChecked = checked
		}

		override fun toggle() {
			radioButton.isChecked = !radioButton.isChecked
		}
	}
}
