/*
 * Binds each kind of hotel-details list row to its views, with one nested holder class per item
 * type, all sharing the HotelDetailsViewHolder base. Rows with interactive parts receive
 * PublishSubject instances in their constructor. During bind they install listeners that push a
 * value (Unit, an id, a button type, arguments or a profile) into the matching subject, so the
 * list's owner learns of taps by subscribing instead of holding view references. Holders that
 * start image downloads or install listeners override unbind to cancel or detach them, so a
 * recycled view neither shows another row's image nor emits events for a row it no longer
 * displays. Holders given a parent inflate their own binding, and the rest receive a binding built
 * by the caller.
 */
package com.rentadex.android.prod.activity.hotels.details.adapter

import android.view.View
import android.view.ViewGroup

import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBinding

import com.rentadex.android.databinding.ViewDetailsAmenityButtonBinding
import com.rentadex.android.databinding.ViewDetailsAmenityHeaderBinding
import com.rentadex.android.databinding.ViewDetailsBannerBinding
import com.rentadex.android.databinding.ViewDetailsCancellationBinding
import com.rentadex.android.databinding.ViewDetailsCollapsableSubHeaderBinding
import com.rentadex.android.databinding.ViewDetailsComparisonBinding
import com.rentadex.android.databinding.ViewDetailsCustomerPhotosInflatableBinding
import com.rentadex.android.databinding.ViewDetailsCustomerPhotosViewAllBinding
import com.rentadex.android.databinding.ViewDetailsDatePickerBinding
import com.rentadex.android.databinding.ViewDetailsFeesOptionalBinding
import com.rentadex.android.databinding.ViewDetailsFinePrintAdditionalInfoBinding
import com.rentadex.android.databinding.ViewDetailsGenericButtonBinding
import com.rentadex.android.databinding.ViewDetailsGenericHeaderBinding
import com.rentadex.android.databinding.ViewDetailsGenericIconLineBinding
import com.rentadex.android.databinding.ViewDetailsGenericLineBinding
import com.rentadex.android.databinding.ViewDetailsGenericSubHeaderBinding
import com.rentadex.android.databinding.ViewDetailsHotelBookedBinding
import com.rentadex.android.databinding.ViewDetailsHotelNameInflatableBinding
import com.rentadex.android.databinding.ViewDetailsMapInflatableBinding
import com.rentadex.android.databinding.ViewDetailsReviewBinding
import com.rentadex.android.databinding.ViewDetailsReviewFooterBinding
import com.rentadex.android.databinding.ViewDetailsReviewHeaderBinding
import com.rentadex.android.databinding.ViewDetailsWhatToKnowNowBinding
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.AmenityButtonItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.AmenityHeaderItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.BannerItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.CancellationItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.CardFooterItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.CardHeaderItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.CollapsableSubHeaderItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.ComparisonItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.CustomerPhotosItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.CustomerPhotosItem.PhotoWithViewId
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.CustomerPhotosViewAllItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.DatePickerItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.Divider
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.FeesOptional
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.FinePrintAdditionalInfoItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericButtonItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericFooterItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericHeaderItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericIconLineItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericLineItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericSubHeaderItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.HotelBookedItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.HotelNameItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.MapItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.ReviewFooterItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.ReviewHeaderItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.ReviewItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.WhatToKnowNowItem
import com.rentadex.android.prod.base.adapter.BaseViewHolder
import com.rentadex.android.prod.common.photos.FullScreenBookerPhotoActivity
import com.rentadex.android.prod.model.CustomerPublicProfile
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.getInflater
import com.rentadex.android.prod.util.setLabel
import com.rentadex.android.prod.util.animation.CrossFadeTransition

import io.reactivex.subjects.PublishSubject

/**
 * The private constructor means only the nested classes below can extend this type, so the set of
 * row holders is fixed to this file. VB is the binding each holder reads through viewBinding, and
 * Item is the single HotelDetailsItem subtype its bind accepts, so a holder can only be bound to
 * the item kind it was made for. Subclasses that do not override unbind fall back to the unbind
 * that BaseViewHolder provides.
 */
abstract class HotelDetailsViewHolder<VB: ViewBinding, Item: HotelDetailsItem> private constructor(viewBinding: VB): BaseViewHolder<VB, Item>(viewBinding) {

    /**
     * Inflates its own layout with attachToParent false, leaving the parent to attach the view,
     * and forwards each button tap to amenitiesButtonClickSubject as Unit.
     */
    internal class AmenityButtonView(
        parent: ViewGroup,
        val amenitiesButtonClickSubject: PublishSubject<Unit>
    ): HotelDetailsViewHolder<ViewDetailsAmenityButtonBinding, AmenityButtonItem>(
        ViewDetailsAmenityButtonBinding.inflate(parent.getInflater(), parent, false)
    ) {

        override fun bind(item: AmenityButtonItem) {
            viewBinding.button.setLabel(item.title)
            // Setting a listener replaces the previous one, so at most one is attached. The event
            // carries no item data, so subscribers only learn that the button was tapped.
            viewBinding.button.setOnClickListener { amenitiesButtonClickSubject.onNext(Unit) }
        }

        /**
         * Detaches the listener so a recycled view cannot emit after it stops showing this row.
         */
        override fun unbind() {
            viewBinding.button.setOnClickListener(null)
        }
    }

    internal class AmenityHeaderView(
        binding: ViewDetailsAmenityHeaderBinding
    ): HotelDetailsViewHolder<ViewDetailsAmenityHeaderBinding, AmenityHeaderItem>(binding) {

        override fun bind(item: AmenityHeaderItem) {
            // beginDelayedTransition must run before the visibility changes below. It records the
            // current state of the targeted views and animates toward the state after those
            // changes, so calling it afterwards would produce no cross-fade. Only the two titles
            // are targets, so other children of the root change without animation.
            TransitionManager.beginDelayedTransition(
                viewBinding.root,
                CrossFadeTransition().apply {
                    addTarget(viewBinding.allAmenitiesTitle)
                    addTarget(viewBinding.popularAmenitiesTitle)
                }
            )
            // INVISIBLE rather than GONE keeps both titles in the layout, so exactly one is
            // visible and swapping them does not shift the row. For example, useAllAmenitiesTitle
            // true shows allAmenitiesTitle and hides popularAmenitiesTitle, and false does the
            // reverse.
            viewBinding.allAmenitiesTitle.visibility = if (item.useAllAmenitiesTitle) View.VISIBLE else View.INVISIBLE
            viewBinding.popularAmenitiesTitle.visibility = if (item.useAllAmenitiesTitle) View.INVISIBLE else View.VISIBLE
        }
    }

    internal class BannerView(
            binding: ViewDetailsBannerBinding
    ): HotelDetailsViewHolder<ViewDetailsBannerBinding, BannerItem>(binding) {

        override fun bind(item: BannerItem) {
            // The download is started on every bind, and each rebind issues a new request for the
            // current item's URL.
            val pickBuilder = ImageUtils.downloadEfficientBitmap(context, item.iconUrl)
            pickBuilder.into(viewBinding.icon)
            viewBinding.text.setLabel(item.description)
        }

        /**
         * Cancels the icon download so a late result does not land in the view after it is reused
         * for another row.
         */
        override fun unbind() {
            ImageUtils.cancelDownloadBitmap(viewBinding.icon)
        }
    }


    /**
     * Sets the title and description and forwards taps on its button to
     * cancellationInfoClickSubject as Unit. unbind detaches that listener again.
     */
    internal class CancellationView(
        parent: ViewGroup,
        val cancellationInfoClickSubject: PublishSubject<Unit>
    ): HotelDetailsViewHolder<ViewDetailsCancellationBinding, CancellationItem>(
        ViewDetailsCancellationBinding.inflate(parent.getInflater(), parent, false)
    ) {

        override fun bind(item: CancellationItem) {
            viewBinding.title.setLabel(item.title)
            viewBinding.description.setLabel(item.description)
            viewBinding.button.setOnClickListener {
                cancellationInfoClickSubject.onNext(Unit)
            }
        }

        override fun unbind() {
            viewBinding.button.setOnClickListener(null)
        }
    }

    /**
     * Static row with nothing to bind. The binding is typed as plain ViewBinding, so the caller
     * can supply any layout.
     */
    internal class CardFooterView(
        binding: ViewBinding
    ): HotelDetailsViewHolder<ViewBinding, CardFooterItem>(binding) {

        override fun bind(item: CardFooterItem) {
        }
    }

    /**
     * Like the card footer, a static row whose bind does nothing. Its layout comes entirely from
     * the binding the caller passes in.
     */
    internal class CardHeaderView(
        binding: ViewBinding
    ): HotelDetailsViewHolder<ViewBinding, CardHeaderItem>(binding) {

        override fun bind(item: CardHeaderItem) {
        }
    }

    /**
     * Toggle row whose image rotation shows the collapsed state and whose rotate callback reports
     * the row's id to collapsableItemStateChangedSubject.
     */
    internal class CollapsableSubHeader(
        parent: ViewGroup,
        val collapsableItemStateChangedSubject: PublishSubject<String>
    ): HotelDetailsViewHolder<ViewDetailsCollapsableSubHeaderBinding, CollapsableSubHeaderItem>(
        ViewDetailsCollapsableSubHeaderBinding.inflate(parent.getInflater(), parent, false)
    ) {

        override fun bind(item: CollapsableSubHeaderItem) {
            viewBinding.subTitle.setLabel(item.subTitle)
            viewBinding.collapseToggleImage.also {
                // Collapsed shows the image at 0 degrees and expanded at 180. The rotation is set
                // on every bind, so a recycled view always matches the bound item.
                it.imageView.rotation = if (item.collapsed) 0.0f else 180.0f
                // The callback captures this bind's item, so the emitted id belongs to the row
                // most recently bound. This holder has no unbind override, so the callback is only
                // replaced by the next bind.
                it.onRotateListener = {
                    collapsableItemStateChangedSubject.onNext(item.id)
                }
            }
        }
    }

    internal class ComparisonView(
            binding: ViewDetailsComparisonBinding
    ): HotelDetailsViewHolder<ViewDetailsComparisonBinding, ComparisonItem>(binding) {

        override fun bind(item: ComparisonItem) {
            viewBinding.otaLabel.setLabel(item.competitorName)
            viewBinding.otaPrice.setLabel(item.competitorPrice)
            viewBinding.htPrice.setLabel(item.htPrice)
            viewBinding.footer.setLabel(item.footer)
            viewBinding.discountDescription.setLabel(item.discountDescription)
            // setGuidelinePercent takes a fraction of the parent's size, so htPricePercent is
            // expected between 0 and 1. For example, 0.6 places the guideline 60 percent of the
            // way along the parent, and views constrained to it move with it.
            viewBinding.htPriceBarGuideline.setGuidelinePercent(item.htPricePercent)
        }
    }

    /**
     * Shows up to three customer photos. photo1 is always read, while photo2 and photo3 are
     * optional. Taps are forwarded as PhotoWithViewId.
     */
    internal class CustomerPhotosView(
        parent: ViewGroup,
        val customerPhotoClickSubject: PublishSubject<PhotoWithViewId>
    ): HotelDetailsViewHolder<ViewDetailsCustomerPhotosInflatableBinding, CustomerPhotosItem>(
        ViewDetailsCustomerPhotosInflatableBinding.inflate(parent.getInflater(), parent, false)
    ) {

        override fun bind(item: CustomerPhotosItem) {
            viewBinding.rootView.apply {
                val rootContext = context
                // Absent photos are made INVISIBLE rather than GONE, so each slot keeps its place
                // and the visible images keep their size and position.
                viewBinding.image2.visibility = if (item.photo2 == null) View.INVISIBLE else View.VISIBLE
                viewBinding.image3.visibility = if (item.photo3 != null) View.VISIBLE else View.INVISIBLE

                viewBinding.image1.apply {
                    // The tag pairs the photo's position and URL with this ImageView's id. It is
                    // the same PhotoWithViewId type that the root view's photo click listener
                    // passes on.
                    val drawTag = PhotoWithViewId(item.photo1.position, this.id, item.photo1.url)
                    tag = drawTag
                    item.photo1.let { nextPhoto ->
                        doOnLayout {
                            FullScreenBookerPhotoActivity.bookerPhotoRequestor(
                                rootContext, nextPhoto.url, width, height, false, "crop"
                            ).placeholder(ImageUtils.getPlaceHolder(rootContext))
                                .into(this, null)
                        }
                    }
                }

                viewBinding.image2.apply {
                    // For a missing photo the tag becomes null, so a recycled view does not keep
                    // the previous row's tag.
                    tag = item.photo2?.let {
                        PhotoWithViewId(it.position, id, it.url)
                    }

                    // The let block returns the result of doOnLayout, which is Unit and never
                    // null, so the elvis branch runs only when photo2 is null. It then cancels any
                    // download still aimed at this view from an earlier bind.
                    item.photo2?.let { nextPhoto ->
                        doOnLayout {
                            FullScreenBookerPhotoActivity.bookerPhotoRequestor(
                                rootContext, nextPhoto.url, width, height, false, "crop"
                            ).placeholder(ImageUtils.getPlaceHolder(rootContext))
                                .into(this, null)
                        }
                    } ?: ImageUtils.cancelDownloadBitmap(viewBinding.image2)
                }

                viewBinding.image3.apply {
                    tag = item.photo3?.let {
                        PhotoWithViewId(it.position, id, it.url)
                    }

                    // Same scheme as image2: a present photo is requested at the view's laid-out
                    // size, and a missing one cancels any earlier request for this slot.
                    item.photo3?.let { nextPhoto ->
                        doOnLayout {
                            FullScreenBookerPhotoActivity.bookerPhotoRequestor(
                                rootContext, nextPhoto.url, width, height, false, "crop"
                            ).placeholder(ImageUtils.getPlaceHolder(rootContext))
                                .into(this, null)
                        }
                    } ?: ImageUtils.cancelDownloadBitmap(viewBinding.image3)
                }

                // Each present photo is passed to prepareFullScreenPhoto with the same URL used
                // for its thumbnail. photo1 needs no null check because it is accessed without a
                // safe call.
                FullScreenBookerPhotoActivity.prepareFullScreenPhoto(context, item.photo1.url, false)
                item.photo2?.let { FullScreenBookerPhotoActivity.prepareFullScreenPhoto(context, it.url, false) }
                item.photo3?.let { FullScreenBookerPhotoActivity.prepareFullScreenPhoto(context, it.url, false) }

                // Forwards the PhotoWithViewId reported by the root view, unchanged, to
                // customerPhotoClickSubject.
                setOnPhotoClickListener { photoWithViewId ->
                    customerPhotoClickSubject.onNext(photoWithViewId)
                }
            }
        }

        /**
         * Cancels downloads for all three slots, whether or not they were filled, and removes the
         * photo click listener from the root view.
         */
        override fun unbind() {
            viewBinding.rootView.apply {
                ImageUtils.cancelDownloadBitmap(viewBinding.image1)
                ImageUtils.cancelDownloadBitmap(viewBinding.image2)
                ImageUtils.cancelDownloadBitmap(viewBinding.image3)
                setOnPhotoClickListener(null)
            }
        }
    }

    /**
     * Binds no item data. It only forwards taps on the more view as Unit, and unbind detaches that
     * listener.
     */
    internal class CustomerPhotosViewAllView(
            parent: ViewGroup,
            val customerPhotosClickSubject: PublishSubject<Unit>
    ): HotelDetailsViewHolder<ViewDetailsCustomerPhotosViewAllBinding, CustomerPhotosViewAllItem>(
            ViewDetailsCustomerPhotosViewAllBinding.inflate(parent.getInflater(), parent, false)
    ) {

        override fun bind(item: CustomerPhotosViewAllItem) {
            viewBinding.more.setOnClickListener { customerPhotosClickSubject.onNext(Unit) }
        }

        override fun unbind() {
            viewBinding.more.setOnClickListener(null)
        }
    }

    internal class DatePickerView(
            parent: ViewGroup,
            val datePickerClickSubject: PublishSubject<Unit>
    ): HotelDetailsViewHolder<ViewDetailsDatePickerBinding, DatePickerItem>(
            ViewDetailsDatePickerBinding.inflate(parent.getInflater(), parent, false)
    ) {

        override fun bind(item: DatePickerItem) {
            viewBinding.apply {
                // GONE removes the icon from the layout entirely, so it takes no space when
                // showIcon is false.
                icon.visibility = if (item.showIcon) View.VISIBLE else View.GONE
                checkInDate.setLabel(item.checkIn)
                checkOutDate.setLabel(item.checkOut)
                // The whole background is the tap target. It emits Unit, so no dates travel with
                // the event.
                background.setOnClickListener { datePickerClickSubject.onNext(Unit) }
            }
        }

        override fun unbind() {
            viewBinding.background.setOnClickListener(null)
        }
    }

    /**
     * Divider row with no data. bind does nothing, and the view is exactly the binding the caller
     * passes in.
     */
    internal class DividerView(
        binding: ViewBinding
    ): HotelDetailsViewHolder<ViewBinding, Divider>(binding) {

        override fun bind(item: Divider) {
        }
    }


    internal class FeesOptionalView(
        parent: ViewGroup,
        val feesOptionalClickSubject: PublishSubject<FeesOptional.Arguments>
    ): HotelDetailsViewHolder<ViewDetailsFeesOptionalBinding, FeesOptional>(
        ViewDetailsFeesOptionalBinding.inflate(parent.getInflater(), parent, false)
    ) {

        override fun bind(item: FeesOptional) {
            viewBinding.link.setLabel(item.link)
            viewBinding.link.setOnClickListener {
                // item.arguments is captured when bind runs, so a tap sends the arguments of the
                // row that was bound to this view.
                feesOptionalClickSubject.onNext(item.arguments)
            }
        }

        override fun unbind() {
            viewBinding.link.setOnClickListener(null)
        }
    }

    internal class FinePrintAdditionalInfoView(
            parent: ViewGroup,
            val additionalFinePrintClickSubject: PublishSubject<Unit>
    ): HotelDetailsViewHolder<ViewDetailsFinePrintAdditionalInfoBinding, FinePrintAdditionalInfoItem>(
            ViewDetailsFinePrintAdditionalInfoBinding.inflate(parent.getInflater(), parent, false)
    ) {

        override fun bind(item: FinePrintAdditionalInfoItem) {
            // The button emits Unit and carries no item data. unbind below clears the listener.
            viewBinding.additionalInfoButton.setOnClickListener { additionalFinePrintClickSubject.onNext(Unit) }
        }

        override fun unbind() {
            viewBinding.additionalInfoButton.setOnClickListener(null)
        }
    }

    internal class GenericButtonView(
        parent: ViewGroup,
        val genericButtonClickSubject: PublishSubject<GenericButtonItem.Type>
    ): HotelDetailsViewHolder<ViewDetailsGenericButtonBinding, GenericButtonItem>(
        ViewDetailsGenericButtonBinding.inflate(parent.getInflater(), parent, false)
    ) {

        override fun bind(item: GenericButtonItem) {
            viewBinding.apply {
                text.setLabel(item.type.label)
                icon.setImageResource(item.type.drawableRes)
                // The emitted value is the same type that supplied the label and icon, so
                // subscribers can tell which kind of generic button was tapped.
                rootView.setOnClickListener { genericButtonClickSubject.onNext(item.type) }
            }
        }

        override fun unbind() {
            viewBinding.rootView.setOnClickListener(null)
        }
    }

    /**
     * Another static row with an empty bind, accepting any ViewBinding from the caller.
     */
    internal class GenericFooterView(
        binding: ViewBinding
    ): HotelDetailsViewHolder<ViewBinding, GenericFooterItem>(binding) {

        override fun bind(item: GenericFooterItem) {
        }
    }

    internal class GenericHeaderView(
        binding: ViewDetailsGenericHeaderBinding
    ): HotelDetailsViewHolder<ViewDetailsGenericHeaderBinding, GenericHeaderItem>(binding) {

        override fun bind(item: GenericHeaderItem) {
            viewBinding.title.setLabel(item.title)
        }
    }

    internal class GenericIconLineView(
            binding: ViewDetailsGenericIconLineBinding
    ): HotelDetailsViewHolder<ViewDetailsGenericIconLineBinding, GenericIconLineItem>(binding) {

        override fun bind(item: GenericIconLineItem) {
            // Same pattern as the banner: the icon is downloaded from iconUrl on each bind and
            // cancelled in unbind.
            val pickBuilder = ImageUtils.downloadEfficientBitmap(context, item.iconUrl)
            pickBuilder.into(viewBinding.icon)
            viewBinding.text.setLabel(item.description)
        }

        override fun unbind() {
            ImageUtils.cancelDownloadBitmap(viewBinding.icon)
        }
    }

    internal class GenericLineView(
        binding: ViewDetailsGenericLineBinding
    ): HotelDetailsViewHolder<ViewDetailsGenericLineBinding, GenericLineItem>(binding) {

        override fun bind(item: GenericLineItem) {
            viewBinding.text.setLabel(item.text)
        }
    }

    internal class GenericSubHeaderView(
        binding: ViewDetailsGenericSubHeaderBinding
    ): HotelDetailsViewHolder<ViewDetailsGenericSubHeaderBinding, GenericSubHeaderItem>(binding) {

        override fun bind(item: GenericSubHeaderItem) {
            viewBinding.subTitle.setLabel(item.subTitle)
        }
    }

    internal class HotelBookedView(
            binding: ViewDetailsHotelBookedBinding
    ): HotelDetailsViewHolder<ViewDetailsHotelBookedBinding, HotelBookedItem>(binding) {

        override fun bind(item: HotelBookedItem) {
            viewBinding.apply {
                title.setLabel(item.title)
                subtitle.setLabel(item.subtitle)
                hotelName.setLabel(item.hotelName)
                date.setLabel(item.date)
            }
        }
    }

    internal class HotelNameView(
            parent: ViewGroup,
            val categoryClickSubject: PublishSubject<Unit>
    ): HotelDetailsViewHolder<ViewDetailsHotelNameInflatableBinding, HotelNameItem>(
            ViewDetailsHotelNameInflatableBinding.inflate(parent.getInflater(), parent, false)
    ) {

        override fun bind(item: HotelNameItem) {
            viewBinding.rootView.apply {
                viewBinding.hotelName.setLabel(item.hotelName)

                // The badge background is always set. Its content description is built from
                // resources only when badgeContentDesc is present, and is otherwise set to null,
                // which clears any description left from an earlier bind.
                item.badgeBackgroundRes.also {
                    viewBinding.categoryBadge.setBackgroundResource(it)
                    viewBinding.categoryBadge.contentDescription =
                        item.badgeContentDesc?.invoke(viewBinding.categoryBadge.resources)
                }

                // A present cancellation badge gets its colours, text and VISIBLE state. A null
                // one is made GONE, so it takes no space and a recycled view does not show the
                // previous row's badge.
                item.cancellationBadge?.also { badgeState ->
                    viewBinding.cancellationBadge.apply {
                        setBackgroundColor(badgeState.backgroundColor)
                        setTextColor(badgeState.textColor)
                        setLabel(badgeState.text)
                        visibility = View.VISIBLE
                    }
                } ?: kotlin.run {
                    viewBinding.cancellationBadge.visibility = View.GONE
                }

                // Unlike the cancellation badge, a missing rating uses INVISIBLE, so the thumb and
                // rating keep their space and the row's layout stays the same with or without a
                // rating.
                item.ratingDetails?.also {
                    viewBinding.hotelRating.setLabel(it)
                    viewBinding.thumbsUp.visibility = View.VISIBLE
                    viewBinding.hotelRating.visibility = View.VISIBLE
                } ?: kotlin.run {
                    viewBinding.thumbsUp.visibility = View.INVISIBLE
                    viewBinding.hotelRating.visibility = View.INVISIBLE
                }

                // The category badge emits Unit on tap. unbind below detaches this listener.
                viewBinding.categoryBadge.setOnClickListener { categoryClickSubject.onNext(Unit) }
            }
        }

        override fun unbind() {
            viewBinding.rootView.viewBinding.categoryBadge.setOnClickListener(null)
        }
    }

    internal class MapView(
            parent: ViewGroup,
            val addressClickSubject: PublishSubject<Unit>,
            val mapClickSubject: PublishSubject<Unit>,
            val streetViewClickSubject: PublishSubject<Unit>
    ): HotelDetailsViewHolder<ViewDetailsMapInflatableBinding, MapItem>(
            ViewDetailsMapInflatableBinding.inflate(parent.getInflater(), parent, false)
    ) {

        override fun bind(item: MapItem) {
            viewBinding.rootView.apply {
                // The item is handed to the root view before setupMapData is called further down,
                // and setupMapData takes no arguments.
                storedItem = item

                viewBinding.contentContainer.apply {
                    // The map is sized relative to the content container once it has been laid out
                    doOnLayout {
                        // Example: a content container laid out 200 px tall gives a map 450 px
                        // tall. toInt truncates, so 201 px gives 452.25, which becomes 452.
                        val mapHeight = (height * 2.25f).toInt()
                        viewBinding.map.updateLayoutParams {
                            height = mapHeight
                        }
                    }
                }

                viewBinding.addressLineOne.setLabel(item.addressLineOne)
                viewBinding.addressLineTwo.setLabel(item.addressLineTwo)
                viewBinding.hotelDistance.setLabel(item.distance)
                // Called after the address and distance labels are set and before the click
                // callbacks are installed.
                setupMapData()
                viewBinding.addressTouchTarget.setOnClickListener {
                    addressClickSubject.onNext(Unit)
                }

                // Map taps arrive through the root view's onMapClickListener rather than a view
                // click listener. unbind clears this callback by setting it to null.
                onMapClickListener = {
                    mapClickSubject.onNext(Unit)
                }

                viewBinding.streetView.setOnClickListener {
                    streetViewClickSubject.onNext(Unit)
                }
            }
        }

        override fun unbind() {
            viewBinding.rootView.apply {
                viewBinding.addressTouchTarget.setOnClickListener(null)
                onMapClickListener = null
                viewBinding.streetView.setOnClickListener(null)
                // The three listeners are cleared first, and dismount is called on the root view
                // as the last step of unbinding.
                dismount()
            }
        }
    }

    internal class ReviewFooterView(
        binding: ViewDetailsReviewFooterBinding
    ): HotelDetailsViewHolder<ViewDetailsReviewFooterBinding, ReviewFooterItem>(binding) {

        override fun bind(item: ReviewFooterItem) {
            viewBinding.disclamer.setLabel(item.disclaimer)
        }
    }

    internal class ReviewHeaderView(
        binding: ViewDetailsReviewHeaderBinding
    ): HotelDetailsViewHolder<ViewDetailsReviewHeaderBinding, ReviewHeaderItem>(binding) {

        override fun bind(item: ReviewHeaderItem) {
            viewBinding.apply {
                title.setLabel(item.title)
                summary.setLabel(item.summary)
            }
        }
    }

    internal class ReviewView(
            parent: ViewGroup,
            val userClickSubject: PublishSubject<CustomerPublicProfile>
    ): HotelDetailsViewHolder<ViewDetailsReviewBinding, ReviewItem>(
            ViewDetailsReviewBinding.inflate(parent.getInflater(), parent, false)
    ) {

        override fun bind(item: ReviewItem) {
            viewBinding.apply {
                avatar.setLabel(item.customerInitials)
                reviewerName.setLabel(item.customerName)
                perksLevel.setLabel(item.perksLevel)
                comment.setLabel(item.comment)
                date.setLabel(item.reviewDate)

                // thumbContentDesc is a function of Resources, evaluated at bind time against this
                // view's resources.
                val thumbDescription = item.thumbContentDesc.invoke(context.resources)
                thumb.apply {
                    contentDescription = thumbDescription
                    setImageResource(item.thumbRes)
                }

                // The attribution is shown only for translated reviews and is GONE otherwise,
                // taking no space.
                googleAttribution.visibility = if (item.isTranslated) View.VISIBLE else View.GONE
                // Emits the profile argument captured from this bind's item. unbind below detaches
                // the listener.
                userTouchTarget.setOnClickListener { userClickSubject.onNext(item.userProfileArgument) }
            }
        }

        override fun unbind() {
            viewBinding.userTouchTarget.setOnClickListener(null)
        }
    }

    internal class WhatToKnowNowView(
        binding: ViewDetailsWhatToKnowNowBinding
    ): HotelDetailsViewHolder<ViewDetailsWhatToKnowNowBinding, WhatToKnowNowItem>(binding) {

        override fun bind(item: WhatToKnowNowItem) {
            viewBinding.apply {
                title.setLabel(item.title)
                label.setLabel(item.label)
                val resourceUrl = item.secondLabelIcon
                secondLabel.apply {
                    setLabel(item.secondLabel)
                    // setLabel is called even when secondLabel is null. The visibility line then
                    // hides the view with GONE in that case.
                    visibility = if (item.secondLabel != null) View.VISIBLE else View.GONE
                }

                secondLabelIcon.also {
                    // A null resourceUrl hides the icon with GONE. The download below is still
                    // requested with that value, and unbind cancels whatever request was made.
                    it.visibility = if (resourceUrl == null) View.GONE else View.VISIBLE
                    val pickBuilder = ImageUtils.downloadEfficientBitmap(context, resourceUrl)
                    pickBuilder.into(viewBinding.secondLabelIcon)
                }
            }
        }

        override fun unbind() {
            ImageUtils.cancelDownloadBitmap(viewBinding.secondLabelIcon)
        }
    }
}
