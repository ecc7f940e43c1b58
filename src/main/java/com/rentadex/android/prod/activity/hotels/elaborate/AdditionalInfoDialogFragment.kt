package com.rentadex.android.prod.activity.hotels.elaborate

import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.rentadex.android.databinding.AdditionalInfoDialogLayoutBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.elaborate.adapter.AdditionalInfoAdapter
import com.rentadex.android.prod.activity.hotels.elaborate.model.AdditionalInfoItem
import com.rentadex.android.prod.util.HTDividerItemDecoration
import com.rentadex.android.prod.webview.models.RentaDexUrl

/**
 * A fragment used to present a scrollable list of additional information to the
 * user. All information is passed as a list of [AdditionalInfoItem]s.
 *
 * Note: Provided descriptions on the items can be stylized by including HTML
 * tagging. Links embedded within the text using the HTML `<a>` tag are made
 * clickable.
 *
 * Additionally, this will add the taxes and fees terms and conditions link
 * unless the show terms of service argument is false.
 */
class AdditionalInfoDialogFragment : DialogFragment() {
  /**
   * The adapter of items appearing under the header.
   */
  private lateinit var adapter: AdditionalInfoAdapter

  /**
   * The header title to use.
   */
  var title: String? = null

  /**
   * If [true] show the terms of service which is a link to taxes and fees
   */
  private var showTermsOfService = true

  /**
   * If [true] show dividers between list items
   */
  private var showDividers = false

  /**
   * The backing view binding. This is only set while the view exists.
   */
  private var nullableViewBinding: AdditionalInfoDialogLayoutBinding? = null

  /**
   * The view binding. This should only be used while the view exists, the
   * binding will be nulled out in [onDestroyView].
   *
   * @see [nullableViewBinding]
   * @see [onDestroyView]
   */
  val viewBinding: AdditionalInfoDialogLayoutBinding
    get() {
      // Throws when read before onCreateView or after onDestroyView, since the backing binding is
      // null then.
      return nullableViewBinding
          ?: throw IllegalArgumentException("View is not bound")
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Throws if no arguments bundle was set. The item list must also be present, or the !! below
    // throws.
    val args = requireArguments()

    // The typed getParcelableArrayList overload exists only from API 33. Older versions fall back
    // to the deprecated untyped one.
    val items = if (Build.VERSION.SDK_INT >= 33) {
      args.getParcelableArrayList(ELABORATE_INFO_KEY, AdditionalInfoItem::class.java)
    } else {
      @Suppress("DEPRECATION")
      args.getParcelableArrayList<AdditionalInfoItem>(ELABORATE_INFO_KEY)
    }!!

    val title = args.getString(TITLE_KEY)

    // Built in onCreate so the same adapter and items survive view recreation and are reattached
    // in onViewCreated.
    adapter = AdditionalInfoAdapter().apply {
      additionalInfoItems.clear()
      additionalInfoItems.addAll(items)
      notifyDataSetChanged()
    }

    // When the keys are absent, the terms link shows by default and dividers stay off.
    showTermsOfService = args.getBoolean(SHOW_TERMS_OF_SERVICE_KEY, true)
    showDividers = args.getBoolean(SHOW_DIVIDERS, false)

    this.title = title
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    return AdditionalInfoDialogLayoutBinding
        .inflate(inflater, container, false)
        .also { nullableViewBinding = it }
        .root
  }

  override fun onDestroyView() {
    // Cleared before super so the fragment holds no views after they are destroyed.
    nullableViewBinding = null
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    viewBinding.termsOfUseLink.apply {
      val prefix = getString(R.string.financial_breakdown_terms_of_use)

      val link =
          getString(R.string.button_terms_and_conditions)

      // The prefix must place the link text through its format placeholder. If the link is not
      // found, indexOf returns -1 and setSpan throws.
      val formattedString = String.format(prefix, link)
      val linkIndex = formattedString.indexOf(link)

      val spannable = SpannableString(formattedString).apply {
        val textAppearanceSpan = TextAppearanceSpan(
            context,
            R.style.TextAppearance_Button_White)

        setSpan(textAppearanceSpan, linkIndex,
            linkIndex + link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }

      text = spannable

      // Opens the in app web view with the taxes and fees page.
      setOnClickListener {
        // The listener covers the whole text view, not just the styled span.
        RentaDexUrl.TAXES_AND_FEES.launch(this@AdditionalInfoDialogFragment)
      }

      // The link is fully styled even when hidden. GONE also removes it from layout.
      visibility = if (showTermsOfService) View.VISIBLE else View.GONE
    }

    // Null when TITLE_KEY was absent, which leaves the header empty.
    viewBinding.additionalInfoHeader.text = title

    viewBinding.additionalInfoOkButton.setOnClickListener {
      dismiss()
    }

    viewBinding.additionalInfoItemList.apply {
      adapter = this@AdditionalInfoDialogFragment.adapter

      if (showDividers) {
        addItemDecoration(HTDividerItemDecoration(context, 4, 8))
      }
    }
  }

  companion object {
    const val ELABORATE_INFO_KEY = "additional_info_list_key"
    const val TITLE_KEY = "additional_info_title_key"
    const val SHOW_TERMS_OF_SERVICE_KEY = "show_terms_of_service_key"
    const val SHOW_DIVIDERS = "show_dividers_key"

    /** Puts the title, items and flags in the arguments that onCreate reads. */
    @JvmStatic
    fun newInstance(
        title: String?,
        items: List<AdditionalInfoItem>,
        showTermsOfService: Boolean,
        showDividers: Boolean
    ) = AdditionalInfoDialogFragment().apply {
      arguments = Bundle().apply {
        putString(TITLE_KEY, title)
        putBoolean(SHOW_TERMS_OF_SERVICE_KEY, showTermsOfService)
        putBoolean(SHOW_DIVIDERS, showDividers)
        putParcelableArrayList(ELABORATE_INFO_KEY, ArrayList(items))
      }
    }
  }

}
