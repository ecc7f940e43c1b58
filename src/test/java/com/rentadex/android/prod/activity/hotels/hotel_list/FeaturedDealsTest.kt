package com.rentadex.android.prod.activity.hotels.hotel_list

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.activity.hotels.hotel_list.fragment.FeaturedDealRatingBottomSheetFragment
import com.rentadex.android.prod.checkout.Checkout
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.util.StringFormatUtils
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/**
 * The MAIN tab's featured deal: a signed-in customer's list offers a locked deal; sliding its
 * handle to the end unlocks it on the server and the card turns into the unlocked deal at its price,
 * which the order summary then holds and the customer may rate. A market whose deals are March
 * Madness counts down in the LCD font.
 */
@RunWith(RobolectricTestRunner::class)
class FeaturedDealsTest {

    private lateinit var fragment: HotelListFragment
    private lateinit var locked: Room
    private var position = 0

    /** Shows a signed-in customer's list of the market, slides its locked deal open; answers the room as the list then holds it. */
    private fun unlockTheListsDeal(market: String = "2"): Room? {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        StandIn.signUp()
        val session = app.session
        session.selectedMarket = Market(market, null, null, "Market", "America/New_York", null, 0.0, 0.0, "Market", null, null)
        session.setCheckInDate(LocalDate.now().plusDays(4).toDate(), true)
        session.selectedNumberOfNights = 2

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        fragment = HotelListFragment()
        fragment.arguments = Bundle().apply {
            putBoolean("SHOULD_SKIP_ALL_INTERRUPTIONS", true)
            putInt("extra.DEEP_NAVIGATION", -1)
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val adapter = fragment.hotelListAdapter!!
        StandIn.waitFor { adapter.rooms.any { it is Room && it.featuredDeal?.state == "available" } }
        locked = adapter.rooms.filterIsInstance<Room>().first { it.featuredDeal?.state == "available" }
        position = adapter.rooms.indexOf(locked) + if (adapter.hasMessage()) 1 else 0
        val holder = fragment.viewBinding!!.hotelList.findViewHolderForAdapterPosition(position) as FeaturedDealViewHolder
        Screen.assertNothingOverlaps(activity)

        // The customer drags the slider's handle to the end of its track
        val swipe = holder.traceView
        val handle = swipe.viewBinding.handle
        val y = (handle.top + handle.bottom) / 2f
        val down = SystemClock.uptimeMillis()
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, (handle.left + handle.right) / 2f, y, 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, swipe.width / 2f, y, 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, swipe.width.toFloat(), y, 0))
        val unlocked = { adapter.rooms.filterIsInstance<Room>().firstOrNull { it.id == locked.id && it.featuredDeal?.state == "unlocked" } }
        StandIn.waitFor { unlocked() != null }
        return unlocked()
    }

    @Test
    fun slidingALockedDealUnlocksItAtTheDealPrice() {
        val unlocked = unlockTheListsDeal()

        assertEquals("unlocked", unlocked!!.featuredDeal!!.state)
        assertTrue(unlocked.htCollectedCustomerPricePerNight < locked.htCollectedCustomerPricePerNight)
        assertTrue(unlocked.featuredDeal!!.expiresAt!!.isAfterNow)
        assertEquals(R.layout.featured_deal_post_reveal_layout, fragment.hotelListAdapter!!.getItemViewType(position))
        // the order summary holds the room at the card's price, for the list's two nights
        val app = StandIn.app()
        app.session.selectedRoom = unlocked
        val summary = Checkout.orderSummary(app, unlocked)
        assertEquals(StringFormatUtils.formatPrice(unlocked.htCollectedCustomerPricePerNight * 2, app, "USD"),
            summary.findViewById<TextView>(R.id.room_price_value).text.toString())
    }

    @Test
    fun aMarchMadnessDealCountsDownInTheLcdFont() {
        val unlocked = unlockTheListsDeal("1")
        val card = fragment.viewBinding!!.hotelList.findViewHolderForAdapterPosition(position) as FeaturedDealRoomViewHolder

        assertEquals("march_madness", unlocked!!.featuredDeal!!.type)
        assertEquals(18f, card.viewBinding.thunderTimer.textSize / card.itemView.resources.displayMetrics.scaledDensity, 0.01f)
    }

    @Test
    fun aThumbsDownOnTheUnlockedDealOffersTheServersReasons() {
        unlockTheListsDeal()!!
        val card = fragment.viewBinding!!.hotelList.findViewHolderForAdapterPosition(position) as FeaturedDealRoomViewHolder

        card.viewBinding.featuredDealNegativeOption.performClick()
        StartCommand.idle(Duration.ofMillis(300))
        val sheet = fragment.requireActivity().supportFragmentManager
            .findFragmentByTag(HotelListFragment.FEATURED_DEAL_RATING_FEEDBACK_TAG) as FeaturedDealRatingBottomSheetFragment

        assertEquals(listOf("What was wrong with this deal?", "The price is too high", "The location is wrong for me",
            "Not my kind of hotel"), StartCommand.texts(sheet.requireView()))
    }
}
