/*
 * Shows a swipeable run of first-use pages inside a sheet, with Skip, Next and Finish buttons.
 * setPageList must run before any button or page event, because updateButtons and the adapter read
 * the lateinit page list. The pager auto-advances only between resume and pause. Any drag or Next
 * tap marks it detached, which ends auto-scroll and makes later page changes count as
 * "app.ftue.next" events. Skip and Finish each log their own event and ask the handler to dismiss
 * the sheet.
 */
package com.rentadex.android.prod.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.rentadex.android.databinding.FtueLayoutBinding
import com.rentadex.android.databinding.FtuePageBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.FTUEInfo

class FTUEView(activity: FragmentActivity) : LinearLayout(activity) {

    /**
     * Last selected page; it starts at 0, the pager's first page, so onPageSelected can skip
     * repeat selections.
     */
    var mPreviousPagePosition = 0
    lateinit var mPageList: List<FTUEInfo>
    lateinit var mPagerAdapter: FTUEPagerAdapter
    val viewBinding =  FtueLayoutBinding.inflate(LayoutInflater.from(activity), this)
    /**
     * Stays null until setPageList runs; while it is null, Skip and Finish log their event but
     * leave the sheet open.
     */
    var mHandler: IBottomSheetHandler? = null

    init {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.color.ftue_background_color)


        viewBinding.btnSkip.setOnClickListener {
            Analytics.track(context, "app.ftue.skip")
            mHandler?.dismissBottomSheetDialog()
        }

        viewBinding.btnNext.setOnClickListener {
            // Manual navigation stops the pager's auto-scrolling for good
            with(viewBinding.ftueViewPager) {
                // Inside this with block, mHandler is the pager's own handler, not this view's
                // sheet handler.
                if (mIsAutoScroll) {
                    mIsAutoScroll = false
                    mHandler.removeMessages(0)
                }
            }
            // Marking the pager detached stops resume from restarting auto-scroll and lets
            // onPageSelected log the move.
            viewBinding.ftueViewPager.mIsDetached = true

            // With 3 pages, a tap on index 1 scrolls to index 2; on index 2 the tap only refreshes
            // the buttons.
            if (viewBinding.ftueViewPager.currentItem < mPageList.size - 1) {
                viewBinding.ftueViewPager.arrowScroll(View.FOCUS_RIGHT)
            } else {
                updateButtons()
            }
        }

        viewBinding.btnFinish.setOnClickListener {
            Analytics.track(context, "app.ftue.get_started")
            mHandler?.dismissBottomSheetDialog()
        }

        viewBinding.ftueViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Auto-scrolled changes are not logged, because mIsDetached is still false while
                // auto-scroll runs.
                if (mPreviousPagePosition != position && viewBinding.ftueViewPager.mIsDetached) {
                    Analytics.track(context, "app.ftue.next")
                }
                mPreviousPagePosition = position

                updateButtons()
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Only a user drag stops auto-scroll; the settling and idle states leave it
                // running.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    with (viewBinding.ftueViewPager) {
                        if (this.mIsAutoScroll) {
                            mIsAutoScroll = false
                            mHandler.removeMessages(0)
                        }
                    }
                    viewBinding.ftueViewPager.mIsDetached = true
                }
            }
        })
    }

    /** The pages to show; the handler dismisses the sheet that holds this view. */
    fun setPageList(pageList: List<FTUEInfo>, handler: IBottomSheetHandler) {
        mPageList = pageList
        mHandler = handler
        // A fresh adapter on each call picks up the new list, and updateButtons then matches the
        // buttons to the current page.
        mPagerAdapter = FTUEPagerAdapter()
        viewBinding.ftueViewPager.adapter = mPagerAdapter
        updateButtons()
    }

    /** Starts the pager's auto scroll, one page every 5 seconds, unless the user has taken over. */
    fun resume() {
        with(viewBinding.ftueViewPager) {
            // Once the pager is detached, resume never restarts scrolling; a zero or negative
            // interval is replaced before the first tick is queued.
            if (!mIsDetached && !mIsAutoScroll) {
                if (mInterval <= 0) {
                    mInterval = 5000
                }
                mIsAutoScroll = true
                // Clearing any pending message first means only one delayed tick is queued.
                mHandler.removeMessages(0)
                mHandler.sendEmptyMessageDelayed(0, mInterval)
            }
        }
    }

    /** Stops the pager's auto scroll. */
    fun pause() {
        with(viewBinding.ftueViewPager) {
            mIsAutoScroll = false
            mHandler.removeMessages(0)
        }
    }

    fun updateButtons() {
        // With 3 pages the last index is 2. An empty list gives -1, which no page matches, so Skip
        // and Next stay shown.
        if (viewBinding.ftueViewPager.currentItem == mPageList.size - 1) {
            viewBinding.btnFinish.visibility = View.VISIBLE
            viewBinding.btnSkip.visibility = View.INVISIBLE
            viewBinding.btnNext.visibility = View.INVISIBLE
        } else {
            viewBinding.btnFinish.visibility = View.INVISIBLE
            viewBinding.btnSkip.visibility = View.VISIBLE
            viewBinding.btnNext.visibility = View.VISIBLE
        }
    }


    inner class FTUEPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return mPageList.size
        }

        override fun isViewFromObject(view: View, item: Any): Boolean {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view === item
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The page is inflated without attaching, then added by hand, so the container holds
            // it until destroyItem removes it.
            val view = LayoutInflater.from(container.context).inflate(R.layout.ftue_page, container, false) as LinearLayout
            container.addView(view)

            val binding = FtuePageBinding.bind(view)
            val ftueInfo = mPageList[position]

            with(binding) {
                pageLabel.text = ftueInfo.header
                pageDescription.text = ftueInfo.description
            }

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

    }
}
