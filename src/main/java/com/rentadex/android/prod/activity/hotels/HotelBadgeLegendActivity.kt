/*
 * Reads a badge name from the intent, sets up the toolbar and asks the API for the hotel
 * categories, with a progress view shown until the reply arrives. The reply fills a ViewPager with
 * one page per category and a row of dot controls that follows the selected page. The pager then
 * jumps to the position of the requested badge. Any exception during setup, or an API error,
 * closes the activity.
 */
package com.rentadex.android.prod.activity.hotels

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.rentadex.android.databinding.BadgeCategoryItemBinding
import com.rentadex.android.databinding.HotelBadgeLegendActivityBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.DefaultCallback
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.base.activity.TransparentRentaDexActivity
import com.rentadex.android.prod.model.Category
import com.rentadex.android.prod.model.CategoryBadge
import com.rentadex.android.prod.model.CategoryResponse
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.FontManager

/**
 * Shows the hotel badge categories in a pager, opened on the badge passed in the intent.
 */
class HotelBadgeLegendActivity : TransparentRentaDexActivity() {

    /**
     * Assigned first in onCreate and read later by the API callback and the page listener.
     */
    lateinit var viewBinding: HotelBadgeLegendActivityBinding

    /**
     * Must be the name of a CategoryBadge constant, because CategoryBadge.valueOf in the callback
     * throws for any other string.
     */
    lateinit var selectedBadge: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            viewBinding = HotelBadgeLegendActivityBinding.inflate(layoutInflater)

            setContentView(viewBinding.rootView)

            // A missing extra throws here, and the catch below logs it and finishes the activity.
            selectedBadge = intent.getStringExtra(
                "SELECTED_BADGE_EXTRA"
            )
                ?: throw IllegalArgumentException("Cannot initialize HotelBadgeLegendActivity without arguments. Please use getIntent().")

            setSupportActionBar(viewBinding.toolbar)
            supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(true)
                it.setDisplayShowTitleEnabled(false)
                it.setHomeAsUpIndicator(R.drawable.ic_close_activity)
            }
            // Runs after selectedBadge is set, because the callback reads it when the reply
            // arrives.
            buildBadgeLegend()
        } catch (e: Exception) {
            ErrorLogger.error(e)
            finish()
        }
    }

    /**
     * The pager stays hidden behind the progress layout until categories arrive, so no empty pager
     * is shown.
     */
    fun buildBadgeLegend() {
        viewBinding.progressLayoutViewInclude.progressLayout.visibility = View.VISIBLE
        viewBinding.viewPager.visibility = View.INVISIBLE

        val callback = object : OperationCallback<Any>() {
            override fun onErrorOccurred(error: RentaDexException) {
                finish()
            }

            override fun onCallCompleted(result: Any) {
                // Any result type other than CategoryResponse throws ClassCastException here.
                val categories = (result as CategoryResponse).categories
                viewBinding.viewPager.adapter = CategoryPagerAdapter(viewBinding.viewPager, categories)

                val numControls = categories.size
                viewBinding.pageControls.removeAllViews()

                // One dot per category; for example, 4 categories give dots 0 to 3.
                for (i in 0 until numControls) {
                    val imageView = ImageView(viewBinding.pageControls.context)
                    imageView.setImageResource(R.drawable.page_control_shape)
                    viewBinding.pageControls.controls.add(imageView)

                    // One pixel value is used for width, height and both side margins; the top and
                    // bottom margins are zero.
                    val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(viewBinding.pageControls.valueInDipToPixels(), viewBinding.pageControls.valueInDipToPixels())
                    layoutParams.setMargins(viewBinding.pageControls.valueInDipToPixels(), 0, viewBinding.pageControls.valueInDipToPixels(), 0)
                    viewBinding.pageControls.addView(imageView, layoutParams)
                }
                viewBinding.pageControls.setActivePageControl(0)

                // Registered before setCurrentItem below, so a jump to a nonzero index reaches
                // onPageSelected and moves the active dot.
                viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}

                    override fun onPageSelected(position: Int) {
                        viewBinding.pageControls.setActivePageControl(position)
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                })

                // The position comes from the declaration order of CategoryBadge, not from the
                // categories list, so pages line up only if the API returns categories in that
                // order. For example, the third constant gives index 2, which opens the third
                // page.
                val index = CategoryBadge.values().indexOf(CategoryBadge.valueOf(selectedBadge))
                viewBinding.viewPager.setCurrentItem(index, false /* don't animate */)

                viewBinding.progressLayoutViewInclude.progressLayout.visibility = View.INVISIBLE
                viewBinding.viewPager.visibility = View.VISIBLE
            }
        }
        // Runs asynchronously; the result arrives later through the callback wrapped by
        // DefaultCallback.
        apiClient.v1Api.hotelCategories.enqueue(DefaultCallback(apiClient, callback))
    }

    /**
     * Inner so that it can use the activity's layoutInflater.
     */
    inner class CategoryPagerAdapter(val viewPager: ViewPager, val items: List<Category>) : PagerAdapter() {

        override fun getCount(): Int {
            return items.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without attaching and then added to the pager by hand, so the same view is
            // returned as the page key.
            val view = layoutInflater.inflate(R.layout.badge_category_item, viewPager, false)
            viewPager.addView(view)
            val binding = BadgeCategoryItemBinding.bind(view)

            val category = items[position]

            // category.name must match a CategoryBadge constant, whose value is passed as the
            // drawable resource id.
            val badgeDrawable: Drawable? = ContextCompat.getDrawable(
                container.context,
                CategoryBadge.valueOf(category.name).value
            )

            binding.badgeDescription.text = category.description
            binding.badge.setImageDrawable(badgeDrawable)

            FontManager.setAppFont(binding.rootView, FontManager.getRobotoLight())

            return binding.rootView
        }

        /**
         * instantiateItem returns the page view itself, so checking identity is enough.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            viewPager.removeView(view as View)
        }
    }
}
