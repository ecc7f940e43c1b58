/*
 * Binds one hotel room card in a RecyclerView: the room image, amenities, category and favourite
 * badges, prices, location and rating, the sold-out or unavailable overlay, and an animated deal
 * badge. The room image cannot be requested until the image view has a measured size, so
 * bindHotelRoomImage only stores the URL until then and the pre-draw listener set up in init makes
 * the request. Separators between neighbouring texts are shown only when both neighbours are
 * visible, and each bind method checks the other view's current visibility. When the price is
 * reduced, bindPromoBadge waits for the next pre-draw, builds a chained badge and price animation
 * and keeps it in discountBadgeAnimatorSet and promoBadgePreDrawObservable, so that the next bind
 * can cancel it first. Picasso requests are tagged with this holder, so cancelTag in
 * bindHotelRoomImage cancels both the room image and the badge icon requests.
 */
package com.rentadex.android.prod.hotel_room.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.text.style.TextAppearanceSpan
import android.util.Property
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.LocalizationUtils
import com.rentadex.android.prod.util.animation.AnimatorSetPlayer
import com.rentadex.android.databinding.HotelRoomItemBinding
import com.rentadex.android.databinding.RoomAmenityItemLayoutBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.hotel_room.model.HotelRoomDealBadge
import com.rentadex.android.prod.hotel_room.model.HotelRoomFavoriteState
import com.rentadex.android.prod.hotel_room.model.HotelRoomMetadata
import com.rentadex.android.prod.hotel_room.model.HotelRoomState
import com.rentadex.android.prod.model.SearchControlOptions
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.Utilities
import com.jakewharton.rxbinding3.view.preDraws
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target

import io.reactivex.observers.DisposableObserver

import java.util.HashMap
import java.util.Locale

/**
 * This view holder represents a room option in the room selection list for a hotel.
 */
class HotelRoomViewHolder(val viewBinding: HotelRoomItemBinding) :

    RecyclerView.ViewHolder(viewBinding.rootView) {

    /**
     * Latest URL passed to bindHotelRoomImage, kept so the init pre-draw listener can request it
     * once the image size is known.
     */
    var hotelImageUrl: String? = null
    /**
     * Measured size of the room image in pixels; zero in either value means not yet measured, and
     * bindHotelRoomImage then defers the request.
     */
    var primaryImageViewWidth = 0
    var primaryImageViewHeight = 0
    /**
     * Set from outside; the badge animation plays only if the computed price position is not
     * greater than this value, so while it stays 0 any positive position skips the animation.
     */
    var recyclerViewHeight: Int = 0
    /**
     * Observer waiting for the badge's next pre-draw; disposed at the start of every
     * bindPromoBadge call so an older bind cannot start an animation.
     */
    var promoBadgePreDrawObservable: DisposableObserver<*>? = null
    /**
     * Told the room id when a deal badge animation starts.
     */
    var listener: HotelRoomViewListener? = null
    /**
     * Badge animation that is built or running; null when there is none, and reset to null when it
     * ends.
     */
    var discountBadgeAnimatorSet: AnimatorSet? = null

    /**
     * Lets ObjectAnimator.ofInt fade the badge icon, which bindPromoBadge sets as compound
     * drawable 0, the left one.
     */
    val promoBadgeIconAlphaProperty: Property<TextView, Int> = object : Property<TextView, Int>(
        Int::class.javaPrimitiveType!!, "iconAlpha"
    ) {

        // Returns 0 when the view or its left drawable is missing, so an animation started before
        // the icon loads begins from 0.
        override fun get(textView: TextView?): Int {
            var alpha = 0
            if (textView != null) {
                val icon = textView.compoundDrawables
                if (icon != null) {
                    val drawable = icon[0]
                    if (drawable != null) {
                        alpha = drawable.alpha
                    }
                }
            }
            return alpha
        }

        // Does nothing when the alpha is null or no left drawable is set yet; the icon alpha is
        // changed in place on the drawable.
        override fun set(textView: TextView?, alpha: Int?) {
            var icon: Drawable? = null
            if (alpha != null) {
                if (textView != null && textView.compoundDrawables != null) {
                    icon = textView.compoundDrawables[0]
                }
                if (icon != null) {
                    icon.alpha = alpha
                }
            }
        }
    }

    /**
     * Fades the badge text by rewriting only the alpha channel of the current text colour and
     * keeping its red, green and blue.
     */
    val promoBadgeTextAlphaProperty: Property<TextView, Int> = object : Property<TextView, Int>(
        Int::class.javaPrimitiveType!!, "textAlpha"
    ) {

        override fun get(textView: TextView?): Int? {
            // Returns null when there is no view, although the property is declared for Int
            // values.
            return if (textView != null) Color.alpha(textView.currentTextColor) else null
        }

        // Example: a current colour of 0xFF336699 with textAlpha 128 becomes 0x80336699.
        override fun set(textView: TextView?, textAlpha: Int?) {
            if (textAlpha != null) {
                if (textView != null) {
                    textView.setTextColor(
                        Color.argb(
                            textAlpha, Color.red(textView.currentTextColor), Color.green(
                                textView.currentTextColor
                            ), Color.blue(textView.currentTextColor)
                        )
                    )
                }
            }
        }
    }

    /**
     * The listener below runs once, on the first pre-draw after the holder is created, and reads
     * the image size from there.
     */
    init {
        // The view needs to be measured in order to determine the image dimensions to fetch.
        if (primaryImageViewWidth == 0 || primaryImageViewHeight == 0) {
            viewBinding.hotelRoomItemImage.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val image: ImageView = viewBinding.hotelRoomItemImage
                    // Removed before anything else so later pre-draws do not request the image
                    // again.
                    image.viewTreeObserver.removeOnPreDrawListener(this)
                    primaryImageViewWidth = image.measuredWidth
                    primaryImageViewHeight = image.measuredHeight
                    // Requests whatever URL was bound before the first draw, which may still be
                    // null, always with darkenImage false.
                    makeHotelImageRequest(hotelImageUrl, false)
                    // Returning true lets the current draw pass go ahead.
                    return true
                }
            })
        }
    }

    /**
     * Rebuilds the amenity rows from scratch on each bind, one inflated row per amenity, in list
     * order.
     */
    fun bindAmenities(hotelRoomAmenities: List<SearchControlOptions.Amenity>?) {
        val viewBinding: HotelRoomItemBinding = viewBinding
        // Cleared first so a recycled holder does not keep the rows of the room it showed before.
        viewBinding.hotelRoomItemAmenitiesContainer.removeAllViews()
        if (hotelRoomAmenities != null) {
            for (amenity in hotelRoomAmenities) {
                val amenityItemBinding =
                    RoomAmenityItemLayoutBinding.inflate(
                        LayoutInflater.from(itemView.context),
                        viewBinding.hotelRoomItemAmenitiesContainer,
                        false
                    )
                // Icon choice order: a non-zero resource id wins, then a non-empty URL loaded by
                // Picasso, otherwise the icon is hidden and only the label shows.
                if (amenity.iconResource != 0) {
                    amenityItemBinding.amenityIcon.visibility = View.VISIBLE
                    amenityItemBinding.amenityIcon.setImageResource(amenity.iconResource)
                } else if (Utilities.isEmpty(amenity.iconUrl)) {
                    amenityItemBinding.amenityIcon.visibility = View.GONE
                } else {
                    amenityItemBinding.amenityIcon.visibility = View.VISIBLE
                    Picasso.with(amenityItemBinding.rootView.context).load(amenity.iconUrl)
                        .into(amenityItemBinding.amenityIcon)
                }
                amenityItemBinding.amenityLabel.text = amenity.label
                viewBinding.hotelRoomItemAmenitiesContainer.addView(amenityItemBinding.rootView)
            }
        }
        // A null or empty list hides the whole amenities card, not just the row container.
        val hide = hotelRoomAmenities == null || hotelRoomAmenities.isEmpty()
        viewBinding.hotelRoomItemCardAmenities.visibility = (if (hide) View.GONE else View.VISIBLE)
    }

    /**
     * Sets the category badge drawable and its content description; only the drawable choice
     * depends on useDefaultResources.
     */
    fun bindCategoryBadge(categoryContentDescription: String, drawableRes: Int, useDefaultResources: Boolean) {
        val resources: Resources
        // When useDefaultResources is false, the drawable comes from US-locale Resources, so
        // locale-specific variants of drawableRes are not used.
        resources = if (!useDefaultResources) {
            // Load the drawable from the US-locale resources.
            LocalizationUtils.getLocalizedResources(itemView.context, Locale.US)
        } else {
            itemView.context.resources
        }
        val viewBinding: HotelRoomItemBinding = viewBinding
        viewBinding.hotelRoomItemBadge.setImageDrawable(
            resources.getDrawable(
                drawableRes,
                itemView.context.theme
            )
        )
        viewBinding.hotelRoomItemBadge.contentDescription = categoryContentDescription
    }

    /**
     * Sets badge text alpha and left icon alpha directly; called with (0, 0) to hide the content
     * before the animation and with full icon alpha when the fade-in ends or is cancelled.
     */
    fun bindDealBadgeContentVisibility(textAlpha: Int, iconAlpha: Int) {
        val promoBadge: TextView = viewBinding.hotelRoomItemPromoBadge
        promoBadge.setTextColor(
            Color.argb(
                textAlpha, Color.red(promoBadge.currentTextColor),
                Color.green(promoBadge.currentTextColor),
                Color.blue(promoBadge.currentTextColor)
            )
        )
        val icon = promoBadge.compoundDrawables[0]
        // Skipped when no left icon has been set yet.
        icon?.alpha = iconAlpha
    }

    /**
     * Only the Favorite object counts as favourite (identity check); every other state shows the
     * not-favourite description and an unselected badge.
     */
    fun bindFavorite(favoriteState: HotelRoomFavoriteState) {
        val favorite = HotelRoomFavoriteState.Favorite === favoriteState
        viewBinding.hotelRoomItemFavoriteBadge.contentDescription = itemView.resources.getString(
            if (favorite)
                R.string.hotel_room_card_favorite_icon_favorite_content_description
            else
                R.string.hotel_room_card_favorite_icon_not_favorite_content_description
        )
        viewBinding.hotelRoomItemFavoriteBadge.isSelected = (favorite)
    }

    /**
     * Shows the full price struck through inside a localized string; a null or empty price hides
     * the price and the price and metadata separator.
     */
    fun bindFullPrice(fullPrice: String?) {
        val priceStrikeThrough: TextView = viewBinding.hotelRoomItemRegularPrice
        if (TextUtils.isEmpty(fullPrice)) {
            priceStrikeThrough.visibility = View.GONE
            viewBinding.hotelRoomItemSeparatorPriceMetaData.visibility = View.GONE
            return
        }
        val strikeThroughText = itemView.context.getString(
            R.string.hotel_list_item_strikethrough,
            fullPrice
        )
        // Only the price part of the formatted string gets the span; for example, if the string
        // were "was 120" with price "120", the index is 4 and the span covers 4 to 7.
        val priceIndex = strikeThroughText.indexOf(fullPrice!!)
        val strikethroughSpan = StrikethroughSpan()
        val priceSpannable = SpannableString.valueOf(strikeThroughText)
        priceSpannable.setSpan(
            strikethroughSpan,
            priceIndex,
            priceIndex + fullPrice.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        priceStrikeThrough.text = priceSpannable
        priceStrikeThrough.visibility = View.VISIBLE
        val separatorPriceMetaData: View = viewBinding.hotelRoomItemSeparatorPriceMetaData
        val priceMetadata: TextView = viewBinding.hotelRoomItemPriceMetadata
        // The separator shows only when the price metadata text is visible too.
        separatorPriceMetaData.visibility =
            if (priceMetadata.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    /**
     * Starts loading the room image for this bind, or defers it until the view is measured.
     */
    fun bindHotelRoomImage(imageUrl: String?, darkenImage: Boolean) {
        // Cancel any request still running for this view holder before binding the new image.
        val context: Context = itemView.context
        // This tag also covers the deal badge icon request, so that request is cancelled here as
        // well.
        Picasso.with(context).cancelTag(this)
        val image: ImageView = viewBinding.hotelRoomItemImage
        // Hidden with a placeholder until makeHotelImageRequest makes the view visible again.
        image.visibility = View.INVISIBLE
        image.setImageDrawable(ImageUtils.getPlaceHolder(context))
        hotelImageUrl = imageUrl
        // Without a measured size the request is left to the init pre-draw listener, which reads
        // hotelImageUrl; the darkenImage value is not stored for that later request.
        if (primaryImageViewWidth != 0 && primaryImageViewHeight != 0) {
            makeHotelImageRequest(imageUrl, darkenImage)
        }
    }

    /**
     * Null metadata hides the location and its separator; otherwise the text and a start icon are
     * set.
     */
    fun bindLocation(roomLocationMetadata: HotelRoomMetadata?) {
        val viewBinding: HotelRoomItemBinding = viewBinding
        if (roomLocationMetadata == null) {
            viewBinding.hotelRoomItemLocation.visibility = View.GONE
            viewBinding.hotelRoomItemSeparatorLocation.visibility = View.GONE
            return
        }
        val text: TextView = viewBinding.hotelRoomItemLocation
        text.text = roomLocationMetadata.text
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(roomLocationMetadata.iconResId, 0, 0, 0)
        text.visibility = View.VISIBLE
        val separatorLocation: View = viewBinding.hotelRoomItemSeparatorLocation
        val rating: TextView = viewBinding.hotelRoomItemRating
        // The separator shows only when the rating is visible too; bindRating applies the same
        // rule from the other side, so the result does not depend on call order.
        separatorLocation.visibility = if (rating.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    /**
     * Empty or null text hides the metadata and the price separator; non-empty text is shown in
     * capitals.
     */
    fun bindPriceMetadataText(priceMetadataText: String?) {
        val priceMetadata: TextView = viewBinding.hotelRoomItemPriceMetadata
        if (TextUtils.isEmpty(priceMetadataText)) {
            priceMetadata.visibility = View.GONE
            viewBinding.hotelRoomItemSeparatorPriceMetaData.visibility = View.GONE
            return
        }
        priceMetadata.text = priceMetadataText
        priceMetadata.visibility = View.VISIBLE
        priceMetadata.isAllCaps = true
        // The separator is turned on only when the struck-through full price is visible; otherwise
        // it is left as it is.
        if (viewBinding.hotelRoomItemRegularPrice.visibility == View.VISIBLE) {
            viewBinding.hotelRoomItemSeparatorPriceMetaData.visibility = View.VISIBLE
        }
    }

    /**
     * Styles the deal badge and, when reducePrice is true, shows the pre-animation price and plays
     * a badge and price animation before switching to the final price.
     */
    fun bindPromoBadge(
        roomId: String, dealBadgeMetadata: HotelRoomDealBadge?,
        reducePrice: Boolean
    ) {
        val viewBinding: HotelRoomItemBinding = viewBinding
        val price: TextView = viewBinding.hotelRoomItemPrice
        // Resets the price colour before anything else, so a null deal badge leaves the price in
        // this colour.
        price.setTextColor(-0x1)
        // Any animation or pending pre-draw observer from an earlier bind is stopped first, so it
        // cannot change views that now show another room.
        if (discountBadgeAnimatorSet != null) {
            discountBadgeAnimatorSet!!.cancel()
        }
        discountBadgeAnimatorSet = null
        if (promoBadgePreDrawObservable != null) {
            promoBadgePreDrawObservable!!.dispose()
        }
        val promoBadge: TextView = viewBinding.hotelRoomItemPromoBadge
        // A missing deal badge only hides the badge; the price text is left as it was set
        // elsewhere.
        if (dealBadgeMetadata == null) {
            promoBadge.visibility = View.GONE
            return
        }
        val badgeColors = dealBadgeMetadata.badgeColors
        // badgeColors must be non-null; one colour gives a solid background, two or more give a
        // left-to-right gradient.
        val background: Drawable = if (badgeColors!!.size == 1) {
            ColorDrawable(badgeColors[0])
        } else {
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, badgeColors)
        }
        promoBadge.background = background
        promoBadge.setTextColor(dealBadgeMetadata.badgeTextColor)
        promoBadge.text = dealBadgeMetadata.badgeText
        // Clear any icon from a previous bind; the badge icon is loaded again below.
        promoBadge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        // INVISIBLE rather than GONE keeps the badge laid out, so its width and height are known
        // when the animation is built.
        promoBadge.visibility = View.INVISIBLE

        // Without a price reduction, the badge shows at once and the price takes its final colour;
        // the price text is not changed here.
        if (!reducePrice) {
            price.setTextColor(dealBadgeMetadata.priceTextColor)
            promoBadge.visibility = View.VISIBLE
        } else {
            // The pre-animation price stays until moveToBottomIn starts and swaps in the final
            // price.
            price.text = dealBadgeMetadata.preAnimationPrice
            // Set up the badge animation once the badge is about to be drawn.
            val viewTreeObserverPreDrawObservable = promoBadge.preDraws { true }
            val preDrawObserver = object : DisposableObserver<Any?>() {
                override fun onNext(t: Any) {
                    dispose()
                    val viewBinding: HotelRoomItemBinding = viewBinding
                    val promoBadge: TextView = viewBinding.hotelRoomItemPromoBadge
                    val badgeWidth: Float = promoBadge.width.toFloat()
                    val badgeHeight: Float = promoBadge.height.toFloat()
                    // The pivot is the bottom-right corner, so the badge scales in from there.
                    viewBinding.hotelRoomItemPromoBadge.pivotX = badgeWidth
                    viewBinding.hotelRoomItemPromoBadge.pivotY = badgeHeight
                    val finalPrice = dealBadgeMetadata.finalPrice
                    // How far the badge and price texts dip before bouncing back; for a badge 48
                    // px tall this is 16 px.
                    val valueSlide = badgeHeight / 3
                    if (discountBadgeAnimatorSet != null) {
                        discountBadgeAnimatorSet!!.cancel()
                    }
                    discountBadgeAnimatorSet = AnimatorSet()

                    // Badge to Start
                    val badgeSlideToTop: ObjectAnimator = ObjectAnimator.ofFloat(promoBadge, View.TRANSLATION_Y, 0f, -badgeHeight)
                    badgeSlideToTop.setDuration(0)

                    // Badge Reappear
                    val badgeReappear = AnimatorSet()
                    badgeReappear.interpolator = Utilities.DECELERATE_INTERPOLATOR
                    badgeReappear.duration = 243
                    // The badge background is applied again when the scale-in starts.
                    badgeReappear.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            viewBinding.hotelRoomItemPromoBadge.background = background
                        }
                    })
                    badgeReappear.playTogether(
                        ObjectAnimator.ofFloat(promoBadge, View.SCALE_X, 0f, 1f),
                        ObjectAnimator.ofFloat(promoBadge, View.SCALE_Y, 0f, 1f)
                    )
                    // Captured while the text still has badgeTextColor, before it is hidden below,
                    // so the fade-in returns to that alpha.
                    val textAlpha = Color.alpha(promoBadge.currentTextColor)
                    val textAppear: AnimatorSet = AnimatorSet()
                    textAppear.duration = 113
                    // Both end and cancel restore the content, so a cancelled animation does not
                    // leave the badge text or icon invisible.
                    textAppear.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            bindDealBadgeContentVisibility(textAlpha, 255)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            bindDealBadgeContentVisibility(textAlpha, 255)
                        }
                    })
                    textAppear.playTogether(
                        ObjectAnimator.ofInt(promoBadge, promoBadgeIconAlphaProperty, 0, 255),
                        ObjectAnimator.ofInt(promoBadge, promoBadgeTextAlphaProperty, 0, textAlpha)
                    )

                    // Badge to Original Position
                    val badgeSlideToBottom: ObjectAnimator =
                        ObjectAnimator.ofFloat(promoBadge, View.TRANSLATION_Y, -badgeHeight, 0f)
                    // Waits 200 ms after the fade-in, then slides the badge back to its place over
                    // 162 ms.
                    badgeSlideToBottom.startDelay = 200
                    badgeSlideToBottom.interpolator = Utilities.LINEAR_INTERPOLATOR
                    badgeSlideToBottom.setDuration(162)

                    // Slide the badge and prices down
                    val moveToBottomOut = AnimatorSet()
                    moveToBottomOut.interpolator = Utilities.DECELERATE_INTERPOLATOR
                    moveToBottomOut.duration = 108
                    moveToBottomOut.playTogether(
                        ObjectAnimator.ofFloat(promoBadge, View.TRANSLATION_Y, 0f, valueSlide),
                        ObjectAnimator.ofFloat(price, View.TRANSLATION_Y, 0f, valueSlide),
                        ObjectAnimator.ofFloat(
                            viewBinding.hotelRoomItemPriceMetadata, View.TRANSLATION_Y, 0f, valueSlide
                        ),
                        ObjectAnimator.ofFloat(
                            viewBinding.hotelRoomItemRegularPrice, View.TRANSLATION_Y, 0f, valueSlide
                        ),
                        ObjectAnimator.ofFloat(
                            viewBinding.hotelRoomItemSeparatorPriceMetaData,
                            View.TRANSLATION_Y, 0f, valueSlide
                        )
                    )
                    // Bounce back while showing the final price
                    val moveToBottomIn = AnimatorSet()
                    moveToBottomIn.interpolator = Utilities.DECELERATE_INTERPOLATOR
                    moveToBottomIn.duration = 133
                    // The final price text and colour are swapped in at the start of the bounce
                    // back.
                    moveToBottomIn.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            price.text = finalPrice
                            price.setTextColor(dealBadgeMetadata.priceTextColor)
                        }
                    })
                    moveToBottomIn.playTogether(
                        ObjectAnimator.ofFloat(promoBadge, View.TRANSLATION_Y, valueSlide, 0f),
                        ObjectAnimator.ofFloat(price, View.TRANSLATION_Y, valueSlide, 0f),
                        ObjectAnimator.ofFloat(
                            viewBinding.hotelRoomItemPriceMetadata, View.TRANSLATION_Y,
                            valueSlide, 0f
                        ),
                        ObjectAnimator.ofFloat(
                            viewBinding.hotelRoomItemRegularPrice, View.TRANSLATION_Y,
                            valueSlide, 0f
                        ),
                        ObjectAnimator.ofFloat(
                            viewBinding.hotelRoomItemSeparatorPriceMetaData,
                            View.TRANSLATION_Y, valueSlide, 0f
                        )
                    )

                    // Hide the badge text and icon until the fade-in step of the animation.
                    bindDealBadgeContentVisibility(0, 0)
                    // Transient state keeps the RecyclerView from recycling this view while the
                    // animation runs; the listener hears about the room once, at the start.
                    discountBadgeAnimatorSet!!.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            ViewCompat.setHasTransientState(itemView, true)
                            listener?.badgeAnimationPlayed(roomId)
                        }

                        // AnimatorSet also calls this after a cancel, so transient state is
                        // cleared in that case too.
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            ViewCompat.setHasTransientState(itemView, false)
                            discountBadgeAnimatorSet = null
                        }
                    })
                    // Plays the steps in order, for about 959 ms in all: 0 + 243 + 113 + (200 +
                    // 162) + 108 + 133.
                    discountBadgeAnimatorSet!!.playSequentially(
                        badgeSlideToTop,
                        badgeReappear,
                        textAppear,
                        badgeSlideToBottom,
                        moveToBottomOut,
                        moveToBottomIn
                    )

                    // Only play the animation when the price lies within the recycler view's height.
                    val dealBadgeBottom: Int = itemView.bottom
                    // Treats price.bottom as measured from the item's top, so the position is the
                    // item's top plus price.bottom, since the item's bottom minus its height is
                    // its top.
                    val priceBottom: Int = price.bottom
                    val dealBadgeOffsetFromParent: Int = itemView.height - priceBottom
                    val dealBadgePosition: Int = dealBadgeBottom - dealBadgeOffsetFromParent
                    // Example: item bottom 500, height 200, price bottom 150 gives offset 50 and
                    // position 450; with recyclerViewHeight 400 the animation is skipped, and the
                    // badge stays invisible with its content hidden.
                    if (dealBadgePosition > recyclerViewHeight) {
                        return
                    }
                    promoBadge.visibility = View.VISIBLE
                    AnimatorSetPlayer.play(discountBadgeAnimatorSet!!)
                }

                // A stream error disposes the subscription and is logged; no animation is built.
                override fun onError(e: Throwable) {
                    dispose()
                    ErrorLogger.error(e as Exception)
                }

                override fun onComplete() {
                }
            }
            // Kept so the next bindPromoBadge can dispose it if no pre-draw has happened yet.
            viewTreeObserverPreDrawObservable.subscribe(preDrawObserver)
            promoBadgePreDrawObservable = preDrawObserver
        }

        // The badge icon is loaded whether or not the price is reduced, as a square of
        // badgeDimension on each side and in RGB_565.
        val badgeIconUrl = dealBadgeMetadata.badgeIconUrl
        if (badgeIconUrl != null) {
            val imageRequest = ImageUtils.ImageRequest(badgeIconUrl, HashMap(8), StringBuilder(100), "crop")
            val badgeDimension = dealBadgeMetadata.badgeDimension
            imageRequest.dimensions(badgeDimension, badgeDimension)
            val requestCreator: RequestCreator = Picasso.with(itemView.context).load(imageRequest.build())
            requestCreator.config(Bitmap.Config.RGB_565)
            requestCreator.transform(ImageUtils.ScaleTransformation(badgeDimension, badgeDimension))
            // Tagged with this holder, so bindHotelRoomImage's cancelTag also cancels it.
            requestCreator.tag(this)
            requestCreator.into(object : Target {
                // A failed load leaves the badge without an icon, so it shows text only.
                override fun onBitmapFailed(errorDrawable: Drawable?) {
                    ErrorLogger.error("Failed to load deal badge icon")
                    viewBinding.hotelRoomItemPromoBadge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }

                // The loaded bitmap becomes the left compound drawable, the one the alpha property
                // and bindDealBadgeContentVisibility act on.
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    viewBinding.hotelRoomItemPromoBadge.setCompoundDrawablesWithIntrinsicBounds(
                        BitmapDrawable(itemView.context.resources, bitmap), null, null, null
                    )
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            })
        }
    }

    /**
     * A null or empty rating hides the rating view; the location separator shows only when both
     * rating and location are visible.
     */
    fun bindRating(rating: String?) {
        val viewBinding: HotelRoomItemBinding = viewBinding
        val ratingTextView: TextView = viewBinding.hotelRoomItemRating
        ratingTextView.text = rating
        val isRatingVisible = !rating.isNullOrEmpty()
        ratingTextView.visibility = if (isRatingVisible) View.VISIBLE else View.GONE
        val separatorLocation: View = viewBinding.hotelRoomItemSeparatorLocation
        val hideSeparator = !isRatingVisible || viewBinding.hotelRoomItemLocation.visibility != View.VISIBLE
        separatorLocation.visibility = if (hideSeparator) View.GONE else View.VISIBLE
    }

    /**
     * Shows the overlay matching the current state of the hotel room and enables or disables the
     * item accordingly.
     *
     * @param state HotelRoomState The current state of the hotel room
     */
    fun bindState(state: HotelRoomState) {
        // The Available state hides all overlays and enables the item; SoldOut and Unavailable
        // take the enabled flag from the state; any other state changes nothing.
        val available = state == HotelRoomState.Available
        val viewBinding: HotelRoomItemBinding = viewBinding
        if (available) {
            viewBinding.hotelRoomItemSoldOutOverlay.visibility = View.GONE
            viewBinding.hotelRoomItemSoldOutText.visibility = View.GONE
            viewBinding.hotelRoomItemUnavailableOverlay.visibility = View.GONE
            viewBinding.hotelRoomItemUnavailableText.visibility = View.GONE
            itemView.isEnabled = true
        } else if (state is HotelRoomState.SoldOut) {
            viewBinding.hotelRoomItemUnavailableOverlay.visibility = View.GONE
            viewBinding.hotelRoomItemUnavailableText.visibility = View.GONE
            viewBinding.hotelRoomItemSoldOutText.text = state.coverTitle
            viewBinding.hotelRoomItemSoldOutOverlay.visibility = View.VISIBLE
            viewBinding.hotelRoomItemSoldOutText.visibility = View.VISIBLE
            itemView.isEnabled = state.enabled
        } else if (state is HotelRoomState.Unavailable) {
            val coverTitle = state.coverTitle
            val coverSubtitle = state.coverSubtitle
            // Title and subtitle are joined by a newline and styled apart; with title "Closed" (6)
            // and subtitle "Try later" (9) the length is 16, the title span covers 0 to 6, the
            // subtitle span 7 to 16, and the newline stays unstyled.
            val spannableString: SpannableString = SpannableString("$coverTitle\n$coverSubtitle")
            val spanTitle = TextAppearanceSpan(itemView.context, R.style.HotelUnavailableTitle)
            val spanSubtitle =
                TextAppearanceSpan(itemView.context, R.style.HotelUnavailableSubtitle)
            spannableString.setSpan(
                spanTitle,
                0,
                coverTitle!!.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                spanSubtitle,
                spannableString.length - coverSubtitle!!.length,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            viewBinding.hotelRoomItemSoldOutText.visibility = View.GONE
            viewBinding.hotelRoomItemSoldOutOverlay.visibility = View.GONE
            viewBinding.hotelRoomItemUnavailableText.text = spannableString
            viewBinding.hotelRoomItemUnavailableText.visibility = View.VISIBLE
            viewBinding.hotelRoomItemUnavailableOverlay.visibility = View.VISIBLE
            itemView.isEnabled = state.enabled
        }
    }

    /**
     * Builds a URL sized to the measured image view, darkened or cropped, so the image fields must
     * be set before this is called.
     */
    fun makeHotelImageRequest(url: String?, darkenImage: Boolean) {
        val imageUrl =
            if (darkenImage) ImageUtils.formatImageryDarkenedUrl(primaryImageViewWidth, primaryImageViewHeight, url)
            else ImageUtils.formatImageryUrl(url, primaryImageViewWidth, primaryImageViewHeight, "crop")
        val image: ImageView = viewBinding.hotelRoomItemImage
        // Undoes the INVISIBLE set by bindHotelRoomImage.
        image.visibility = View.VISIBLE
        val requestCreator: RequestCreator = ImageUtils.downloadEfficientBitmap(
            itemView.context, imageUrl
        )
        requestCreator.placeholder(ImageUtils.getPlaceHolder(itemView.context))
        // Tagged so the next bindHotelRoomImage on this holder can cancel this request.
        requestCreator.tag(this)
        requestCreator.into(image, null)
    }

    /**
     * Callbacks from this view holder.
     */
    interface HotelRoomViewListener {

        /**
         * Called with the roomId passed to bindPromoBadge when the deal badge animation starts
         * playing.
         */
        fun badgeAnimationPlayed(offerId: String)
    }
}
