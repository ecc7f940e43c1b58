/*
 * Turns a list of HotelDetailsItem rows into view holders and funnels every click from those rows
 * out through RxJava subjects. createViewHolder maps each ItemType to a holder, and a holder that
 * produces clicks is given the private PublishSubject it pushes into. The public observables
 * expose those same subjects to the screen as read-only streams. The items property goes through
 * BaseAdapter's currentList and submitList. Because a PublishSubject replays nothing, a subscriber
 * only sees clicks made after it subscribes.
 */
package com.rentadex.android.prod.activity.hotels.details.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.rentadex.android.databinding.ViewDetailsAmenityHeaderBinding
import com.rentadex.android.databinding.ViewDetailsBannerBinding
import com.rentadex.android.databinding.ViewDetailsComparisonBinding
import com.rentadex.android.databinding.ViewDetailsDividerBinding
import com.rentadex.android.databinding.ViewDetailsGenericFooterBinding
import com.rentadex.android.databinding.ViewDetailsGenericHeaderBinding
import com.rentadex.android.databinding.ViewDetailsGenericIconLineBinding
import com.rentadex.android.databinding.ViewDetailsGenericLineBinding
import com.rentadex.android.databinding.ViewDetailsGenericSubHeaderBinding
import com.rentadex.android.databinding.ViewDetailsHotelBookedBinding
import com.rentadex.android.databinding.ViewDetailsReviewFooterBinding
import com.rentadex.android.databinding.ViewDetailsReviewHeaderBinding
import com.rentadex.android.databinding.ViewDetailsWhatToKnowNowBinding
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.CustomerPhotosItem.PhotoWithViewId
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.FeesOptional
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericButtonItem
import com.rentadex.android.prod.base.adapter.BaseAdapter
import com.rentadex.android.prod.base.adapter.BaseViewHolder
import com.rentadex.android.prod.dp
import com.rentadex.android.prod.model.CustomerPublicProfile
import com.rentadex.android.prod.util.getInflater

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Adapter of the rows of the hotel details and booking details screens. Each HotelDetailsItem
 * names its ItemType, and each ItemType has one HotelDetailsViewHolder. Clicks inside the rows are
 * emitted by the observables below.
 */
class HotelDetailsAdapter : BaseAdapter<HotelDetailsAdapter.ItemType, HotelDetailsItem, BaseViewHolder<*, HotelDetailsItem>>(
    ItemType.values()
) {

    /**
     * The view type of a row is its ordinal (value), see BaseAdapter.
     */
    enum class ItemType {
        /**
         * Because view types are ordinals, inserting, removing or reordering an entry renumbers
         * every entry after it. The list is kept in alphabetical order.
         */
        AMENITY_BUTTON,
        AMENITY_HEADER,
        BANNER,
        CANCELLATION,
        CARD_FOOTER,
        CARD_HEADER,
        COLLAPSABLE_SUB_HEADER,
        COMPARISON,
        CUSTOMER_PHOTOS,
        CUSTOMER_PHOTOS_VIEW_ALL,
        DATE_PICKER,
        DIVIDER,
        FEES_OPTIONAL,
        FINE_PRINT_ADDITIONAL_INFO,
        GENERIC_BUTTON,
        GENERIC_FOOTER,
        GENERIC_HEADER,
        GENERIC_ICON_LINE,
        GENERIC_LINE,
        GENERIC_SUB_HEADER,
        HOTEL_BOOKED,
        HOTEL_NAME,
        MAP,
        REVIEW,
        REVIEW_FOOTER,
        REVIEW_HEADER,
        WHAT_TO_KNOW_NOW;

        /**
         * This equals ordinal, so value and ordinal can be used interchangeably wherever a view
         * type number is compared.
         */
        val value: Int
            get() = ordinal
    }

    /**
     * There is one subject per kind of click. createViewHolder hands each subject to every holder
     * of the matching type, so all rows of that type share it.
     */
    private val additionalFinePrintClickSubject = PublishSubject.create<Unit>()
    private val addressClickSubject = PublishSubject.create<Unit>()
    private val amenitiesButtonClickSubject = PublishSubject.create<Unit>()
    private val cancellationInfoClickSubject = PublishSubject.create<Unit>()
    private val categoryClickSubject = PublishSubject.create<Unit>()
    private val collapsableItemStateChangedSubject = PublishSubject.create<String>()
    /**
     * Unlike the Unit subjects, this one carries the tapped photo together with the data the
     * subscriber needs to identify it.
     */
    private val customerPhotoClickSubject = PublishSubject.create<PhotoWithViewId>()
    private val customerPhotosClickSubject = PublishSubject.create<Unit>()
    private val datePickerClickSubject = PublishSubject.create<Unit>()
    /**
     * Carries the tapped row's FeesOptional.Arguments instead of Unit.
     */
    private val feesOptionalClickSubject = PublishSubject.create<FeesOptional.Arguments>()
    /**
     * All generic buttons share this one subject, so the emitted Type is the only way to tell
     * which button was tapped.
     */
    private val genericButtonClickSubject = PublishSubject.create<GenericButtonItem.Type>()
    private val mapClickSubject = PublishSubject.create<Unit>()
    private val streetViewClickSubject = PublishSubject.create<Unit>()
    /**
     * Filled only by review rows, with the CustomerPublicProfile that belongs to the tapped part
     * of the review.
     */
    private val userClickSubject = PublishSubject.create<CustomerPublicProfile>()

    /**
     * Each observable is the same object as its subject, typed as Observable so that subscribers
     * can listen but cannot emit.
     */
    val additionalFinePrintClickObservable: Observable<Unit> = additionalFinePrintClickSubject
    val addressClickObservable: Observable<Unit> = addressClickSubject
    val amenitiesButtonClickObservable: Observable<Unit> = amenitiesButtonClickSubject
    val cancellationInfoClickObservable: Observable<Unit> = cancellationInfoClickSubject
    val categoryClickObservable: Observable<Unit> = categoryClickSubject

    /**
     * Emits the id of a collapsable sub header whose toggle was tapped.
     */
    val collapsableItemStateObservable: Observable<String> = collapsableItemStateChangedSubject
    val customerPhotoClickObservable: Observable<PhotoWithViewId> = customerPhotoClickSubject
    val customerPhotosClickObservable: Observable<Unit> = customerPhotosClickSubject
    val datePickerClickObservable: Observable<Unit> = datePickerClickSubject
    val feesOptionalClickObservable: Observable<FeesOptional.Arguments> = feesOptionalClickSubject
    val genericButtonClickObservable: Observable<GenericButtonItem.Type> = genericButtonClickSubject
    /**
     * The map row feeds this observable, the street view observable and addressClickObservable.
     */
    val mapClickObservable: Observable<Unit> = mapClickSubject
    val streetViewClickObservable: Observable<Unit> = streetViewClickSubject
    val userClickObservable: Observable<CustomerPublicProfile> = userClickSubject

    /**
     * The rows shown; setting it submits the new list, which is diffed against the current one.
     */
    var items: List<HotelDetailsItem>
        get() = currentList
        set(value) = submitList(value)

    /**
     * BaseAdapter calls this when it needs a new holder for a type. The when has no else branch,
     * so adding an ItemType entry stops compiling until a branch is added here.
     */
    override fun createViewHolder(parent: ViewGroup, itemType: ItemType): BaseViewHolder<*, out HotelDetailsItem> {
        // One inflater is shared by every branch that inflates a binding here.
        val inflater = parent.getInflater()
        return when (itemType) {
            // Holders built from parent inflate their own layout. The others get a binding
            // inflated here with attachToRoot set to false, because RecyclerView attaches rows
            // itself.
            ItemType.AMENITY_BUTTON -> HotelDetailsViewHolder.AmenityButtonView(parent, amenitiesButtonClickSubject)
            ItemType.AMENITY_HEADER -> HotelDetailsViewHolder.AmenityHeaderView(
                ViewDetailsAmenityHeaderBinding.inflate(inflater, parent, false)
            )
            ItemType.BANNER -> HotelDetailsViewHolder.BannerView(
                ViewDetailsBannerBinding.inflate(inflater, parent, false)
            )
            // The cancellation row's taps drive cancellationInfoClickObservable.
            ItemType.CANCELLATION -> HotelDetailsViewHolder.CancellationView(parent, cancellationInfoClickSubject)
            // Card headers and footers get the same kind of spacer view. Only the holder class
            // tells a header from a footer.
            ItemType.CARD_FOOTER -> HotelDetailsViewHolder.CardFooterView(spacer(parent))
            ItemType.CARD_HEADER -> HotelDetailsViewHolder.CardHeaderView(spacer(parent))
            ItemType.COLLAPSABLE_SUB_HEADER -> HotelDetailsViewHolder.CollapsableSubHeader(
                parent,
                collapsableItemStateChangedSubject
            )
            ItemType.COMPARISON -> HotelDetailsViewHolder.ComparisonView(
                ViewDetailsComparisonBinding.inflate(inflater, parent, false)
            )
            // A single photo tap emits that photo, while the view-all row below emits Unit through
            // a separate subject.
            ItemType.CUSTOMER_PHOTOS -> HotelDetailsViewHolder.CustomerPhotosView(parent, customerPhotoClickSubject)
            ItemType.CUSTOMER_PHOTOS_VIEW_ALL -> HotelDetailsViewHolder.CustomerPhotosViewAllView(
                parent,
                customerPhotosClickSubject
            )
            // The date picker row only reports that it was tapped. No dates travel through this
            // subject.
            ItemType.DATE_PICKER -> HotelDetailsViewHolder.DatePickerView(parent, datePickerClickSubject)
            ItemType.DIVIDER -> HotelDetailsViewHolder.DividerView(
                ViewDetailsDividerBinding.inflate(inflater, parent, false)
            )
            ItemType.FEES_OPTIONAL -> HotelDetailsViewHolder.FeesOptionalView(parent, feesOptionalClickSubject)
            // The fine print row drives additionalFinePrintClickObservable.
            ItemType.FINE_PRINT_ADDITIONAL_INFO -> HotelDetailsViewHolder.FinePrintAdditionalInfoView(
                parent,
                additionalFinePrintClickSubject
            )
            ItemType.GENERIC_BUTTON -> HotelDetailsViewHolder.GenericButtonView(parent, genericButtonClickSubject)
            ItemType.GENERIC_FOOTER -> HotelDetailsViewHolder.GenericFooterView(
                ViewDetailsGenericFooterBinding.inflate(inflater, parent, false)
            )
            ItemType.GENERIC_HEADER -> HotelDetailsViewHolder.GenericHeaderView(
                ViewDetailsGenericHeaderBinding.inflate(inflater, parent, false)
            )
            ItemType.GENERIC_ICON_LINE -> HotelDetailsViewHolder.GenericIconLineView(
                ViewDetailsGenericIconLineBinding.inflate(inflater, parent, false)
            )
            ItemType.GENERIC_LINE -> HotelDetailsViewHolder.GenericLineView(
                ViewDetailsGenericLineBinding.inflate(inflater, parent, false)
            )
            ItemType.GENERIC_SUB_HEADER -> HotelDetailsViewHolder.GenericSubHeaderView(
                ViewDetailsGenericSubHeaderBinding.inflate(inflater, parent, false)
            )
            ItemType.HOTEL_BOOKED -> HotelDetailsViewHolder.HotelBookedView(
                ViewDetailsHotelBookedBinding.inflate(inflater, parent, false)
            )
            // The hotel name row is the only source of categoryClickObservable.
            ItemType.HOTEL_NAME -> HotelDetailsViewHolder.HotelNameView(parent, categoryClickSubject)
            // The map row gets three subjects, one for each tappable part: the address, the map
            // and the street view button.
            ItemType.MAP -> HotelDetailsViewHolder.MapView(
                parent,
                addressClickSubject,
                mapClickSubject,
                streetViewClickSubject
            )
            // Review rows are the only producers of userClickObservable.
            ItemType.REVIEW -> HotelDetailsViewHolder.ReviewView(parent, userClickSubject)
            ItemType.REVIEW_FOOTER -> HotelDetailsViewHolder.ReviewFooterView(
                ViewDetailsReviewFooterBinding.inflate(inflater, parent, false)
            )
            ItemType.REVIEW_HEADER -> HotelDetailsViewHolder.ReviewHeaderView(
                ViewDetailsReviewHeaderBinding.inflate(inflater, parent, false)
            )
            ItemType.WHAT_TO_KNOW_NOW -> HotelDetailsViewHolder.WhatToKnowNowView(
                ViewDetailsWhatToKnowNowBinding.inflate(inflater, parent, false)
            )
        }
    }

    /**
     * Card headers and footers show nothing themselves: they are empty rows that mark where a card
     * starts and ends, and the card decoration draws the card between them.
     */
    private fun spacer(parent: ViewGroup): ViewBinding {
        // A plain View with no content. Its only effect is to take the full width and 8 dp of
        // height.
        val view = View(parent.context).apply {
            // RecyclerView.LayoutParams is used because this view becomes a direct child of the
            // RecyclerView. On a screen with density 2.0, the 8 dp height is 16 px.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                8.dp(parent.resources.displayMetrics)
            )
        }
        // ViewBinding has a single abstract method, getRoot. This lambda therefore makes a binding
        // whose root is the spacer view.
        return ViewBinding { view }
    }
}
