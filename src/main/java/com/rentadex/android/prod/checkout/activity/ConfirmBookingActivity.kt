/*
 * Runs the booking confirmation flow as a stack of step fragments shown one at a time in
 * R.id.container. Each step is added with replace and pushed on the back stack under its tag.
 * onCreate builds ConfirmBookingArguments from intent extras, restores any saved BookingConfirm
 * and step, and creates the presenter before calling super.onCreate. The presenter then drives the
 * flow by calling the add, pop and query methods here, and back presses and goToStep calls are
 * forwarded to it. The presenter holds bookingConfirm and currentStep, and onSaveInstanceState
 * saves them so onCreate can read them back. The two perks steps carry the loading screen's
 * doughnut view across as a shared element whenever that view is found.
 */
package com.rentadex.android.prod.checkout.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.hotels.ConfirmBookingContract
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.checkout.activity.presentation.ConfirmBookingPresentation
import com.rentadex.android.prod.checkout.activity.presenter.ConfirmBookingPresenter
import com.rentadex.android.prod.checkout.arguments.ConfirmBookingArguments
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingFragment
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingFragmentV2
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingLoadingFragment
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingPerksLevelUpFragment
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingPerksRewardFragment
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingPerksSpendIncreaseFragment
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.FeaturedDeal
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.booking.BookingConfirm
import com.rentadex.android.prod.model.perks.reward.LockedPerksReward
import com.rentadex.android.prod.model.perks.reward.UnlockedPerksReward
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.rentadex.lib_payments.model.PaymentNonce
import com.rallelio.merchant.ButtonMerchant

/**
 * [RentaDexActivity] that implements [ConfirmBookingContract] for presenting the steps of confirming a
 * booking: the prompt, the loading step and the perks screens.
 *
 * @see ConfirmBookingPresenter
 */
class ConfirmBookingActivity : RentaDexActivity(), ConfirmBookingPresentation, ConfirmBookingContract {

    /**
     * Dialog ids are matched in onCreateDialog, and step tags are matched by findFragmentByTag and
     * popBackStack.
     */
    companion object {
        /**
         * Only these two ids have their own case in onCreateDialog; any other id goes to the
         * superclass.
         */
        const val DIALOG_PREVENT_DUPLICATE_BOOKING = 0
        const val DIALOG_HOLD_TIMER_EXPIRED = 1

        /**
         * Each tag is used both as the fragment tag and as the back stack entry name, so
         * hasExistingStepInBackStack, popToStep and getVisibleStep all find a step by the same
         * string.
         */
        private const val STEP_PROMPT_TAG = "CONFIRM_BOOKING_PROMPT"
        private const val STEP_LOADING_TAG = "CONFIRM_BOOKING_LOADING"
        private const val STEP_PERKS_LEVEL_UP_TAG = "CONFIRM_BOOKING_PERKS_LEVEL_UP"
        private const val STEP_PERKS_SPEND_UP_TAG = "CONFIRM_BOOKING_PERKS_SPEND_UP"
        private const val STEP_PERKS_PRIZE_REVEAL_TAG = "CONFIRM_BOOKING_PERKS_PRIZE_REVEAL"
    }

    // presenter
    lateinit var presenter: ConfirmBookingPresenter

    // --------------------------------------------------------------------------------------------------------------
    // <ConfirmBookingPresentation>
    // --------------------------------------------------------------------------------------------------------------

    override fun addConfirmBookingPrompt(confirmBookingArguments: ConfirmBookingArguments) {
        // Because replace is used, the container holds a single step fragment, and an earlier step
        // comes back only through a back stack pop. The feature flag is read on every call: when
        // it is true, the V2 prompt is built, otherwise the classic one, and both get the
        // arguments under the same bundle key.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                // container
                if (FloodgateUtil.getValue(DynamicBoolean.ENABLED_SWIPE_TO_BOOK)) {
                    ConfirmBookingFragmentV2().apply {
                        arguments = bundleOf("CONFIRM_BOOKING_ARGUMENTS_KEY" to confirmBookingArguments)
                    }
                } else {
                    ConfirmBookingFragment().apply {
                        arguments = bundleOf("CONFIRM_BOOKING_ARGUMENTS_KEY" to confirmBookingArguments)
                    }
                }, // fragment
                STEP_PROMPT_TAG
            ) // tag
            .addToBackStack(STEP_PROMPT_TAG)
            .commit()
    }

    override fun addConfirmBookingLoading(confirmBookingArguments: ConfirmBookingArguments) {
        // The animation pairs are (enter, exit, popEnter, popExit). Going forward, loading slides
        // up from the bottom while the prompt fades. When loading is popped, it slides out
        // downward and the prompt reappears with no animation, because popEnter is 0.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.slow_slide_in_bottom, R.anim.fade_out, 0, R.anim.slide_out_bottom)
            .replace(
                R.id.container, // container
                ConfirmBookingLoadingFragment().apply {
                    arguments = Bundle().apply {
                        // This key differs from the prompt's bundle key, so the loading fragment's
                        // arguments are read under a separate name.
                        putParcelable("ARGUMENTS_KEY", confirmBookingArguments)
                    }
                }, // fragment
                STEP_LOADING_TAG
            ) // tag
            .addToBackStack(STEP_LOADING_TAG)
            .commit()
    }

    override fun addConfirmBookingPerksLevelUp(confirm: BookingConfirm) {
        // fragments.last() throws if no fragment is attached, and requireView throws if that
        // fragment has no view. The method therefore expects the loading step to be showing. If
        // that fragment has the doughnut view, the level-up screen enters with the doughnut as a
        // shared element; otherwise the fallback below does a plain replace.
        supportFragmentManager.fragments.last().let { fragment ->
            fragment.requireView().findViewById<View>(R.id.confirm_booking_loading_doughnut)?.let { targetView ->
                fragment.exitTransition = AutoTransition().apply {
                    // Leaving the doughnut and its children out of the exit AutoTransition keeps
                    // them visible, so they are moved only by the shared element transition and
                    // don't fade with the rest of the screen.
                    excludeChildren(targetView, true)
                }

                // The doughnut is matched by this transition name, so the incoming fragment needs
                // a view with the same name for the shared transition to run.
                supportFragmentManager
                    .beginTransaction()
                    .addSharedElement(targetView, getString(R.string.confirm_booking_perks_doughnut))
                    .replace(
                        R.id.container, // container
                        ConfirmBookingPerksLevelUpFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("BOOKING_CONFIRM_KEY", confirm)
                            }
                            // A Fade shared-element enter lets the doughnut fade in place here,
                            // while the spend-up step uses ChangeBounds to move and resize it.
                            sharedElementEnterTransition = Fade()
                        }, // fragment
                        STEP_PERKS_LEVEL_UP_TAG
                    ) // tag
                    .addToBackStack(STEP_PERKS_LEVEL_UP_TAG)
                    .commit()
            } ?: supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.container, // container
                    ConfirmBookingPerksLevelUpFragment().apply {
                        // This is the fallback when the current fragment has no doughnut view. It
                        // commits the same fragment and bundle, with no shared element and no
                        // custom exit transition.
                        arguments = Bundle().apply {
                            putParcelable("BOOKING_CONFIRM_KEY", confirm)
                        }
                    }, // fragment
                    STEP_PERKS_LEVEL_UP_TAG
                ) // tag
                .addToBackStack(STEP_PERKS_LEVEL_UP_TAG)
                .commit()
        }
    }

    override fun addConfirmBookingPerksPrizeReveal(
        unlockedReward: UnlockedPerksReward?,
        lockedReward: LockedPerksReward?
    ) {
        // The level-up and spend-up paths set an AutoTransition as the current fragment's exit
        // transition. Clearing it here, together with a null enter transition and no overlap,
        // makes the reward screen replace the perks screen with no animation.
        supportFragmentManager.fragments.last().exitTransition = null

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container, // container
                ConfirmBookingPerksRewardFragment().apply {
                    arguments = Bundle().apply {
                        // Either reward may be null, and a null value is stored under its key.
                        putParcelable("LOCKED_PERKS_REWARD", lockedReward)
                        putParcelable("UNLOCKED_PERKS_REWARD_KEY", unlockedReward)
                    }
                    enterTransition = null
                    allowEnterTransitionOverlap = false
                }, // fragment
                STEP_PERKS_PRIZE_REVEAL_TAG
            ) // tag
            .addToBackStack(STEP_PERKS_PRIZE_REVEAL_TAG)
            .commit()
    }

    override fun addConfirmBookingPerksSpendUp(confirm: BookingConfirm) {
        // This follows the same path as the level-up step, but a ChangeBounds shared-element enter
        // lets the doughnut move to its new position and size.
        supportFragmentManager.fragments.last().let { fragment ->
            fragment.requireView().findViewById<View>(R.id.confirm_booking_loading_doughnut)?.let { targetView ->
                fragment.exitTransition = AutoTransition().apply {
                    excludeChildren(targetView, true)
                }

                supportFragmentManager
                    .beginTransaction()
                    .addSharedElement(targetView, getString(R.string.confirm_booking_perks_doughnut))
                    .replace(
                        R.id.container, // container
                        ConfirmBookingPerksSpendIncreaseFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("BOOKING_CONFIRM_KEY", confirm)
                            }
                            sharedElementEnterTransition = ChangeBounds()
                        }, // fragment
                        STEP_PERKS_SPEND_UP_TAG
                    ) // tag
                    .addToBackStack(STEP_PERKS_SPEND_UP_TAG)
                    .commit()
            } ?: supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.container, // container
                    ConfirmBookingPerksSpendIncreaseFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("BOOKING_CONFIRM_KEY", confirm)
                        }
                    }, // fragment
                    STEP_PERKS_SPEND_UP_TAG
                ) // tag
                .addToBackStack(STEP_PERKS_SPEND_UP_TAG)
                .commit()
        }
    }

    /**
     * An error no step handles itself is shown in an alert.
     */
    override fun onError(exception: RentaDexException) {
        // When the exception has no message, the generic error text is shown.
        showAlertDialog(exception.message ?: getString(R.string.error_conditions_generic))
    }

    override fun goToStep(step: String) {
        // Step changes are decided by the presenter, which may call back into the add or pop
        // methods here.
        presenter.goToStep(step)
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP together, an existing HomeActivity instance is brought to the
     * front, and the activities above it, including this one, are finished. The intent then goes
     * to that instance, and its extra selects the bookings tab.
     */
    override fun goToBookings() {
        // Return to the home screen with the bookings tab selected.
        startActivity(
            Intent(this, HomeActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).putExtra(HomeActivity.EXTRA_NAVIGATION_STATE, HomeTabs.BOOKINGS)
        )
    }

    /**
     * findFragmentByTag also searches fragments held in the back stack, so a step that was
     * replaced still counts as present.
     */
    override fun hasExistingStepInBackStack(step: String): Boolean =
        supportFragmentManager.findFragmentByTag(step) != null

    /**
     * After the state has been saved, committing a fragment transaction throws
     * IllegalStateException, so the presenter can check this before adding a step.
     */
    override fun isPastSavedState(): Boolean = supportFragmentManager.isStateSaved

    /**
     * Flags 0 means the popBackStack call is not inclusive: entries above the named step are
     * popped and the step stays on top. The pop runs asynchronously.
     */
    override fun popToStep(step: String) = supportFragmentManager.popBackStack(step, 0)

    /**
     * The booking confirmation lives on the presenter, which lets onSaveInstanceState persist it
     * across recreation.
     */
    override fun getBookingConfirm(): BookingConfirm? = presenter.bookingConfirm

    override fun setBookingConfirm(bookingConfirm: BookingConfirm) {
        presenter.bookingConfirm = bookingConfirm
    }

    /**
     * Tags are checked in flow order and the first visible one wins. Since replace leaves one step
     * in the container, normally at most one matches, and null is returned when none of the five
     * is visible.
     */
    override fun getVisibleStep(): String? {
        return when {
            supportFragmentManager.findFragmentByTag(STEP_PROMPT_TAG)?.isVisible == true ->
                STEP_PROMPT_TAG

            supportFragmentManager.findFragmentByTag(STEP_LOADING_TAG)?.isVisible == true ->
                STEP_LOADING_TAG

            supportFragmentManager.findFragmentByTag(STEP_PERKS_LEVEL_UP_TAG)?.isVisible == true ->
                STEP_PERKS_LEVEL_UP_TAG

            supportFragmentManager.findFragmentByTag(STEP_PERKS_SPEND_UP_TAG)?.isVisible == true ->
                STEP_PERKS_SPEND_UP_TAG

            supportFragmentManager.findFragmentByTag(STEP_PERKS_PRIZE_REVEAL_TAG)?.isVisible == true ->
                STEP_PERKS_PRIZE_REVEAL_TAG

            else ->
                null
        }
    }

    // --------------------------------------------------------------------------------------------------------------
    // </ConfirmBookingPresentation>
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Replaces the default back button behavior; the presenter decides what back does for the visible step.
     */
    override fun onBackPressed() {
        // super is not called, so the fragment back stack pops nothing on its own; only what the
        // presenter does takes effect.
        presenter.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflating with a null parent leaves layout params to setContentView. The cast requires
        // the layout's root to be a CoordinatorLayout.
        val rootView: View =
            layoutInflater.inflate(R.layout.confirm_booking_activity,
                null,
                false) ?: throw NullPointerException("rootView")
        setContentView(rootView as CoordinatorLayout)

        // With a translucent status bar the content draws beneath it, and the second flag lets the
        // window paint the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // This value is null on a first launch and is set only when recreating from a bundle saved
        // by onSaveInstanceState under the same key. API 33 and later use the typed getParcelable
        // overload.
        val bookingConfirm: BookingConfirm? = savedInstanceState?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("BOOKING_CONFIRM_KEY", BookingConfirm::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable("BOOKING_CONFIRM_KEY")
            }
        }
        // Filled from USE_PROMO_CODES below. If that extra is absent, the arguments get an empty
        // list rather than null.
        val promoCodesArray: ArrayList<String> = ArrayList()

        val haystack = session

        // The value is true when the signed-in account has no bookings.
        val hide_credits_nav = !haystack.signedInAccount.hasBookings

        val promoTrackingId = ButtonMerchant.getAttributionToken(this)

        val extraCameFrom: String? = intent.getStringExtra("EXTRA_CAME_FROM")

        val isBookMoreNight = intent.getBooleanExtra("BOOK_ADDITIONAL_NIGHT", false)
        // CURRENT_BOOKING is required, and the !! throws NullPointerException if the extra is
        // missing.
        val currentBooking = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("CURRENT_BOOKING", Booking::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Booking>("CURRENT_BOOKING")
        }!!
        // This flag comes from saveForLater being present. The separate isBookingSaveForLater
        // below reads the isSavingForLater property instead.
        val isSaveForLater = currentBooking.saveForLater != null

        val hasCredits = intent.getBooleanExtra("CREDITS_ALLOWED", false)

        val isRoomAdditionalNightAvailable =
            intent.getBooleanExtra("ADDITIONAL_NIGHT_AVAILABLE", false)
        val isRoomAdditionalNightDisabled =
            intent.getBooleanExtra("ADDITIONAL_NIGHT_DISABLED", false)
        val isRoomAdditionalNightSelected =
            intent.getBooleanExtra("ADDITIONAL_NIGHT_SELECTED", false)

        // A restored confirmation takes priority. For example, if it holds a booking with
        // isSavingForLater true, the result is true whatever currentBooking says. If there is no
        // confirmation, or its booking is null, currentBooking's value is used.
        val isBookingSaveForLater = when (bookingConfirm) {
            null -> currentBooking.isSavingForLater
            else -> bookingConfirm.booking?.isSavingForLater ?: currentBooking.isSavingForLater
        }

        val isRoomUpgradeAvailable =
            intent.getBooleanExtra("UPGRADE_AVAILABLE", false)
        val isRoomUpgradeDisabled = intent.getBooleanExtra("UPGRADE_DISABLED", false)
        val isRoomUpgradeSelected = intent.getBooleanExtra("UPGRADE_SELECTED", false)

        // Unlike the other boolean extras, this one defaults to true, so credits are used unless
        // the caller passes false.
        val shouldUseCredits = intent.getBooleanExtra("USE_CREDITS", true)

        val isRoomFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false)

        val paymentNonce = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("PAYMENT_NONCE", PaymentNonce::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<PaymentNonce>("PAYMENT_NONCE")
        }

        // This is 0 when the extra is absent. ROOM_DEAL_TYPE and ROOM_FEATURED_DEAL stay null in
        // that case.
        val roomDealId = intent.getIntExtra("ROOM_DEAL_ID", 0)
        val roomDealType = intent.getStringExtra("ROOM_DEAL_TYPE")
        // SELECTED_ROOM is required just like CURRENT_BOOKING, so a missing extra throws at the
        // !!.
        val selectedRoom = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("SELECTED_ROOM", Room::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Room>("SELECTED_ROOM")
            }
            )!!
        intent.getStringArrayListExtra("USE_PROMO_CODES")?.let {
            promoCodesArray.addAll(it)
        }

        val featuredDeal = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("ROOM_FEATURED_DEAL", FeaturedDeal::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<FeaturedDeal>("ROOM_FEATURED_DEAL")
        }

        // This stays null when SOCIAL_PROOF is absent.
        val nearbyRoomCountData = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("SOCIAL_PROOF", HotelStats::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<HotelStats>("SOCIAL_PROOF")
            }
            ) as HotelStats?

        val confirmBookingArguments =
            ConfirmBookingArguments(
                isBookMoreNight,
                promoTrackingId,
                extraCameFrom,
                currentBooking,
                isSaveForLater,
                isRoomAdditionalNightAvailable,
                isRoomAdditionalNightDisabled,
                isRoomAdditionalNightSelected,
                isRoomFavorite,
                hide_credits_nav,
                isBookingSaveForLater,
                isRoomUpgradeAvailable,
                isRoomUpgradeDisabled,
                isRoomUpgradeSelected,
                shouldUseCredits,
                hasCredits,
                paymentNonce,
                roomDealId,
                featuredDeal,
                roomDealType,
                selectedRoom,
                nearbyRoomCountData,
                promoCodesArray
            )

        // A fresh start begins at the prompt step. After recreation, the step saved by
        // onSaveInstanceState is used.
        val currentStep = savedInstanceState?.getString("CURRENT_STEP_KEY")
            ?: STEP_PROMPT_TAG
        // The presenter is assigned before super.onCreate, so any fragment restored during
        // super.onCreate that calls back through the contract finds it initialized. Registering it
        // as a lifecycle observer lets it receive this activity's lifecycle events.
        presenter = ConfirmBookingPresenter(this, confirmBookingArguments, bookingConfirm, currentStep)
        lifecycle.addObserver(presenter)

        super.onCreate(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu handling is done entirely by the base class's customer support and options menu.
        return buildCustomerSupportAndOptionsMenu(item)
    }

    /**
     * Both values are read back in onCreate under these same keys, so a key change has to be made
     * in both places.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            outState
                .putParcelable(
                    "BOOKING_CONFIRM_KEY",
                    presenter.bookingConfirm
                )
            outState.putString("CURRENT_STEP_KEY", presenter.currentStep)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onCreateDialog(id: Int): Dialog = when (id) {
        // Answering "no" dismisses the dialog and closes the flow. Answering "yup" only dismisses
        // it, leaving the user on the current step.
        DIALOG_PREVENT_DUPLICATE_BOOKING -> AlertDialog.Builder(this).apply {
            setMessage(R.string.confirm_booking_possible_duplicate)
            setNegativeButton(R.string.no) { dialogInterface, _ ->
                dialogInterface.dismiss()
                finish()
            }
            setPositiveButton(R.string.yup) { dialogInterface, _ -> dialogInterface.dismiss() }
        }.create()

        // On click, the result is set before finish, so the calling activity receives code 1.
        DIALOG_HOLD_TIMER_EXPIRED -> createDialog(0, getString(R.string.confirm_booking_hold_timer_dialog_message)) { _,
            _
            ->
            // result code for an expired hold
            setResult(1)
            finish()
        }

        else -> super.onCreateDialog(id)
    }
}
