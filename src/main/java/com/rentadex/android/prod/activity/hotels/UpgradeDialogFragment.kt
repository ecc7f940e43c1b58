/*
 * Shows a dialog that describes a room upgrade. onCreate reads the fragment arguments and hands
 * them to an UpgradeDialogPresenter. onViewCreated turns them into per-night prices, a plural
 * price label, a title, a description and an optional photo. The setters write into the view
 * binding, which exists only between onCreateView and onDestroyView. Price formatting returns null
 * once the fragment has no context, and the price is then left unset.
 */
package com.rentadex.android.prod.activity.hotels

import com.rentadex.android.prod.activity.RentaDexDialogFragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.rentadex.android.databinding.UpgradeDialogFragmentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.presenters.UpgradeDialogPresentation
import com.rentadex.android.prod.presenters.UpgradeDialogPresenter
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.StringFormatUtils
import java.util.HashMap
import java.util.Locale

class UpgradeDialogFragment : RentaDexDialogFragment(), UpgradeDialogPresentation {
    /**
     * Set in onCreate; reading it earlier throws.
     */
    lateinit var presenter: UpgradeDialogPresenter
    @JvmField
    var nullableViewBinding: UpgradeDialogFragmentBinding? = null

    /**
     * Throws IllegalArgumentException when read outside the span from onCreateView to
     * onDestroyView, so the setters must run only while the view exists.
     */
    val viewBinding: UpgradeDialogFragmentBinding
        get() = nullableViewBinding ?: throw IllegalArgumentException("View is not bound")

    /**
     * Any read throws NoSuchMethodException, so nothing in this dialog may use session.
     */
    override val session: Session get() = throw NoSuchMethodException("This method should not be used")


    /**
     * The upgrade dialog makes no requests, so an error only closes it.
     */
    override fun onError(exception: RentaDexException) {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.UpgradeDialog)

        // Currency, description and type are required; a missing bundle or key throws at once.
        val args = arguments ?: throw IllegalArgumentException("Must use the newInstance function & define all arguments")
        val currency = args.getString("CURRENCY") ?: throw IllegalArgumentException("Must use the newInstance function & define all arguments")
        val description = args.getString("DESCRIPTION") ?: throw IllegalArgumentException("Must use the newInstance function & define all arguments")
        val type = args.getString("TYPE") ?: throw IllegalArgumentException("Must use the newInstance function & define all arguments")
        // Bundle.getDouble returns 0.0 and getInt returns 0 when the key is absent, so these
        // values have no required check.
        val customerPrice = args.getDouble("CUSTOMER_PRICE")
        // The hotel price is optional and becomes null when absent, which later selects the
        // no-discount label.
        val hotelPrice = if (args.containsKey("HOTEL_PRICE")) args.getDouble("HOTEL_PRICE") else null
        val isFixedUpgradePrice = args.getBoolean("IS_FIXED_UPGRADE_PRICE")
        val nightsCount = args.getInt("NIGHTS_COUNT")
        val photo = args.getString("PHOTO")

        presenter = UpgradeDialogPresenter(this, currency, description, photo, type, customerPrice, hotelPrice, isFixedUpgradePrice, nightsCount)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.upgrade_dialog_fragment, container, false)
        nullableViewBinding = UpgradeDialogFragmentBinding.bind(view)

        return view
    }

    override fun onDestroyView() {
        // Clearing the binding drops references to the old view, since a dialog fragment can
        // outlive its view.
        nullableViewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nightsCount = presenter.nightsCount
        // Totals are split per night: a customer price of 300.0 over 3 nights shows 100.0.
        val unitCustomerPrice = presenter.customerPrice / nightsCount
        val currency = presenter.currency

        val customerPrice = with(presenter.view) {
            getFormattedPrice(unitCustomerPrice, currency)
        }

        val hotelPrice = presenter.hotelPrice
        val formattedUpgradeAmount = if (hotelPrice != null) {
            with(presenter.view) {
                getFormattedPrice(hotelPrice / nightsCount, currency)
            }
        } else {
            null
        }

        val isFixedUpgradePrice = presenter.isFixedUpgradePrice
        // With a hotel price, the label takes the formatted per-night hotel amount as its
        // argument; without one, a no-discount text is used. isFixedUpgradePrice picks the fixed
        // or the average wording, and nightsCount picks the plural form.
        val priceLabelString = if (formattedUpgradeAmount != null) {
            with(presenter.view) {
                getPriceLabelString(
                        if (isFixedUpgradePrice) {
                            R.plurals.upgrade_dialog_price_label_format
                        } else {
                            R.plurals.upgrade_dialog_average_price_label_format
                        },
                        nightsCount,
                        formattedUpgradeAmount
                )
            }
        } else {
            with(presenter.view) {
                getPriceLabelString(
                        if (isFixedUpgradePrice) {
                            R.plurals.upgrade_dialog_no_discount_price_label_format
                        } else {
                            R.plurals.upgrade_dialog_no_discount_average_price_label_format
                        },
                        nightsCount
                )
            }
        }

        presenter.view.run {
            // type and description are read with !!, and onCreate already required both.
            setTitle(presenter.view.getString(R.string.upgrade_dialog_title_format, presenter.type!!.lowercase(Locale.getDefault())))
            setDescription(presenter.description!!)
            if (customerPrice != null) setPrice(customerPrice)
            // A blank label hides its view instead of leaving an empty line.
            shouldShowPriceLabel(priceLabelString.isNotBlank())
            setPriceLabel(priceLabelString)
            val photoUrl = presenter.photo
            // The image is requested only for a non-empty URL, and its view is hidden otherwise.
            if (!photoUrl.isNullOrEmpty()) {
                val imageUrl = getPhotoAspectRatioUrl(getDisplayWidthInPixels(), photoUrl)
                setUpgradeImage(imageUrl)
            }
            shouldShowUpgradeImage(!photoUrl.isNullOrEmpty())
        }
    }

    override fun setTitle(title: String) {
        viewBinding.upgradeDialogTitle.text = title
    }

    override fun setDescription(description: String) {
        viewBinding.upgradeDialogDescription.text = description
    }

    override fun setPrice(price: String?) {
        viewBinding.upgradeDialogPrice.text = price
    }

    override fun setPriceLabel(label: String) {
        viewBinding.upgradeDialogPriceLabel.text = label
    }

    override fun setUpgradeImage(url: String) {
        // Shows a placeholder while loading and fits the image to the view.
        val requestCreator = ImageUtils.downloadEfficientBitmap(context, url).apply {
            placeholder(ImageUtils.getPlaceHolder(context))
            fit()
        }
        requestCreator.into(viewBinding.upgradeDialogImage, null)
    }

    override fun shouldShowPriceLabel(shouldShow: Boolean) {
        viewBinding.upgradeDialogPriceLabel.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun shouldShowUpgradeImage(shouldShow: Boolean) {
        viewBinding.upgradeDialogImage.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun getFormattedPrice(amount: Double, currency: String?): String? {
        // Returns null when the fragment is not attached to a context.
        return context?.run { StringFormatUtils.formatPrice(amount, this, currency, false, false) }
    }

    /**
     * For label formats that need no argument; the overload below passes the formatted amount as
     * the single format argument.
     */
    override fun getPriceLabelString(id: Int, quantity: Int): String = resources.getQuantityString(id, quantity)

    override fun getPriceLabelString(id: Int, quantity: Int, arg: String?): String = resources.getQuantityString(id, quantity, arg)

    override fun getDisplayWidthInPixels() = resources.displayMetrics.widthPixels

    /**
     * Builds the photo URL with the crop mode and the display width as the w parameter, for
     * example w=1080 on a screen 1080 pixels wide.
     */
    override fun getPhotoAspectRatioUrl(width: Int, photoUrl: String) = with(HashMap<String, String>(8)) {
        ImageUtils.ImageRequest(photoUrl, this, StringBuilder(100), "crop").run {
            // height is 9/16 of the width
            aspectRatio = 0.5625f
            put("w", Integer.toString(width))
            build()
        }
    }
}
