/*
 * Defines every row type shown by the hotel details list as a sealed family of immutable data
 * classes and objects, each giving the list a stable id and the HotelDetailsAdapter.ItemType used
 * to pick its view. Most rows are written to and read from an Android Parcel by hand:
 * writeToParcel writes the fields in a fixed order and the matching CREATOR reads them back in
 * exactly that order, so the two must change together. Labels and other Parcelable fields go
 * through writeParcelable and readParcelable, which store a null marker and the concrete class, so
 * nullable labels need no extra flag. Nested value classes such as photos, badges and fee
 * arguments are written inline instead, with an explicit 0/1 int written ahead of each nullable
 * one. Two rows are Kotlin objects carrying no data, parcelled by the kotlinx.parcelize plugin.
 */
package com.rentadex.android.prod.activity.hotels.details.adapter

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.google.android.gms.maps.model.LatLng
import com.rentadex.android.prod.R
import com.rentadex.android.prod.base.adapter.BaseItem
import com.rentadex.android.prod.model.CustomerPublicProfile
import com.rentadex.android.prod.util.Label
import com.rentadex.android.prod.util.ResLabel

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * Being sealed, every row type lives in this file, so a when over HotelDetailsItem can cover all
 * cases without an else branch. Each subclass supplies id and itemType for BaseItem, either as a
 * fixed string or as an id the caller passes in.
 */
sealed class HotelDetailsItem : BaseItem<HotelDetailsAdapter.ItemType> {

    /**
     * Fixed id "amenities_button", so a list holding two of these would show two rows with the
     * same id.
     */
    data class AmenityButtonItem(
        val title: Label,
    ) : HotelDetailsItem(), Parcelable {

        override val id get() = "amenities_button"
        override val itemType get() = HotelDetailsAdapter.ItemType.AMENITY_BUTTON

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AmenityButtonItem> = object : Parcelable.Creator<AmenityButtonItem> {
                override fun createFromParcel(parcel: Parcel): AmenityButtonItem {
                    // The class loader of this class is handed to readParcelable so it can load
                    // whichever concrete Label class was recorded at write time. The non-null cast
                    // fails with an exception if the parcel holds a null there.
                    return AmenityButtonItem(
                        parcel.readParcelable(AmenityButtonItem::class.java.classLoader) as Label,
                    )
                }

                // Called by Parcel when it reads a typed array of these; slots start null and are
                // filled in afterwards.
                override fun newArray(size: Int): Array<AmenityButtonItem?> = arrayOfNulls(size)
            }
        }

        /**
         * Zero means the parcelled data holds no file descriptors.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // writeParcelable records the label's class name before its contents, which is what
            // lets readParcelable rebuild the same Label subtype.
            out.writeParcelable(title, flags)
        }
    }

    /**
     * Only field is a flag for which header title to show; id "amenities_header" is fixed.
     */
    data class AmenityHeaderItem(
        val useAllAmenitiesTitle: Boolean,
    ) : HotelDetailsItem(), Parcelable {

        override val id get() = "amenities_header"
        override val itemType get() = HotelDetailsAdapter.ItemType.AMENITY_HEADER

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AmenityHeaderItem> = object : Parcelable.Creator<AmenityHeaderItem> {
                // Any non-zero int reads back as true, matching the 1/0 encoding written below.
                override fun createFromParcel(parcel: Parcel): AmenityHeaderItem = AmenityHeaderItem(parcel.readInt() != 0)
                override fun newArray(size: Int): Array<AmenityHeaderItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Parcel has no plain boolean write here, so the flag is stored as 1 for true and 0
            // for false.
            out.writeInt(if (useAllAmenitiesTitle) 1 else 0)
        }
    }

    /**
     * Unlike the fixed-id rows, the caller picks the id, so several banners can sit in one list as
     * long as their ids differ.
     */
    data class BannerItem(
        override val id: String,
        val description: Label,
        val iconUrl: String?,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.BANNER

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BannerItem> = object : Parcelable.Creator<BannerItem> {
                // Reads id, description, then iconUrl, mirroring writeToParcel. The !! on id holds
                // because id is non-null when written; iconUrl may come back null.
                override fun createFromParcel(parcel: Parcel): BannerItem {
                    return BannerItem(
                        parcel.readString()!!,
                        parcel.readParcelable(BannerItem::class.java.classLoader) as Label,
                        parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<BannerItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeParcelable(description, flags)
            // writeString accepts null, and readString returns it as null, so a missing icon URL
            // needs no flag.
            out.writeString(iconUrl)
        }
    }

    /**
     * Fixed id "cancellation", so one cancellation row per list.
     */
    data class CancellationItem(
        val description: Label,
        val title: Label,
    ) : HotelDetailsItem(), Parcelable {

        override val id get() = "cancellation"
        override val itemType get() = HotelDetailsAdapter.ItemType.CANCELLATION

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CancellationItem> = object : Parcelable.Creator<CancellationItem> {
                override fun createFromParcel(parcel: Parcel): CancellationItem {
                    return CancellationItem(
                        parcel.readParcelable(CancellationItem::class.java.classLoader) as Label,
                        parcel.readParcelable(CancellationItem::class.java.classLoader) as Label,
                    )
                }

                override fun newArray(size: Int): Array<CancellationItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Both fields are Labels, so swapping the write order without the read order would not
            // fail; it would silently swap title and description.
            out.writeParcelable(description, flags)
            out.writeParcelable(title, flags)
        }
    }

    /**
     * Caller-supplied id, so one list can hold a footer for each card.
     */
    data class CardFooterItem(
        override val id: String,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.CARD_FOOTER

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CardFooterItem> = object : Parcelable.Creator<CardFooterItem> {
                // A single string holds the whole row; the !! fails only if the parcel carried
                // null, which writeToParcel never writes for a non-null id.
                override fun createFromParcel(parcel: Parcel): CardFooterItem {
                    return CardFooterItem(
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<CardFooterItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
        }
    }

    /**
     * Caller-supplied id, pairing with a CardFooterItem that closes the same card.
     */
    data class CardHeaderItem(
        override val id: String,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.CARD_HEADER

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CardHeaderItem> = object : Parcelable.Creator<CardHeaderItem> {
                override fun createFromParcel(parcel: Parcel): CardHeaderItem {
                    return CardHeaderItem(
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<CardHeaderItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
        }
    }

    /**
     * The collapsed flag is part of the row data, so a collapsed or expanded state survives
     * parcelling along with the subtitle.
     */
    data class CollapsableSubHeaderItem(
        override val id: String,
        val subTitle: Label,
        val collapsed: Boolean,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.COLLAPSABLE_SUB_HEADER

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CollapsableSubHeaderItem> = object : Parcelable.Creator<CollapsableSubHeaderItem> {
                override fun createFromParcel(parcel: Parcel): CollapsableSubHeaderItem {
                    // Reads id, subTitle, then the collapsed flag, the same order writeToParcel
                    // uses.
                    return CollapsableSubHeaderItem(
                        parcel.readString()!!,
                        parcel.readParcelable(CollapsableSubHeaderItem::class.java.classLoader) as Label,
                        parcel.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<CollapsableSubHeaderItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeParcelable(subTitle, flags)
            out.writeInt(if (collapsed) 1 else 0)
        }
    }

    /**
     * Compares a competitor's price with htPrice, with htPricePercent as a float;
     * discountDescription and footer may be absent.
     */
    data class ComparisonItem(
        override val id: String,
        val competitorName: Label,
        val competitorPrice: Label,
        val discountDescription: Label?,
        val footer: Label?,
        val htPrice: Label,
        val htPricePercent: Float,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.COMPARISON

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ComparisonItem> = object : Parcelable.Creator<ComparisonItem> {
                override fun createFromParcel(parcel: Parcel): ComparisonItem {
                    // Nullable labels are cast to Label? so a null marker written by
                    // writeParcelable reads back as null; non-null labels use a plain cast. The
                    // float is read last because it is written last.
                    return ComparisonItem(
                        parcel.readString()!!,
                        parcel.readParcelable(ComparisonItem::class.java.classLoader) as Label,
                        parcel.readParcelable(ComparisonItem::class.java.classLoader) as Label,
                        parcel.readParcelable(ComparisonItem::class.java.classLoader) as Label?,
                        parcel.readParcelable(ComparisonItem::class.java.classLoader) as Label?,
                        parcel.readParcelable(ComparisonItem::class.java.classLoader) as Label,
                        parcel.readFloat(),
                    )
                }

                override fun newArray(size: Int): Array<ComparisonItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeParcelable(competitorName, flags)
            out.writeParcelable(competitorPrice, flags)
            // Passing null to writeParcelable writes only the null marker, which is why
            // discountDescription and footer need no separate presence flag.
            out.writeParcelable(discountDescription, flags)
            out.writeParcelable(footer, flags)
            out.writeParcelable(htPrice, flags)
            // htPricePercent goes in as a raw float with no range check, so any value set on the
            // row comes back unchanged.
            out.writeFloat(htPricePercent)
        }
    }

    /**
     * Holds up to three customer photos; photo1 is required and the other two may be null.
     */
    data class CustomerPhotosItem(
        override val id: String,
        val photo1: Photo,
        val photo2: Photo?,
        val photo3: Photo?,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.CUSTOMER_PHOTOS

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CustomerPhotosItem> = object : Parcelable.Creator<CustomerPhotosItem> {
                // Inside with(Photo.CREATOR), the inner createFromParcel calls bind to Photo's
                // creator, the innermost receiver, not to this creator, so each call reads one
                // Photo. Each optional photo is read only when its preceding flag int is non-zero.
                override fun createFromParcel(parcel: Parcel): CustomerPhotosItem = with(Photo.CREATOR) {
                    CustomerPhotosItem(
                        parcel.readString()!!,
                        createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else createFromParcel(parcel),
                    )
                }

                override fun newArray(size: Int): Array<CustomerPhotosItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        /**
         * Photos are written inline through their own writeToParcel, not writeParcelable, so there
         * is no null marker and no class name. Hence the explicit 0/1 flag before photo2 and
         * photo3. Example: only photo1 and photo3 set writes id, photo1, 0, 1, photo3; reading
         * sees 0 and makes photo2 null, then sees 1 and reads photo3.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            photo1.writeToParcel(out, flags)
            if (photo2 == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                photo2.writeToParcel(out, flags)
            }
            if (photo3 == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                photo3.writeToParcel(out, flags)
            }
        }

        /**
         * Position and URL of one photo, written inline by CustomerPhotosItem.
         */
        data class Photo(
            val position: Int,
            val url: String,
        ) : Parcelable {

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Photo> = object : Parcelable.Creator<Photo> {
                    override fun createFromParcel(parcel: Parcel): Photo {
                        // Reads position then url, the order writeToParcel writes them.
                        return Photo(
                            parcel.readInt(),
                            parcel.readString()!!,
                        )
                    }

                    override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
                }
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(position)
                out.writeString(url)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * The parcel order (position, url, viewId) differs from the constructor order (position,
         * viewId, url), so read and write code must follow the parcel order, not the parameter
         * list.
         */
        data class PhotoWithViewId(
            val position: Int,
            val viewId: Int,
            val url: String,
        ) : Parcelable {

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PhotoWithViewId> = object : Parcelable.Creator<PhotoWithViewId> {
                    // Values are read into locals in parcel order and only then passed to the
                    // constructor in its own order; reading straight into the argument list would
                    // hand the URL's bytes to viewId.
                    override fun createFromParcel(parcel: Parcel): PhotoWithViewId {
                        val position = parcel.readInt()
                        val url = parcel.readString()!!
                        val viewId = parcel.readInt()
                        return PhotoWithViewId(position, viewId, url)
                    }

                    override fun newArray(size: Int): Array<PhotoWithViewId?> = arrayOfNulls(size)
                }
            }

            // Fields are combined in parcel order: position, url, viewId
            override fun hashCode(): Int = (position.hashCode() * 31 + url.hashCode()) * 31 + viewId.hashCode()

            /**
             * Overriding hashCode and toString replaces the generated ones, but equals is still
             * generated over all three properties, which agrees with the hashCode above since it
             * uses the same fields. Example: position 2, viewId 7 and url hash h give (2*31 +
             * h)*31 + 7, with normal Int wraparound.
             */
            override fun toString(): String = "PhotoWithViewId(position=$position, url=$url, viewId=$viewId)"

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Write order here is the reference for createFromParcel above: position, url,
                // viewId.
                out.writeInt(position)
                out.writeString(url)
                out.writeInt(viewId)
            }

            override fun describeContents(): Int = 0
        }
    }

    @Parcelize
    object CustomerPhotosViewAllItem : HotelDetailsItem() {
        override val id get() = "customer_photos_view_all"
        override val itemType get() = HotelDetailsAdapter.ItemType.CUSTOMER_PHOTOS_VIEW_ALL
    }

    /**
     * Check-in and check-out labels plus a flag for whether the row shows its icon; id
     * "date_picker" is fixed.
     */
    data class DatePickerItem(
        val checkIn: Label,
        val checkOut: Label,
        val showIcon: Boolean,
    ) : HotelDetailsItem(), Parcelable {

        override val id get() = "date_picker"
        override val itemType get() = HotelDetailsAdapter.ItemType.DATE_PICKER

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DatePickerItem> = object : Parcelable.Creator<DatePickerItem> {
                override fun createFromParcel(parcel: Parcel): DatePickerItem {
                    // Reads checkIn, checkOut, then the icon flag as a non-zero test, mirroring
                    // writeToParcel.
                    return DatePickerItem(
                        parcel.readParcelable(DatePickerItem::class.java.classLoader) as Label,
                        parcel.readParcelable(DatePickerItem::class.java.classLoader) as Label,
                        parcel.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<DatePickerItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(checkIn, flags)
            out.writeParcelable(checkOut, flags)
            out.writeInt(if (showIcon) 1 else 0)
        }
    }

    /**
     * Caller-supplied id, so a list with several dividers must give each a different id.
     */
    data class Divider(
        override val id: String,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.DIVIDER

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Divider> = object : Parcelable.Creator<Divider> {
                override fun createFromParcel(parcel: Parcel): Divider {
                    return Divider(
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<Divider?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
        }
    }

    /**
     * Pairs a link label with an Arguments value holding the fee description and display text; id
     * "optional_fees" is fixed.
     */
    data class FeesOptional(
        val link: Label,
        val arguments: Arguments,
    ) : HotelDetailsItem(), Parcelable {

        override val id get() = "optional_fees"
        override val itemType get() = HotelDetailsAdapter.ItemType.FEES_OPTIONAL

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FeesOptional> = object : Parcelable.Creator<FeesOptional> {
                override fun createFromParcel(parcel: Parcel): FeesOptional {
                    // Arguments is read by calling its creator directly, right after the link
                    // label. This works only because writeToParcel writes it inline at that exact
                    // point, with no marker or class name before it.
                    return FeesOptional(
                        parcel.readParcelable(FeesOptional::class.java.classLoader) as Label,
                        Arguments.CREATOR.createFromParcel(parcel),
                    )
                }

                override fun newArray(size: Int): Array<FeesOptional?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(link, flags)
            // Written inline with no null marker; arguments is non-null, so there is nothing to
            // flag.
            arguments.writeToParcel(out, flags)
        }

        /**
         * The two labels carried alongside the optional-fees link; only parcelled as part of
         * FeesOptional.
         */
        data class Arguments(
            val description: Label,
            val displayText: Label,
        ) : Parcelable {

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Arguments> = object : Parcelable.Creator<Arguments> {
                    override fun createFromParcel(parcel: Parcel): Arguments {
                        return Arguments(
                            parcel.readParcelable(Arguments::class.java.classLoader) as Label,
                            parcel.readParcelable(Arguments::class.java.classLoader) as Label,
                        )
                    }

                    override fun newArray(size: Int): Array<Arguments?> = arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                // Description before displayText; createFromParcel reads them in that order.
                out.writeParcelable(description, flags)
                out.writeParcelable(displayText, flags)
            }
        }
    }

    @Parcelize
    object FinePrintAdditionalInfoItem : HotelDetailsItem() {
        override val id get() = "fine_print_additional_info"
        override val itemType get() = HotelDetailsAdapter.ItemType.FINE_PRINT_ADDITIONAL_INFO
    }

    /**
     * An action button whose icon and label come from its Type.
     */
    data class GenericButtonItem(
        val type: Type,
    ) : HotelDetailsItem(), Parcelable {

        /**
         * The id embeds the enum name, e.g. CALL_HOTEL gives "generic_button_CALL_HOTEL", so one
         * list can hold one button of each type with distinct ids.
         */
        override val id get() = "generic_button_${type.name}"
        override val itemType get() = HotelDetailsAdapter.ItemType.GENERIC_BUTTON

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GenericButtonItem> = object : Parcelable.Creator<GenericButtonItem> {
                override fun createFromParcel(parcel: Parcel): GenericButtonItem {
                    return GenericButtonItem(
                        Type.valueOf(parcel.readString()!!),
                    )
                }

                override fun newArray(size: Int): Array<GenericButtonItem?> = arrayOfNulls(size)
            }
        }

        /**
         * Each constant bundles a drawable resource and a ResLabel string. Only the constant's
         * name is parcelled, so icon and text always come from the enum itself.
         */
        enum class Type(
            @DrawableRes val drawableRes: Int,
            val label: Label,
        ) {
            ADD_TO_CALENDAR(
                R.drawable.ic_add_event,
                ResLabel(R.string.add_to_calendar),
            ),
            BOOKING_RECEIPT(
                R.drawable.ic_receipt,
                ResLabel(R.string.button_view_receipt),
            ),
            CALL_HOTEL(
                R.drawable.ic_phone,
                ResLabel(R.string.contact_hotel),
            ),
            CANCEL_RESERVATION(
                R.drawable.ic_cancel_reservation,
                ResLabel(R.string.button_cancel_reservations),
            ),
            CUSTOMER_SUPPORT(
                R.drawable.ic_support,
                ResLabel(R.string.button_customer_support),
            ),
            RATE_YOUR_STAY(
                R.drawable.ic_rateyourstay,
                ResLabel(R.string.booking_details_rate),
            ),
            SHARE_ITINERARY(
                R.drawable.ic_share,
                ResLabel(R.string.button_share_your_itinerary),
            ),
            UPLOAD_PHOTOS(
                R.drawable.ic_upload_photos,
                ResLabel(R.string.upload_photos_action),
            ),
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // The enum is stored by name, not ordinal, so reordering the constants does not change
            // which type is read back.
            out.writeString(type.name)
        }
    }

    /**
     * Caller-supplied id, so one list can hold several footers as long as their ids differ.
     */
    data class GenericFooterItem(
        override val id: String,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.GENERIC_FOOTER

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GenericFooterItem> = object : Parcelable.Creator<GenericFooterItem> {
                override fun createFromParcel(parcel: Parcel): GenericFooterItem {
                    return GenericFooterItem(
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<GenericFooterItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
        }
    }

    /**
     * Caller-supplied id plus a title label, written in that order and read back the same way.
     */
    data class GenericHeaderItem(
        override val id: String,
        val title: Label,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.GENERIC_HEADER

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GenericHeaderItem> = object : Parcelable.Creator<GenericHeaderItem> {
                override fun createFromParcel(parcel: Parcel): GenericHeaderItem {
                    return GenericHeaderItem(
                        parcel.readString()!!,
                        parcel.readParcelable(GenericHeaderItem::class.java.classLoader) as Label,
                    )
                }

                override fun newArray(size: Int): Array<GenericHeaderItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeParcelable(title, flags)
        }
    }

    /**
     * Same field layout and parcel order as BannerItem (id, description, nullable iconUrl) but
     * maps to GENERIC_ICON_LINE, so the adapter shows it with a different view.
     */
    data class GenericIconLineItem(
        override val id: String,
        val description: Label,
        val iconUrl: String?,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.GENERIC_ICON_LINE

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GenericIconLineItem> = object : Parcelable.Creator<GenericIconLineItem> {
                override fun createFromParcel(parcel: Parcel): GenericIconLineItem {
                    return GenericIconLineItem(
                        parcel.readString()!!,
                        parcel.readParcelable(GenericIconLineItem::class.java.classLoader) as Label,
                        parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<GenericIconLineItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeParcelable(description, flags)
            out.writeString(iconUrl)
        }
    }

    /**
     * Caller-supplied id plus one text label.
     */
    data class GenericLineItem(
        override val id: String,
        val text: Label,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.GENERIC_LINE

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GenericLineItem> = object : Parcelable.Creator<GenericLineItem> {
                override fun createFromParcel(parcel: Parcel): GenericLineItem {
                    return GenericLineItem(
                        parcel.readString()!!,
                        parcel.readParcelable(GenericLineItem::class.java.classLoader) as Label,
                    )
                }

                override fun newArray(size: Int): Array<GenericLineItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeParcelable(text, flags)
        }
    }

    /**
     * Caller-supplied id plus a subtitle; unlike CollapsableSubHeaderItem it carries no collapsed
     * state.
     */
    data class GenericSubHeaderItem(
        override val id: String,
        val subTitle: Label,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.GENERIC_SUB_HEADER

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GenericSubHeaderItem> = object : Parcelable.Creator<GenericSubHeaderItem> {
                override fun createFromParcel(parcel: Parcel): GenericSubHeaderItem {
                    return GenericSubHeaderItem(
                        parcel.readString()!!,
                        parcel.readParcelable(GenericSubHeaderItem::class.java.classLoader) as Label,
                    )
                }

                override fun newArray(size: Int): Array<GenericSubHeaderItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeParcelable(subTitle, flags)
        }
    }

    /**
     * Booked-hotel summary with optional title and subtitle; id "hotel_booked" is fixed.
     */
    data class HotelBookedItem(
        val title: Label?,
        val subtitle: Label?,
        val hotelName: Label,
        val date: Label,
    ) : HotelDetailsItem(), Parcelable {

        override val id get() = "hotel_booked"
        override val itemType get() = HotelDetailsAdapter.ItemType.HOTEL_BOOKED

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HotelBookedItem> = object : Parcelable.Creator<HotelBookedItem> {
                override fun createFromParcel(parcel: Parcel): HotelBookedItem {
                    // The first two labels are cast to Label? because writeParcelable may have
                    // stored null for title or subtitle; hotelName and date must be present.
                    return HotelBookedItem(
                        parcel.readParcelable(HotelBookedItem::class.java.classLoader) as Label?,
                        parcel.readParcelable(HotelBookedItem::class.java.classLoader) as Label?,
                        parcel.readParcelable(HotelBookedItem::class.java.classLoader) as Label,
                        parcel.readParcelable(HotelBookedItem::class.java.classLoader) as Label,
                    )
                }

                override fun newArray(size: Int): Array<HotelBookedItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(title, flags)
            out.writeParcelable(subtitle, flags)
            out.writeParcelable(hotelName, flags)
            out.writeParcelable(date, flags)
        }
    }

    /**
     * Hotel name row with a badge background drawable, its content description, an optional
     * cancellation badge and optional rating details; id "hotel_name" is fixed.
     */
    data class HotelNameItem(
        @DrawableRes val badgeBackgroundRes: Int,
        val badgeContentDesc: Label,
        val cancellationBadge: CancellationBadge?,
        val hotelName: Label,
        val ratingDetails: Label?,
    ) : HotelDetailsItem(), Parcelable {

        override val id get() = "hotel_name"
        override val itemType get() = HotelDetailsAdapter.ItemType.HOTEL_NAME

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HotelNameItem> = object : Parcelable.Creator<HotelNameItem> {
                override fun createFromParcel(parcel: Parcel): HotelNameItem {
                    // The drawable resource id is stored as a raw int. The cancellation badge
                    // follows a 0/1 flag because it is written inline; a 0 skips it and leaves the
                    // field null.
                    return HotelNameItem(
                        parcel.readInt(),
                        parcel.readParcelable(HotelNameItem::class.java.classLoader) as Label,
                        if (parcel.readInt() == 0) null else CancellationBadge.CREATOR.createFromParcel(parcel),
                        parcel.readParcelable(HotelNameItem::class.java.classLoader) as Label,
                        parcel.readParcelable(HotelNameItem::class.java.classLoader) as Label?,
                    )
                }

                override fun newArray(size: Int): Array<HotelNameItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        /**
         * Example: with no cancellation badge the parcel holds the drawable int, the badge content
         * description, 0, the hotel name, then ratingDetails or its null marker. With a badge the
         * 0 becomes 1 followed by the badge's own fields.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(badgeBackgroundRes)
            out.writeParcelable(badgeContentDesc, flags)
            if (cancellationBadge == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                cancellationBadge.writeToParcel(out, flags)
            }
            out.writeParcelable(hotelName, flags)
            out.writeParcelable(ratingDetails, flags)
        }

        data class CancellationBadge(
            @ColorInt val backgroundColor: Int,
            @ColorInt val textColor: Int,
            val text: Label,
        ) : Parcelable {

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CancellationBadge> = object : Parcelable.Creator<CancellationBadge> {
                    // Parcel order is backgroundColor, text, textColor, unlike the constructor's
                    // backgroundColor, textColor, text; reading into locals first keeps each value
                    // on the right field.
                    override fun createFromParcel(parcel: Parcel): CancellationBadge {
                        val backgroundColor = parcel.readInt()
                        val text = parcel.readParcelable(CancellationBadge::class.java.classLoader) as Label
                        val textColor = parcel.readInt()
                        return CancellationBadge(backgroundColor, textColor, text)
                    }

                    override fun newArray(size: Int): Array<CancellationBadge?> = arrayOfNulls(size)
                }
            }

            // Fields are combined in parcel order: backgroundColor, text, textColor
            override fun hashCode(): Int =
                (backgroundColor.hashCode() * 31 + text.hashCode()) * 31 + textColor.hashCode()

            /**
             * Overriding hashCode and toString leaves the generated equals in place, which
             * compares the same three fields the hashCode above combines. Example: backgroundColor
             * b, text hash t and textColor c give (b*31 + t)*31 + c.
             */
            override fun toString(): String =
                "CancellationBadge(backgroundColor=$backgroundColor, text=$text, textColor=$textColor)"

            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                // Write order is the one createFromParcel above reads: backgroundColor, text,
                // textColor.
                out.writeInt(backgroundColor)
                out.writeParcelable(text, flags)
                out.writeInt(textColor)
            }
        }
    }

    /**
     * Address lines, distance text and a map coordinate; id "map" is fixed.
     */
    data class MapItem(
        val addressLineOne: Label,
        val addressLineTwo: Label,
        val distance: Label,
        val latLng: LatLng,
    ) : HotelDetailsItem(), Parcelable {

        override val id get() = "map"
        override val itemType get() = HotelDetailsAdapter.ItemType.MAP

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MapItem> = object : Parcelable.Creator<MapItem> {
                override fun createFromParcel(parcel: Parcel): MapItem {
                    // Reads the three labels and then the LatLng, all non-null, in the order
                    // writeToParcel writes them; LatLng is Parcelable, so it travels the same way
                    // as the labels.
                    return MapItem(
                        parcel.readParcelable(MapItem::class.java.classLoader) as Label,
                        parcel.readParcelable(MapItem::class.java.classLoader) as Label,
                        parcel.readParcelable(MapItem::class.java.classLoader) as Label,
                        parcel.readParcelable(MapItem::class.java.classLoader) as LatLng,
                    )
                }

                override fun newArray(size: Int): Array<MapItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(addressLineOne, flags)
            out.writeParcelable(addressLineTwo, flags)
            out.writeParcelable(distance, flags)
            out.writeParcelable(latLng, flags)
        }
    }

    /**
     * Footer under the reviews; the disclaimer may be absent, and its null marker reads back as
     * null.
     */
    data class ReviewFooterItem(
        val disclaimer: Label?,
    ) : HotelDetailsItem(), Parcelable {

        override val id get() = "review_footer"
        override val itemType get() = HotelDetailsAdapter.ItemType.REVIEW_FOOTER

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ReviewFooterItem> = object : Parcelable.Creator<ReviewFooterItem> {
                override fun createFromParcel(parcel: Parcel): ReviewFooterItem {
                    return ReviewFooterItem(
                        parcel.readParcelable(ReviewFooterItem::class.java.classLoader) as Label?,
                    )
                }

                override fun newArray(size: Int): Array<ReviewFooterItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(disclaimer, flags)
        }
    }

    /**
     * Summary and title of the reviews section; id "review_header" is fixed.
     */
    data class ReviewHeaderItem(
        val summary: Label,
        val title: Label,
    ) : HotelDetailsItem(), Parcelable {

        override val id get() = "review_header"
        override val itemType get() = HotelDetailsAdapter.ItemType.REVIEW_HEADER

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ReviewHeaderItem> = object : Parcelable.Creator<ReviewHeaderItem> {
                override fun createFromParcel(parcel: Parcel): ReviewHeaderItem {
                    return ReviewHeaderItem(
                        parcel.readParcelable(ReviewHeaderItem::class.java.classLoader) as Label,
                        parcel.readParcelable(ReviewHeaderItem::class.java.classLoader) as Label,
                    )
                }

                override fun newArray(size: Int): Array<ReviewHeaderItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Summary is written before title, the reverse of how a header is usually read aloud;
            // the creator must keep reading summary first.
            out.writeParcelable(summary, flags)
            out.writeParcelable(title, flags)
        }
    }

    /**
     * One customer review with display labels, a translated flag, a thumbnail drawable and the
     * reviewer's public profile.
     */
    data class ReviewItem(
        override val id: String,
        val comment: Label,
        val customerInitials: Label,
        val customerName: Label,
        val isTranslated: Boolean,
        val perksLevel: Label,
        val reviewDate: Label,
        val thumbContentDesc: Label,
        @DrawableRes val thumbRes: Int,
        val userProfileArgument: CustomerPublicProfile,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.REVIEW

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ReviewItem> = object : Parcelable.Creator<ReviewItem> {
                override fun createFromParcel(parcel: Parcel): ReviewItem {
                    // Reads ten values in writeToParcel's order: id, three labels, the translated
                    // flag, three labels, the thumbnail drawable int, then the profile.
                    // parcelableCreator looks up the creator the parcelize plugin generates for
                    // CustomerPublicProfile, which reads the profile inline.
                    return ReviewItem(
                        parcel.readString()!!,
                        parcel.readParcelable(ReviewItem::class.java.classLoader) as Label,
                        parcel.readParcelable(ReviewItem::class.java.classLoader) as Label,
                        parcel.readParcelable(ReviewItem::class.java.classLoader) as Label,
                        parcel.readInt() != 0,
                        parcel.readParcelable(ReviewItem::class.java.classLoader) as Label,
                        parcel.readParcelable(ReviewItem::class.java.classLoader) as Label,
                        parcel.readParcelable(ReviewItem::class.java.classLoader) as Label,
                        parcel.readInt(),
                        parcelableCreator<CustomerPublicProfile>().createFromParcel(parcel),
                    )
                }

                override fun newArray(size: Int): Array<ReviewItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeParcelable(comment, flags)
            out.writeParcelable(customerInitials, flags)
            out.writeParcelable(customerName, flags)
            out.writeInt(if (isTranslated) 1 else 0)
            out.writeParcelable(perksLevel, flags)
            out.writeParcelable(reviewDate, flags)
            out.writeParcelable(thumbContentDesc, flags)
            out.writeInt(thumbRes)
            // The profile is written inline with no null marker, matching the direct creator call
            // on read, so it must be last and can never be null.
            userProfileArgument.writeToParcel(out, flags)
        }
    }

    /**
     * A notice row with a title, a main label and an optional second label with an optional icon
     * URL string.
     */
    data class WhatToKnowNowItem(
        override val id: String,
        val title: Label,
        val label: Label,
        val secondLabel: Label?,
        val secondLabelIcon: String?,
    ) : HotelDetailsItem(), Parcelable {

        override val itemType get() = HotelDetailsAdapter.ItemType.WHAT_TO_KNOW_NOW

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WhatToKnowNowItem> = object : Parcelable.Creator<WhatToKnowNowItem> {
                override fun createFromParcel(parcel: Parcel): WhatToKnowNowItem {
                    // Reads id, title, label, nullable secondLabel, then the icon URL as a
                    // possibly null string, mirroring writeToParcel.
                    return WhatToKnowNowItem(
                        parcel.readString()!!,
                        parcel.readParcelable(WhatToKnowNowItem::class.java.classLoader) as Label,
                        parcel.readParcelable(WhatToKnowNowItem::class.java.classLoader) as Label,
                        parcel.readParcelable(WhatToKnowNowItem::class.java.classLoader) as Label?,
                        parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<WhatToKnowNowItem?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeParcelable(title, flags)
            out.writeParcelable(label, flags)
            out.writeParcelable(secondLabel, flags)
            // writeString stores a null icon URL as null, and readString in the creator returns it
            // unchanged.
            out.writeString(secondLabelIcon)
        }
    }
}
