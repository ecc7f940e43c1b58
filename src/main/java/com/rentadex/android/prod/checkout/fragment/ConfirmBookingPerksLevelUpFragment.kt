/*
 * Shows the perks level a booking has reached and acts as the view for
 * ConfirmBookingPerksLevelUpPresenter. The presenter is built in onCreate from the booking in the
 * arguments and the host activity as its ConfirmBookingContract, and it observes the fragment
 * lifecycle. It calls back through the presentation methods to set text, fill the benefits list,
 * move and grow the radial circle, track analytics and navigate. The presenter's hasTrackedLevelUp
 * flag survives recreation through the saved state. One field holds the circle animator, so
 * pausing, cancelling and restarting all act on the same animation.
 */
package com.rentadex.android.prod.checkout.fragment

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.bookings.NeedHelpClickListener
import com.rentadex.android.prod.activity.bookings.UserActionsClickListener
import com.rentadex.android.prod.activity.hotels.ConfirmBookingContract
import com.rentadex.android.prod.checkout.fragment.adapter.ConfirmBookingPerksBenefitAdapter
import com.rentadex.android.prod.checkout.fragment.presentation.ConfirmBookingPerksLevelUpPresentation
import com.rentadex.android.prod.checkout.fragment.presenter.ConfirmBookingPerksLevelUpPresenter
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.booking.BookingConfirm
import com.rentadex.android.prod.model.perks.PerksBenefit

/**
 * The perks level-up step after a booking: the new level, the benefits it brings, and either a
 * reward to claim (spin) or "got it", which goes to the bookings tab.
 */
class ConfirmBookingPerksLevelUpFragment : RentaDexFragment(), ConfirmBookingPerksLevelUpPresentation {

    lateinit var presenter: ConfirmBookingPerksLevelUpPresenter
    /**
     * Belongs to the fragment rather than its view, so it outlives a destroyed view;
     * setPerksBenefits replaces its whole list on each call.
     */
    private val benefitAdapter = ConfirmBookingPerksBenefitAdapter()
    /**
     * Null until animatePerksCircle first runs; pauseAnimations and cancelAnimation do nothing
     * while it is null.
     */
    private var circleAnimator: ValueAnimator? = null
    private lateinit var bookingConfirm: BookingConfirm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // The typed getParcelable exists from API 33 and older releases use the untyped call;
        // either way, a missing "BOOKING_CONFIRM_KEY" argument makes the !! throw a
        // NullPointerException here.
        bookingConfirm = (if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable("BOOKING_CONFIRM_KEY", BookingConfirm::class.java)
        } else {
            arguments.getParcelable<BookingConfirm>("BOOKING_CONFIRM_KEY")
        })!!
        // The tracked flag is false on a first creation, and after recreation it is the value
        // onSaveInstanceState stored under HAS_TRACKED_LEVEL_UP_KEY.
        presenter = ConfirmBookingPerksLevelUpPresenter(
            this,
            savedInstanceState?.getBoolean(HAS_TRACKED_LEVEL_UP_KEY) ?: false,
            requireActivity() as ConfirmBookingContract,
            bookingConfirm
        )
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.confirm_booking_perks_level_up_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When currentLevel is null, the level text is set to null and no benefits are passed, so
        // the list container keeps the visibility it has in the layout.
        val level = bookingConfirm.perksStatus.currentLevel
        view.findViewById<TextView>(R.id.confirm_booking_perks_level_up_level).text = level?.level?.toString()
        view.findViewById<RecyclerView>(R.id.confirm_booking_perks_level_up_benefits_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = benefitAdapter
        }
        // Only benefits new in this level are listed; for example, a level with five benefits, two
        // of them with newInLevel set, shows two rows, and with none the container goes GONE.
        level?.let { setPerksBenefits(ArrayList(it.benefits.filter { benefit -> benefit.newInLevel })) }
        // The fragment's view is already set when onViewCreated runs, so the lookup inside finds
        // the list; the shadows change only once the list scrolls.
        addBenefitsScrollListener()

        // A reward to claim shows the spin button; otherwise "got it" leads to the bookings tab.
        val hasReward = bookingConfirm.booking.unlockedAward != null
        view.findViewById<View>(R.id.confirm_booking_perks_level_up_spin_button).apply {
            visibility = if (hasReward) View.VISIBLE else View.GONE
            setOnClickListener(UserActionsClickListener(this@ConfirmBookingPerksLevelUpFragment, 1))
        }
        view.findViewById<View>(R.id.confirm_booking_perks_level_up_got_it_button).apply {
            visibility = if (hasReward) View.GONE else View.VISIBLE
            setOnClickListener(NeedHelpClickListener(1, this@ConfirmBookingPerksLevelUpFragment))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(HAS_TRACKED_LEVEL_UP_KEY, presenter.hasTrackedLevelUp)
    }

    override fun setPerksLevelText(levelStringId: Int) {
        view?.findViewById<TextView>(R.id.confirm_booking_perks_level_up_level)?.setText(levelStringId)
    }

    override fun trackPerksLevelUp(level: Int, unlockedFeature: Boolean, previousLevel: Int?, gate: String?) {
        Analytics.track("app.perks.level_up", this,
            "level" to level, "unlocked_feature" to unlockedFeature,
            "previous_level" to previousLevel, "gate" to gate)
    }

    /**
     * The rows are copied into the adapter's own list, so later changes to the passed list do not
     * change what is shown.
     */
    override fun setPerksBenefits(benefits: ArrayList<PerksBenefit>) {
        benefitAdapter.benefits.clear()
        benefitAdapter.benefits.addAll(benefits)
        benefitAdapter.notifyDataSetChanged()
        shouldShowBenefitsList(benefits.isNotEmpty())
    }

    override fun addBenefitsScrollListener() {
        view?.findViewById<RecyclerView>(R.id.confirm_booking_perks_level_up_benefits_list)
            ?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(-1) is true when rows are hidden above and
                    // canScrollVertically(1) when rows are hidden below, so each shadow shows only
                    // on the side that has more content.
                    shouldShowTopShadow(recyclerView.canScrollVertically(-1))
                    shouldShowBottomShadow(recyclerView.canScrollVertically(1))
                }
            })
    }

    /**
     * INVISIBLE rather than GONE keeps the shadow's space, so toggling it does not shift the
     * layout.
     */
    override fun shouldShowBottomShadow(shouldShow: Boolean) {
        view?.findViewById<View>(R.id.confirm_booking_perks_level_up_benefits_list_bottom_shadow)
            ?.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
    }

    override fun shouldShowTopShadow(shouldShow: Boolean) {
        view?.findViewById<View>(R.id.confirm_booking_perks_level_up_benefits_list_top_shadow)
            ?.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
    }

    override fun pauseAnimations() {
        circleAnimator?.pause()
    }

    override fun getScreenWidth(): Int = resources.displayMetrics.widthPixels

    override fun getScreenHeight(): Int = resources.displayMetrics.heightPixels

    /**
     * False when there is no view yet or the list is not found; otherwise true only when more rows
     * lie below the visible ones.
     */
    override fun isBenefitsListScrollable(): Boolean =
        view?.findViewById<RecyclerView>(R.id.confirm_booking_perks_level_up_benefits_list)
            ?.canScrollVertically(1) ?: false

    /**
     * Unlike the shadows, the container goes GONE, so an empty list takes up no space.
     */
    override fun shouldShowBenefitsList(shouldShow: Boolean) {
        view?.findViewById<View>(R.id.confirm_booking_perks_level_up_benefits_list_container)
            ?.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * The reward is claimed: the level-up content goes and the prize reveal step follows.
     */
    override fun hideContent() {
        // When the host is not a ConfirmBookingContract, as? yields null, and the content is
        // hidden but no step follows.
        view?.findViewById<View>(R.id.confirm_booking_perks_level_up_content)?.visibility = View.GONE
        (activity as? ConfirmBookingContract)?.goToStep("CONFIRM_BOOKING_PERKS_PRIZE_REVEAL")
    }

    override fun cancelAnimation() {
        // Cancelling also calls the animator's onAnimationEnd, so the content shows and
        // animationPlayed is set as if the growth had finished; pauseAnimations instead leaves the
        // animator where it stopped.
        circleAnimator?.cancel()
    }

    override fun goToBookings() {
        val intent = Intent(context, HomeActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP brings a running HomeActivity forward, closes the
            // activities above it and hands it this intent instead of creating a new instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(HomeActivity.EXTRA_NAVIGATION_STATE, HomeTabs.BOOKINGS)
        }
        activity?.startActivity(intent)
        // finish removes this activity as well, including when no HomeActivity below it was there
        // to clear it.
        activity?.finish()
    }

    override fun trackClaimPerksRewardClicked() {
        Analytics.track("app.perks.level_up.claim_reward_tapped", this)
    }

    override fun trackPerksGotItClicked() {
        Analytics.track("app.perks.level_up.got_it_tapped", this)
    }

    override fun movePerksCircle(moveLeft: Boolean, moveRight: Boolean) {
        val radial = view?.findViewById<View>(R.id.confirm_booking_perks_level_up_radial) ?: return
        radial.translationX = when {
            // moveLeft wins when both flags are set; a radial 200 pixels wide moves to -100f, to
            // 100f with moveRight, and back to 0f with neither, and a view not yet laid out has
            // width 0, so it stays put.
            moveLeft -> -radial.width / 2f
            moveRight -> radial.width / 2f
            else -> 0f
        }
    }

    /**
     * Grows the radial circle from nothing to [level] pixels across, then shows the content.
     */
    override fun animatePerksCircle(level: Int) {
        val radial = view?.findViewById<View>(R.id.confirm_booking_perks_level_up_radial) ?: return
        // Cancelling the earlier animator runs its end listener, so a restart marks the earlier
        // run as played and shows the content before the new growth begins.
        circleAnimator?.cancel()
        // For example, level 300 gives sizes from 0 to 300 over 800 ms; width and height take the
        // same value each frame, so the view stays square, and reassigning layoutParams makes it
        // lay out again at that size.
        circleAnimator = ValueAnimator.ofInt(0, level).apply {
            duration = CIRCLE_ANIMATION_DURATION
            addUpdateListener {
                val size = it.animatedValue as Int
                radial.layoutParams = radial.layoutParams.apply {
                    width = size
                    height = size
                }
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // onAnimationEnd fires on cancel as well as on finishing, so every stop except
                    // a pause sets animationPlayed and shows the content.
                    presenter.animationPlayed = true
                    view?.findViewById<View>(R.id.confirm_booking_perks_level_up_content)?.visibility = View.VISIBLE
                }
            })
            start()
        }
    }

    private companion object {
        const val HAS_TRACKED_LEVEL_UP_KEY = "HAS_TRACKED_LEVEL_UP"
        const val CIRCLE_ANIMATION_DURATION = 800L
    }
}
