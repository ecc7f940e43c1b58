/*
 * Feeds the account screen's RecyclerView from one list of AccountItem rows, and each row is drawn
 * by a view holder chosen from the item's itemType. setAccountItems swaps in a new list and lets
 * DiffUtil report only the rows that changed. Those rows are then bound in full by
 * onBindViewHolder, or partly by the payload overload when a Bundle of changed keys arrives for
 * the profile header or a team profile. bindProfileHeader is shared by both bind paths. Every
 * click handler reads the listener field at click time, so the listener can be set or replaced at
 * any point, and clicks do nothing while it is null.
 */
package com.rentadex.android.prod.account.fragment.adapter

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.NonNull
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.rentadex.android.databinding.AccountAchievementRowLayoutBinding
import com.rentadex.android.databinding.AccountCardFooterRowLayoutBinding
import com.rentadex.android.databinding.AccountCardHeaderRowLayoutBinding
import com.rentadex.android.databinding.AccountDoubleLabelRowLayoutBinding
import com.rentadex.android.databinding.AccountHeaderRowLayoutBinding
import com.rentadex.android.databinding.AccountLabelRowLayoutBinding
import com.rentadex.android.databinding.AccountPhotosRowLayoutBinding
import com.rentadex.android.databinding.AccountPromosRowLayoutBinding
import com.rentadex.android.databinding.AccountSupportRowLayoutBinding
import com.rentadex.android.databinding.AccountTeamProfileRowLayoutBinding
import com.rentadex.android.databinding.AchievementBadgeViewBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.account.fragment.model.AccountCardFooter
import com.rentadex.android.prod.account.fragment.model.AccountCardHeader
import com.rentadex.android.prod.account.fragment.model.AccountDoubleLabelItem
import com.rentadex.android.prod.account.fragment.model.AccountHeader
import com.rentadex.android.prod.account.fragment.model.AccountItem
import com.rentadex.android.prod.account.fragment.model.AccountLabelItem
import com.rentadex.android.prod.account.fragment.model.AccountPromotions
import com.rentadex.android.prod.account.fragment.model.AccountSupport
import com.rentadex.android.prod.account.fragment.view.AchievementBadgeView
import com.rentadex.android.prod.common.photos.FullScreenBookerPhotoActivity
import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.model.BookerPhoto
import com.rentadex.android.prod.model.BookerPhotos
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.util.ImageUtils
import com.squareup.picasso.RequestCreator

/**
 * Uses the base ViewHolder type, so each bind branch casts the holder to the concrete class that
 * onCreateViewHolder made for the same view type; a mismatch throws ClassCastException.
 */
class AccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list read by getItemCount, getItemViewType and both bind methods; changes made to it
     * directly rather than through setAccountItems send no notification to RecyclerView.
     */
    val accountItems = ArrayList<AccountItem>()

    /** Shows the presenter's items, updating only the rows that changed. */
    fun setAccountItems(items: List<*>) {
        // Every element is cast first, so a list holding any non-AccountItem throws
        // ClassCastException before the current rows are touched.
        val newItems = items.map { it as AccountItem }
        // The callback gets a copy of the current rows, so the old list it holds stays intact
        // after accountItems is cleared and refilled below.
        val diff = DiffUtil.calculateDiff(AccountDiffUtilCallback(ArrayList(accountItems), newItems))
        accountItems.clear()
        accountItems.addAll(newItems)
        // Updates are dispatched only after the list is replaced, so when RecyclerView reacts to
        // the insert, remove, move and change events, getItemCount and the bind methods already
        // read the new rows.
        diff.dispatchUpdatesTo(this)
    }
    /**
     * Read at click time by every handler this adapter installs; while it is null, clicks are
     * ignored.
     */
    var listener: OnAccountItemClickListener? = null

    override fun getItemCount(): Int {
        return accountItems.size
    }

    /**
     * The item's itemType doubles as the RecyclerView view type, so every value an item can carry
     * needs a branch in onCreateViewHolder and in onBindViewHolder, or both throw
     * IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int {
        return accountItems[position].itemType
    }

    @NonNull
    override fun onCreateViewHolder(
        @NonNull parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each branch inflates with attachToRoot false, so layout params come from the parent
        // while RecyclerView itself attaches the row.
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            10 -> {
                AccountTeamProfileViewHolder(
                    AccountTeamProfileRowLayoutBinding.inflate(
                        inflater, parent, false
                    )
                )
            }
            7 -> {
                AccountHeaderViewHolder(
                    AccountHeaderRowLayoutBinding.inflate(
                        inflater, parent, false
                    )
                )
            }
            0 -> {
                AccountAchievementViewHolder(
                    AccountAchievementRowLayoutBinding.inflate(
                        inflater, parent, false
                    )
                )
            }
            8 -> {
                AccountPromotionsViewHolder(
                    AccountPromosRowLayoutBinding.inflate(
                        inflater, parent, false
                    )
                )
            }
            6 -> {
                AccountPhotoViewHolder(
                    AccountPhotosRowLayoutBinding.inflate(
                        inflater, parent, false
                    )
                )
            }
            5 -> {
                AccountLabelItemViewHolder(
                    AccountLabelRowLayoutBinding.inflate(
                        inflater, parent, false
                    )
                )
            }
            3 -> {
                AccountDoubleLabelItemViewHolder(
                    AccountDoubleLabelRowLayoutBinding.inflate(
                        inflater, parent, false
                    )
                )
            }
            9 -> {
                AccountSupportViewHolder(
                    AccountSupportRowLayoutBinding.inflate(
                        inflater, parent, false
                    )
                )
            }
            2 -> {
                // Type 2 builds its binding by hand: it inflates the layout and looks up the title
                // child, throwing NullPointerException with the resource name if the child is
                // absent; the root must be a ConstraintLayout or the cast throws.
                val view = inflater.inflate(R.layout.account_card_header_row_layout, parent, false)
                val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.account_card_header_title)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                                view.resources.getResourceName(R.id.account_card_header_title)
                    )
                AccountCardHeaderViewHolder(
                    AccountCardHeaderRowLayoutBinding(view as ConstraintLayout, titleView)
                )
            }
            4 -> {
                AccountDisclaimerViewHolder(
                    AccountCardFooterRowLayoutBinding.inflate(
                        inflater, parent, false
                    )
                )
            }
            1 -> {
                // Type 1 has no binding class; the holder wraps the inflated ConstraintLayout, and
                // the bind step leaves it as inflated.
                AccountBottomFooterViewHolder(
                    inflater.inflate(
                        R.layout.account_bottom_footer_row_layout, parent, false
                    ) as ConstraintLayout
                )
            }
            else -> throw IllegalArgumentException("Must implement each account item type");
        }
    }

    override fun onBindViewHolder(
        @NonNull holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item: AccountItem = accountItems[position]
        // Switches on the holder's view type, which matches the item at this position because
        // RecyclerView creates or reuses holders by the type getItemViewType returned for that
        // position.
        when (holder.getItemViewType()) {
            0 -> {
                val achievementViewHolder: AccountAchievementViewHolder =
                    holder as AccountAchievementViewHolder
                val achievement: Achievement = item as Achievement
                // The type string picks the background family and isLocked picks the locked or
                // unlocked variant; for example, a locked "nights" achievement gets
                // achievement_locked_nights_badge_background, and an unrecognised type falls to
                // the default pair.
                when (achievement.type) {
                    "cities" -> {
                        achievementViewHolder.viewBinding.accountAchievementBadge.setBadgeBackground(
                            if (achievement.isLocked) R.drawable.achievement_locked_cities_badge_background else R.drawable.achievement_unlocked_cities_badge_background
                        )
                    }
                    "countries" -> {
                        achievementViewHolder.viewBinding.accountAchievementBadge.setBadgeBackground(
                            if (achievement.isLocked) R.drawable.achievement_locked_countries_badge_background else R.drawable.achievement_unlocked_countries_badge_background
                        )
                    }
                    "nights" -> {
                        achievementViewHolder.viewBinding.accountAchievementBadge.setBadgeBackground(
                            if (achievement.isLocked) R.drawable.achievement_locked_nights_badge_background else R.drawable.achievement_unlocked_nights_badge_background
                        )
                    }
                    "high_roller", "luxe", "hip", "charming", "crash_pad", "basic", "solid" -> {
                        // All seven labeled type names share one labeled background pair.
                        achievementViewHolder.viewBinding.accountAchievementBadge.setBadgeBackground(
                            if (achievement.isLocked) R.drawable.achievement_locked_labeled_badge_background else R.drawable.achievement_unlocked_labeled_badge_background
                        )
                    }
                    else -> {
                        achievementViewHolder.viewBinding.accountAchievementBadge.setBadgeBackground(
                            if (achievement.isLocked) R.drawable.achievement_locked_default_badge_background else R.drawable.achievement_unlocked_default_badge_background
                        )
                    }
                }
                val badgeView: AchievementBadgeView = achievementViewHolder.viewBinding.accountAchievementBadge
                val badge = achievement.badge
                // A badge replaces the type-based background chosen above with the labeled pair,
                // then colors and fills the label; Color.parseColor throws
                // IllegalArgumentException for a color string it cannot parse.
                if (badge != null) {
                    badgeView.setBadgeBackground(
                        if (achievement.isLocked) R.drawable.achievement_locked_labeled_badge_background else R.drawable.achievement_unlocked_labeled_badge_background
                    )
                    val color: Int = Color.parseColor(badge.backgroundColor)
                    val badgeBinding: AchievementBadgeViewBinding = badgeView.viewBinding
                    badgeBinding.achievementBadgeLabel.setBackgroundColor(color)
                    badgeBinding.achievementBadgeLabel.setText(badge.text)
                }
                // Visibility is reset on every bind, so a reused holder that showed a badge hides
                // the label when this achievement has none.
                badgeView.viewBinding.achievementBadgeLabel.setVisibility(
                    if (achievement.badge != null) View.VISIBLE else View.GONE
                )
                val previousLevel = achievement.previousLevel
                // previousLevel drives both the number handed to the badge and whether the number
                // view is shown; null hides the number.
                badgeView.setBadgeNumber(previousLevel?.toInt())
                badgeView.viewBinding.achievementBadgeNumber.setVisibility(
                    if (achievement.previousLevel != null) View.VISIBLE else View.GONE
                )
                badgeView.setLocked(achievement.isLocked)
                achievementViewHolder.viewBinding.accountAchievementTitle.setText(achievement.title)
                achievementViewHolder.viewBinding.accountAchievementDescription.setText(achievement.description)
                // The handler is reinstalled on each bind and passes no item to the listener.
                achievementViewHolder.viewBinding.accountAchievementViewAll.setOnClickListener(
                    View.OnClickListener {
                        listener?.onViewAllAchievementsClicked()
                    })
            }
            2 -> {
                val headerViewHolder: AccountCardHeaderViewHolder =
                    holder as AccountCardHeaderViewHolder
                val headerItem: AccountCardHeader = item as AccountCardHeader
                headerViewHolder.viewBinding.accountCardHeaderTitle.setText(headerItem.headerTitle)
            }
            7 -> {
                val headerViewHolder: AccountHeaderViewHolder = holder as AccountHeaderViewHolder
                val accountHeader: AccountHeader = item as AccountHeader
                bindProfileHeader(headerViewHolder, accountHeader)
            }
            8 -> {
                val promotionsViewHolder: AccountPromotionsViewHolder =
                    holder as AccountPromotionsViewHolder
                val promotions: AccountPromotions = item as AccountPromotions
                promotionsViewHolder.viewBinding.accountPromosCountIcon
                    .setText(promotions.count.toString())
                promotionsViewHolder.viewBinding.accountPromosLabel
                    .setText(promotions.label)
                // For promotions, support, label and double-label rows the whole row is the click
                // target, and each passes its own item to onAccountItemClicked.
                promotionsViewHolder.viewBinding.root
                    .setOnClickListener(View.OnClickListener {
                        listener?.onAccountItemClicked(promotions)
                    })
            }
            9 -> {
                val supportViewHolder: AccountSupportViewHolder = holder as AccountSupportViewHolder
                val supportItem: AccountSupport = item as AccountSupport
                supportViewHolder.viewBinding.accountSupportRowIcon
                    .setImageResource(supportItem.resId)
                supportViewHolder.viewBinding.accountSupportRowLabel
                    .setText(supportItem.label)
                supportViewHolder.viewBinding.root
                    .setOnClickListener(View.OnClickListener {
                        listener?.onAccountItemClicked(supportItem)
                    })
            }
            6 -> {
                val photoViewHolder: AccountPhotoViewHolder = holder as AccountPhotoViewHolder
                val photos: BookerPhotos = item as BookerPhotos
                val context = photoViewHolder.viewBinding.root.getContext()
                // The screen width in pixels is used for both dimensions, so each request asks for
                // a square image of that width.
                val imageSize: Int = photoViewHolder.viewBinding.root.getResources()
                    .getDisplayMetrics().widthPixels
                // Three fixed slots receive the first three photos in order.
                val imageViews: List<ImageView> = listOf(
                    photoViewHolder.viewBinding.accountPhotosPhoto1,
                    photoViewHolder.viewBinding.accountPhotosPhoto2,
                    photoViewHolder.viewBinding.accountPhotosPhoto3
                )
                var index = 0
                // index counts every photo, but only indexes 0 to 2 load an image and set a click.
                // Example: with five photos, slots 0, 1 and 2 are filled, indexes 3 and 4 do
                // nothing, and View all is shown.
                for (photo in photos.photos) {
                    if (index < 3 && index < imageViews.size) {
                        val requestCreator: RequestCreator =
                            FullScreenBookerPhotoActivity.Companion.bookerPhotoRequestor(
                                context, photos.getPhotoUrl(index),
                                imageSize, imageSize, false, "crop"
                            )
                        // fit() resizes the image to the ImageView, and the tag groups these
                        // Picasso requests by the context's class so they can be paused or
                        // cancelled together; no completion callback is passed.
                        requestCreator
                            .fit()
                            .placeholder(ImageUtils.getPlaceHolder(context))
                            .tag(context.javaClass)
                            .into(imageViews[index], null)
                        FullScreenBookerPhotoActivity.Companion.prepareFullScreenPhoto(
                            context,
                            photos.getPhotoUrl(index),
                            false
                        )
                        // Each filled slot carries the photo id as its view tag, and its click
                        // passes the tapped photo together with the whole collection.
                        imageViews[index].setTag(photo.id)
                        imageViews[index].setOnClickListener(View.OnClickListener {
                            listener?.onPhotoClicked(photo, photos)
                        })
                    }
                    index++
                }
                // Slots past the photo count lose their image, tag and click, so a reused row
                // neither shows nor opens an earlier photo; with two photos only slot 2 is
                // cleared, and with three or more the range is empty.
                for (unused in photos.photos.size until imageViews.size) {
                    imageViews[unused].setImageDrawable(null)
                    imageViews[unused].setTag(null)
                    imageViews[unused].setOnClickListener(null)
                }
                // View all appears only when there are more photos than the three slots.
                photoViewHolder.viewBinding.accountPhotosViewAll.setVisibility(
                    if (photos.photos.size > 3) View.VISIBLE else View.GONE
                )
                photoViewHolder.viewBinding.accountPhotosViewAll.setOnClickListener(
                    View.OnClickListener {
                        listener?.onViewAllPhotosClicked(photos)
                    })
            }
            5 -> {
                val labelItemViewHolder: AccountLabelItemViewHolder =
                    holder as AccountLabelItemViewHolder
                val labelItem: AccountLabelItem = item as AccountLabelItem
                labelItemViewHolder.viewBinding.accountLabelIcon
                    .setImageResource(labelItem.iconResId)
                labelItemViewHolder.viewBinding.accountLabelDescription
                    .setText(labelItem.label)
                labelItemViewHolder.viewBinding.root
                    .setOnClickListener(View.OnClickListener {
                        listener?.onAccountItemClicked(labelItem)
                    })
            }
            3 -> {
                val doubleLabelItemViewHolder: AccountDoubleLabelItemViewHolder =
                    holder as AccountDoubleLabelItemViewHolder
                val doubleLabelItem: AccountDoubleLabelItem = item as AccountDoubleLabelItem
                doubleLabelItemViewHolder.viewBinding.accountDoubleLabelIcon
                    .setImageResource(doubleLabelItem.iconRes)
                doubleLabelItemViewHolder.viewBinding.accountDoubleLabelTitle
                    .setText(doubleLabelItem.title)
                doubleLabelItemViewHolder.viewBinding.accountDoubleLabelSubtitle
                    .setText(doubleLabelItem.subtitle)
                doubleLabelItemViewHolder.viewBinding.root
                    .setOnClickListener(View.OnClickListener {
                        listener?.onAccountItemClicked(doubleLabelItem)
                    })
            }
            10 -> {
                val teamProfileViewHolder: AccountTeamProfileViewHolder =
                    holder as AccountTeamProfileViewHolder
                val teamProfile: TeamProfile = item as TeamProfile
                @DrawableRes val iconId: Int
                // profileType 0 and any unrecognised value get the business icon; only 1 gets the
                // personal icon.
                when (teamProfile.profileType) {
                    0 -> {
                        iconId = R.drawable.profile_business_icon
                    }
                    1 -> {
                        iconId = R.drawable.profile_personal_icon
                    }
                    else -> {
                        iconId = R.drawable.profile_business_icon
                    }
                }
                teamProfileViewHolder.viewBinding.accountTeamProfileRow.viewBinding.profileRowIcon
                    .setImageResource(iconId)
                teamProfileViewHolder.viewBinding.accountTeamProfileRow
                    .setProfileLabel(teamProfile.name)
                teamProfileViewHolder.viewBinding.accountTeamProfileRow
                    .setProfileEmail(teamProfile.email)
                // A full bind passes null for both payment values.
                teamProfileViewHolder.viewBinding.accountTeamProfileRow
                    .setProfilePaymentInfo(null, null)
                // The full bind puts the click on the profile row view, while the payload path
                // below sets it on the holder's root.
                teamProfileViewHolder.viewBinding.accountTeamProfileRow
                    .setOnClickListener(View.OnClickListener {
                        listener?.onAccountItemClicked(teamProfile)
                    })
            }
            4 -> {
                val disclaimerViewHolder: AccountDisclaimerViewHolder =
                    holder as AccountDisclaimerViewHolder
                val footer: AccountCardFooter = item as AccountCardFooter
                val footerMessage = footer.footerMessage
                // A null, empty or whitespace-only message hides the view; the text is still set,
                // so a reused holder drops an earlier message.
                disclaimerViewHolder.viewBinding.accountDisclaimerMessage.setVisibility(
                    if (!footerMessage.isNullOrBlank()) View.VISIBLE else View.GONE
                )
                disclaimerViewHolder.viewBinding.accountDisclaimerMessage.setText(footerMessage)
            }
            // The bottom footer needs no binding, but this empty branch keeps type 1 from reaching
            // the exception below.
            1 -> {
            }
            else -> throw IllegalArgumentException("Must implement each account item type")
        }
    }

    /**
     * Partial rebind for changes delivered with payloads; an empty payload list goes to the base
     * implementation, which calls the full bind above.
     */
    override fun onBindViewHolder(
        @NonNull holder: RecyclerView.ViewHolder,
        position: Int, @NonNull payloads: MutableList<Any>
    ) {
        val item = accountItems[position]
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is read, and it must be a Bundle or the cast throws; each of
            // its keys names one changed part of the row.
            val bundle: Bundle = payloads[0] as Bundle
            for (key in bundle.keySet()) {
                // Only type 7 header rows and type 10 team profile rows react to keys; for any
                // other type, or any unrecognised key, a non-empty payload leaves the row as it
                // was.
                when (item.itemType) {
                    7 -> {
                        // The header key reruns the entire header bind rather than updating a
                        // single field.
                        if (key != null && key == "profile_header_key") {
                            bindProfileHeader(
                                holder as AccountHeaderViewHolder,
                                item as AccountHeader
                            )
                        }
                    }
                    10 -> {
                        if (key != null) {
                            // Each case matches the key's hash and then compares the full string,
                            // so only the exact key runs its update.
                            when (key.hashCode()) {
                                506791459 -> if (key == "team_profile_name_key") {
                                    val profileViewHolder: AccountTeamProfileViewHolder =
                                        holder as AccountTeamProfileViewHolder
                                    val profileItem: TeamProfile = item as TeamProfile
                                    // The name and email keys each redraw just their field; all
                                    // three keys reinstall the root click with the current item,
                                    // so a click reports the TeamProfile now at this position.
                                    profileViewHolder.viewBinding.accountTeamProfileRow
                                        .setProfileLabel(profileItem.name)
                                    profileViewHolder.viewBinding.root
                                        .setOnClickListener(View.OnClickListener {
                                            listener?.onAccountItemClicked(profileItem)
                                        })
                                }
                                -582197564 -> if (
                                    key == "team_profile_email_key") {
                                    val profileViewHolder: AccountTeamProfileViewHolder =
                                        holder as AccountTeamProfileViewHolder
                                    val profileItem: TeamProfile = item as TeamProfile
                                    profileViewHolder.viewBinding.accountTeamProfileRow
                                        .setProfileEmail(profileItem.email)
                                    profileViewHolder.viewBinding.root
                                        .setOnClickListener(View.OnClickListener {
                                            listener?.onAccountItemClicked(profileItem)
                                        })
                                }
                                -1754985785 -> if (
                                    key == "team_profile_payment_expense_key") {
                                    val profileViewHolder: AccountTeamProfileViewHolder =
                                        holder as AccountTeamProfileViewHolder
                                    val profileItem: TeamProfile = item as TeamProfile
                                    // The payment key only refreshes the click handler; payment
                                    // info is not redrawn on this path.
                                    profileViewHolder.viewBinding.root
                                        .setOnClickListener(View.OnClickListener {
                                            listener?.onAccountItemClicked(profileItem)
                                        })
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets every field of the header row from accountHeader; both the full bind and the header
     * payload key call it, so it sets each view outright instead of relying on what a reused
     * holder showed before.
     */
    fun bindProfileHeader(
        @NonNull headerViewHolder: AccountHeaderViewHolder,
        @NonNull accountHeader: AccountHeader
    ) {
        val context: Context = headerViewHolder.viewBinding.root.getContext()
        // Initials are formatted through the profile_header_initials resource from the first
        // character of firstName and of lastName.
        headerViewHolder.viewBinding.accountHeaderCustomerInitials
            .setText(
                context.getString(
                    R.string.profile_header_initials,
                    accountHeader.firstName?.get(0), accountHeader.lastName?.get(0)
                )
            )

        headerViewHolder.viewBinding.accountHeaderCustomerName.setText(accountHeader.fullName)
        headerViewHolder.viewBinding.accountHeaderTagLine.setText(accountHeader.tagLine)

        // Perks text is set only when present; when it is null the whole perks info group is
        // hidden below, so any older text on a reused holder stays out of sight.
        accountHeader.perksLevelInfo?.let { perkLevelInfo: String ->
            headerViewHolder.viewBinding.accountHeaderPerksLevelInfo.setText(perkLevelInfo)
        }

        headerViewHolder.viewBinding.accountHeaderPerksInfoGroup.setVisibility(
            if (accountHeader.perksLevelInfo == null) View.GONE else View.VISIBLE
        )

        headerViewHolder.viewBinding.accountHeaderSettings.setText(R.string.settings)
        headerViewHolder.viewBinding.accountHeaderNightsCount
            .setText(accountHeader.nightsCount.toString())
        headerViewHolder.viewBinding.accountHeaderCitiesCount
            .setText(accountHeader.citiesCount.toString())
        headerViewHolder.viewBinding.accountHeaderCountriesCount
            .setText(accountHeader.countriesCount.toString())

        headerViewHolder.viewBinding.accountHeaderPerksDoughnut.perksCircleProgress =
            accountHeader.perksProgress

        headerViewHolder.viewBinding.accountHeaderPerksBadge
            .setText(accountHeader.currentPerksLevel)

        // The settings click reports the header item itself to onAccountItemClicked.
        headerViewHolder.viewBinding.accountHeaderSettings
            .setOnClickListener(View.OnClickListener {
                listener?.onAccountItemClicked(accountHeader)
            })


        val accountContext: Context = headerViewHolder.itemView.getContext()
        val nightsLabel =
            accountContext.getString(R.string.account_nights_label)
        val citiesLabel =
            accountContext.getString(R.string.account_cities_label)
        val countriesLabel =
            accountContext.getString(R.string.account_countries_label)

        // Builds one accessibility description for the row. With perksLevelInfo null its segment
        // is empty, giving for example "Full Name, Tag line, Level, <nights label> 12, <cities
        // label> 4, <countries label> 2"; when it is present, "info, " is inserted before the
        // nights label.
        headerViewHolder.itemView.setContentDescription(
            accountHeader.fullName + ", " +
                    accountHeader.tagLine + ", " +
                    accountHeader.currentPerksLevel + ", " +
                    (accountHeader.perksLevelInfo?.let { it + ", " } ?: "") +
                    nightsLabel + " " + accountHeader.nightsCount + ", " +
                    citiesLabel + " " +  accountHeader.citiesCount + ", " +
                    countriesLabel + " " + accountHeader.countriesCount
        )
    }

    /**
     * Callbacks for the host: onAccountItemClicked receives the tapped row's item, View all
     * achievements carries no item, and the photo callbacks carry the photo collection and, for a
     * single tap, the photo tapped.
     */
    interface OnAccountItemClickListener {
        fun onAccountItemClicked(@NonNull accountItem: AccountItem)
        fun onViewAllAchievementsClicked()
        fun onViewAllPhotosClicked(bookerPhotos: BookerPhotos)
        fun onPhotoClicked(bookerPhoto: BookerPhoto, bookerPhotos: BookerPhotos)
    }
}
