/*
 * Shows a booking-confirmation screen where a doughnut chart and a spend subtitle count up
 * together from zero. onCreate reads the BookingConfirm argument, builds the presenter with this
 * fragment as its view and registers it as a lifecycle observer. onCreateView inflates and binds
 * the views by hand. The presenter then calls the animate, pause, cancel and finish methods. One
 * AnimatorSet is shared across those calls, so a paused run resumes instead of restarting, and its
 * end listener reports completion back to the presenter.
 */
package com.rentadex.android.prod.checkout.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.app.ActivityOptionsCompat
import androidx.viewbinding.ViewBindings
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.ConfirmBookingPerksSpendIncreaseFragmentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.checkout.fragment.presentation.ConfirmBookingPerksSpendIncreasePresentation
import com.rentadex.android.prod.checkout.fragment.presenter.ConfirmBookingPerksSpendIncreasePresenter
import com.rentadex.android.prod.model.booking.BookingConfirm
import com.rentadex.android.prod.perks.faq.activity.view.PerksDoughnutView
import com.rentadex.android.prod.util.StringFormatUtils

class ConfirmBookingPerksSpendIncreaseFragment : RentaDexFragment(), ConfirmBookingPerksSpendIncreasePresentation {
    /**
     * Created once per fragment instance; animateSpendUp checks its paused state before building
     * anything.
     */
    private val spendIncreaseAnimatorSet = AnimatorSet()
    private lateinit var presenter: ConfirmBookingPerksSpendIncreasePresenter
    /**
     * Set only between onCreateView and onDestroyView; the animator update listeners throw if they
     * run while it is null.
     */
    private var nullableViewBinding: ConfirmBookingPerksSpendIncreaseFragmentBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // The typed getParcelable overload exists only from API 33, so older devices use the
        // untyped one; the !! makes a missing BOOKING_CONFIRM_KEY argument crash onCreate.
        val bookingConfirm = (if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable("BOOKING_CONFIRM_KEY", BookingConfirm::class.java)
        } else {
            arguments.getParcelable<BookingConfirm>("BOOKING_CONFIRM_KEY")
        })!!
        presenter = ConfirmBookingPerksSpendIncreasePresenter(
            view = this,
            bookingConfirm = bookingConfirm,
            rentaDexSchedulers = RentaDexSchedulers(),
            session = rentaDexApplication.session
        )
        // Registering here, before any view exists, lets the presenter receive every lifecycle
        // event of this fragment from creation on.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View = inflater.inflate(R.layout.confirm_booking_perks_spend_increase_fragment, container, false)
        // Every required child view must be present; the first missing one is reported
        var missingId = R.id.confirm_booking_perks_spend_up_doughnut
        val doughnut = ViewBindings.findChildViewById<PerksDoughnutView>(root, R.id.confirm_booking_perks_spend_up_doughnut)
        if (doughnut != null) {
            missingId = R.id.confirm_booking_perks_spend_up_subtitle
            val subtitle = ViewBindings.findChildViewById<TextView>(root, R.id.confirm_booking_perks_spend_up_subtitle)
            if (subtitle != null) {
                missingId = R.id.confirm_booking_perks_spend_up_title
                if (ViewBindings.findChildViewById<TextView>(root, R.id.confirm_booking_perks_spend_up_title) != null) {
                    missingId = R.id.horizontal_halfway_guideline
                    // The title and guideline are only checked for presence; the binding keeps
                    // just the root, the doughnut and the subtitle.
                    if (ViewBindings.findChildViewById<Guideline>(root, R.id.horizontal_halfway_guideline) != null) {
                        val layout = root as ConstraintLayout
                        nullableViewBinding = ConfirmBookingPerksSpendIncreaseFragmentBinding(layout, doughnut, subtitle)
                        return layout
                    }
                }
            }
        }
        // missingId still holds the id of the check that failed; for example, if the subtitle
        // lookup returns null, the subtitle's resource name is reported.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // After this, any animator frame that reaches an update listener throws instead of
        // touching destroyed views.
        nullableViewBinding = null
        super.onDestroyView()
    }

    override fun animateSpendUp(maxDoughnutProgressValue: Float, description: String, isoCode: String, currentSpendAmount: Int, perksEarned: Int) {
        // A paused set continues from where it stopped, and the arguments passed to this call are
        // ignored.
        if (spendIncreaseAnimatorSet.isPaused) {
            spendIncreaseAnimatorSet.resume()
            return
        }
        // Both animators use 2000 ms and the same easing, so the chart fill and the counted amount
        // stay in step.
        val floatPerksAnimator = ValueAnimator.ofFloat(0f, maxDoughnutProgressValue)
        floatPerksAnimator.duration = 2000
        floatPerksAnimator.interpolator = AccelerateDecelerateInterpolator()
        floatPerksAnimator.addUpdateListener { valueAnimator ->
            val binding = nullableViewBinding ?: throw IllegalArgumentException("View is not bound")
            binding.confirmBookingPerksSpendUpDoughnut.perksCircleProgress = valueAnimator.animatedValue as Float
        }
        val intAnimator = ValueAnimator.ofInt(0, currentSpendAmount)
        intAnimator.duration = 2000
        intAnimator.interpolator = AccelerateDecelerateInterpolator()
        // On each frame the current whole amount is formatted as a price in isoCode, then placed
        // into description together with perksEarned. For example, a run from 0 to 200 shows 100
        // at the halfway point. Frames that arrive while the fragment has no context are skipped.
        intAnimator.addUpdateListener { valueAnimator ->
            context?.let { context ->
                val spendString = StringFormatUtils.formatPrice((valueAnimator.animatedValue as Int).toDouble(), context, isoCode, false, false)
                val binding = nullableViewBinding ?: throw IllegalArgumentException("View is not bound")
                binding.confirmBookingPerksSpendUpSubtitle.text = String.format(description, spendString, perksEarned)
            }
        }
        spendIncreaseAnimatorSet.playTogether(floatPerksAnimator, intAnimator)

        // Android calls onAnimationEnd after a cancel as well, so cancelSpendUpAnimation also
        // marks the animation as played and emits on the finish subject.
        spendIncreaseAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                presenter.animationPlayed = true
                presenter.finishBehaviorSubject.onNext(true)
            }
        })

        spendIncreaseAnimatorSet.start()
    }

    override fun pauseSpendUpAnimation() {
        spendIncreaseAnimatorSet.pause()
    }

    override fun cancelSpendUpAnimation() {
        spendIncreaseAnimatorSet.cancel()
    }

    override fun finishWithDoughnutTransition() {
        // CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity instead of stacking a new
        // one, and the extra selects the Bookings tab.
        val halfOfDoughnutAnimator = Intent(context, HomeActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(HomeActivity.EXTRA_NAVIGATION_STATE, HomeTabs.BOOKINGS)
        }
        val bookingDoughnut = requireView().findViewById<View>(R.id.confirm_booking_perks_spend_up_doughnut)
        // The doughnut is the shared element, matched by the transition name stored in the
        // booking_perks_doughnut string.
        val transitionActivityOptions =
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                requireActivity(),
                bookingDoughnut,
                getString(R.string.booking_perks_doughnut)
            )

        activity?.startActivity(halfOfDoughnutAnimator, transitionActivityOptions.toBundle())
        // This activity finishes right after starting HomeActivity, so back navigation does not
        // return to this confirmation screen.
        activity?.finish()
    }
}
