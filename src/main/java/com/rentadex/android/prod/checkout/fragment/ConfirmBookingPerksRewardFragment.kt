/*
 * Shows the reward a user earns after confirming a booking, with a chain of badge, counting and
 * pop animations that ends in a looping pulse. The fragment builds its presenter in onCreate from
 * the locked and unlocked rewards, and acts as the presenter's view. The add*Animation methods
 * queue AnimatorSets in badgeAnimations, playRewardRevealAnimation runs that queue in order, and
 * its end listener reveals the secondary content and starts the pulse. Every animator update
 * writes through viewBinding, so the running sets are cancelled in onDestroyView before the
 * binding is cleared. The unlocked reward is kept across recreation through the saved state.
 */
package com.rentadex.android.prod.checkout.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.transition.TransitionManager
import com.rentadex.android.prod.util.animation.AnimatorSetPlayer
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.ConfirmBookingPerksRewardFragmentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.checkout.fragment.presentation.ConfirmBookingPerksRewardPresentation
import com.rentadex.android.prod.checkout.fragment.presenter.ConfirmBookingPerksRewardPresenter
import com.rentadex.android.prod.common.animator.repeatIndefinitely
import com.rentadex.android.prod.model.perks.reward.LockedPerksReward
import com.rentadex.android.prod.model.perks.reward.PerksRewardBadgeStep
import com.rentadex.android.prod.model.perks.reward.TermsOfService
import com.rentadex.android.prod.model.perks.reward.UnlockedPerksReward
import com.rentadex.android.prod.util.StringFormatUtils
import com.rentadex.android.prod.webview.models.toWebUrl

/**
 * Each animation callback reaches the screen through presenter.view cast to
 * ConfirmBookingPerksRewardPresentation, and not through this directly.
 */
internal class ConfirmBookingPerksRewardFragment : RentaDexFragment(), ConfirmBookingPerksRewardPresentation {

    /**
     * Set in onCreate, so it is only safe to read from onCreate onward; it is also registered as a
     * lifecycle observer there.
     */
    lateinit var presenter: ConfirmBookingPerksRewardPresenter
    /**
     * Built once, on the first playRewardRevealAnimation call, from whatever badgeAnimations holds
     * at that moment; pause and cancel act on this same instance.
     */
    private val prizeRevealAnimatorSet = AnimatorSet()
    /**
     * Filled by addPulseAnimation and started by playPulseAnimation once the reveal has ended.
     */
    private val pulseAnimatorSet = AnimatorSet()
    /**
     * Each entry is one step of the reveal, appended by addBadgeAnimation or addPopAnimation in
     * call order; that order becomes the playback order.
     */
    private val badgeAnimations = mutableListOf<Animator>()
    private var nullableViewBinding: ConfirmBookingPerksRewardFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, which is why the animator
     * listeners must be stopped before the binding is cleared.
     */
    private val viewBinding get() = nullableViewBinding ?: throw IllegalArgumentException("View is not bound")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment was created without an arguments bundle.
        val argsBundle = requireArguments()
        // API 33 and later use the typed getParcelable overload, and older versions fall back to
        // the deprecated untyped one; a missing key yields null either way.
        val lockedPerksReward = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            argsBundle.getParcelable(LOCKED_PERKS_REWARD_KEY, LockedPerksReward::class.java)
        } else {
            @Suppress("DEPRECATION")
            argsBundle.getParcelable<LockedPerksReward>(LOCKED_PERKS_REWARD_KEY)
        }
        // Read from the arguments so it can serve as the fallback on a first creation.
        val argsUnlockedPerksReward = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            argsBundle.getParcelable(UNLOCKED_PERKS_REWARD_KEY, UnlockedPerksReward::class.java)
        } else {
            @Suppress("DEPRECATION")
            argsBundle.getParcelable<UnlockedPerksReward>(UNLOCKED_PERKS_REWARD_KEY)
        }
        // A recreated fragment takes the unlocked reward from its saved state instead of the arguments
        val unlockedPerksReward = if (savedInstanceState != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelable(UNLOCKED_PERKS_REWARD_KEY, UnlockedPerksReward::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelable<UnlockedPerksReward>(UNLOCKED_PERKS_REWARD_KEY)
            }
        } else {
            argsUnlockedPerksReward
        }
        // The presenter receives both rewards as nullable values, so either may be absent when the
        // key was never put.
        presenter = ConfirmBookingPerksRewardPresenter(
            view = this,
            rentaDexClient = rentaDexApplication.api,
            rentaDexSchedulers = RentaDexSchedulers(),
            lockedPerksReward = lockedPerksReward,
            unlockedPerksReward = unlockedPerksReward
        )
        // Registering the presenter lets it follow the fragment's lifecycle events without the
        // fragment forwarding them.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        nullableViewBinding = ConfirmBookingPerksRewardFragmentBinding.inflate(
            inflater,
            container,
            false
        )

        return nullableViewBinding?.root
    }

    /**
     * Saves the presenter's current unlocked reward, not the original argument, so a reward
     * obtained after launch survives recreation and is read back in onCreate under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(
            UNLOCKED_PERKS_REWARD_KEY,
            presenter.unlockedPerksReward
        )
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val localPresenter = presenter
        // When a reward is already known, such as after recreation or when passed in the
        // arguments, it is handed straight to the presenter's success handler once the views
        // exist, so the handler can write to the binding.
        localPresenter.unlockedPerksReward?.let { localPresenter.onUnlockPerksRewardSuccess(it) }

        with(viewBinding) {
            // Collecting opens the bookings tab of the home screen and then closes the activity
            // that hosts this fragment.
            confirmBookingPerksRewardCollectButton.setOnClickListener {
                with(presenter.view as ConfirmBookingPerksRewardPresentation) {
                    goToBookings()
                    finish()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both sets are cancelled even when idle; cancelling an AnimatorSet that never started
        // does nothing.
        with(presenter.view as ConfirmBookingPerksRewardPresentation) {
            cancelRewardRevealAnimation()
            cancelPulseAnimation()
        }
        // Cancelling runs the animators' start and end listeners, which read the binding, so it is
        // cleared last.
        nullableViewBinding = null
    }

    /**
     * Pausing keeps the current play position so a later resume continues from it.
     */
    override fun pausePulseAnimation() {
        pulseAnimatorSet.pause()
    }

    override fun pauseRewardRevealAnimation() {
        prizeRevealAnimatorSet.pause()
    }

    override fun cancelPulseAnimation() {
        pulseAnimatorSet.cancel()
    }

    override fun cancelRewardRevealAnimation() {
        prizeRevealAnimatorSet.cancel()
    }

    override fun isPulseAnimationRunning(): Boolean = pulseAnimatorSet.isRunning

    override fun isRewardRevealAnimationRunning(): Boolean = prizeRevealAnimatorSet.isRunning

    /**
     * Starting is delegated to AnimatorSetPlayer, which receives the pulse set as built by
     * addPulseAnimation.
     */
    override fun playPulseAnimation() {
        AnimatorSetPlayer.play(pulseAnimatorSet)
    }

    /**
     * A paused reveal resumes where it stopped instead of being rebuilt, which keeps already
     * played badge steps from running again.
     */
    override fun playRewardRevealAnimation() {
        val localAnimatorSet = prizeRevealAnimatorSet
        if (localAnimatorSet.isPaused) {
            localAnimatorSet.resume()
        } else {
            localAnimatorSet.apply {
                // playSequentially reads the list when called, so steps queued after this point
                // are not part of the reveal.
                playSequentially(badgeAnimations)
                addListener(
                    object : AnimatorListenerAdapter() {
                        // Only when the whole queue has ended does the secondary content appear
                        // and the pulse begin.
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            with(presenter.view as ConfirmBookingPerksRewardPresentation) {
                                revealSecondaryContent()
                                playPulseAnimation()
                            }
                        }
                    }
                )
            }.start()
        }
    }

    /**
     * A null amount clears the text.
     */
    override fun setRewardAmount(amount: String?) {
        viewBinding.confirmBookingPerksRewardAmount.text = amount
    }

    /**
     * The outline text sits behind the amount and is what the pop and pulse animations scale and
     * fade.
     */
    override fun setRewardOutlineAmount(amount: String?) {
        with(viewBinding.confirmBookingPerksRewardAmountOutline) {
            text = amount
        }
    }

    /**
     * Called when the pop phase starts so the outline is visible while it grows and fades.
     */
    override fun shouldShowRewardOutline() {
        viewBinding.confirmBookingPerksRewardAmountOutline.visibility = View.VISIBLE
    }

    override fun setDisclaimerMessage(disclaimer: String, termsOfService: TermsOfService) {
        // The terms text is appended after a single space. For example, disclaimer "Rewards
        // apply." and terms text "Terms" give "Rewards apply. Terms", so the spans cover indices
        // 15 to 20.
        val disclaimerMessage = "$disclaimer ${termsOfService.text}"
        val formattedDisclaimerText = SpannableStringBuilder(disclaimerMessage).apply {
            // indexOf finds the first match, so when the disclaimer already contains the terms
            // text, the spans land on that earlier occurrence.
            val termsOfServiceIndex = disclaimerMessage.indexOf(termsOfService.text)

            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val link = termsOfService.link
                        with(presenter.view as ConfirmBookingPerksRewardPresentation) {
                            launchWebTab(link)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                },
                termsOfServiceIndex,
                termsOfServiceIndex + termsOfService.text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Bold is applied as its own span in addition to the BoldTextLink text appearance
            // below, over the same range.
            setSpan(
                StyleSpan(Typeface.BOLD),
                termsOfServiceIndex,
                termsOfServiceIndex + termsOfService.text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                TextAppearanceSpan(context, R.style.BoldTextLink),
                termsOfServiceIndex,
                termsOfServiceIndex + termsOfService.text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // LinkMovementMethod is needed for the ClickableSpan to receive taps, and the transparent
        // highlight hides the colour block that would otherwise mark the tapped range.
        with(viewBinding.confirmBookingPerksRewardDisclaimer) {
            text = formattedDisclaimerText
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun setRewardSubtitle(subtitle: String) {
        viewBinding.confirmBookingPerksRewardSubtitle.text = subtitle
    }

    override fun revealSecondaryContent() {
        // A null transition makes TransitionManager use its default transition, which animates the
        // constraint changes applied below.
        TransitionManager.beginDelayedTransition(
            viewBinding.confirmBookingPerksRewardContainer,
            /* transition = */ null
        )

        val constraintSet = ConstraintSet().apply {
            // Cloning copies the container's current constraints, so only the changes listed here
            // differ when the set is applied back.
            clone(viewBinding.confirmBookingPerksRewardContainer)
            // Pinning the amount's bottom to the subtitle's top, with a vertical bias of 0.9,
            // moves the amount down toward the subtitle while the secondary group becomes visible.
            connect(
                /* startID = */ viewBinding.confirmBookingPerksRewardAmount.id,
                /* startSide = */ ConstraintSet.BOTTOM,
                /* endID = */ viewBinding.confirmBookingPerksRewardSubtitle.id,
                /* endSide = */ ConstraintSet.TOP
            )
            getConstraint(viewBinding.confirmBookingPerksRewardAmount.id).layout.verticalBias = 0.9F
            getConstraint(viewBinding.confirmBookingPerksRewardSecondaryContentGroup.id).propertySet.visibility =
                View.VISIBLE
        }
        constraintSet.applyTo(viewBinding.confirmBookingPerksRewardContainer)
    }

    /**
     * Draws a glow with radius 14 and no offset; Color.parseColor throws IllegalArgumentException
     * when the colour string is not one it can read.
     */
    override fun setBadgeRewardShadow(color: String) {
        with(viewBinding) {
            confirmBookingPerksRewardBadge.viewBinding.perksRewardBadgeText.setShadowLayer(
                14F,
                0F,
                0F,
                Color.parseColor(color)
            )
        }
    }

    /**
     * Makes the badge fully opaque at the start of each badge step, because the previous step
     * faded it out to 0.
     */
    override fun setBadgeAlpha() {
        viewBinding.confirmBookingPerksRewardBadge.alpha = 1F
    }

    override fun setBadgeText(reward: String) {
        with(viewBinding.confirmBookingPerksRewardBadge) {
            badgeReward = reward
            viewBinding.perksRewardBadgeText.text = reward
        }
    }

    /**
     * Sets the amount's scale to 0.6 on both axes, applied at once and not animated.
     */
    override fun setRewardScale() {
        with(viewBinding.confirmBookingPerksRewardAmount) {
            scaleX = 0.6F
            scaleY = 0.6F
        }
    }

    /**
     * Resets the outline after a pop, which left it at scale 3 and alpha 0; the pulse then scales
     * it from 1 again.
     */
    override fun setRewardOutlineScale() {
        with(viewBinding.confirmBookingPerksRewardAmountOutline) {
            scaleX = 1F
            scaleY = 1F
        }
    }

    override fun setRewardOutlineAlpha() {
        viewBinding.confirmBookingPerksRewardAmountOutline.alpha = 1F
    }

    override fun finish() {
        activity?.finish()
    }

    /**
     * Queues one badge step of three phases run in sequence: the badge scales in, then the
     * background circle bursts while the amount counts up, then the badge fades out. With
     * delayBetweenAnimations 0 and badgeAnimationDuration 300 the step lasts 0 + 500 + 1500 + 300
     * = 2300 ms.
     */
    override fun addBadgeAnimation(
        isoCode: String,
        badgeStep: PerksRewardBadgeStep,
        delayBetweenAnimations: Long,
        amountFrom: Int,
        amountTo: Int,
        showAmountFadeInAnim: Boolean,
        rewardStartScale: Float,
        rewardEndScale: Float,
        badgeAnimationDuration: Long
    ) {
        badgeAnimations.add(
            element = AnimatorSet().apply {
                // The badge grows from 0 to full size over 500 ms, after waiting
                // delayBetweenAnimations.
                val badgeEnterScaleAnimator = ValueAnimator.ofFloat(
                    /* ...values = */
                    0F,
                    BADGE_TARGET_SCALE
                ).apply {
                    addUpdateListener {
                        with(viewBinding.confirmBookingPerksRewardBadge) {
                            scaleX = it.animatedValue as Float
                            scaleY = it.animatedValue as Float
                        }
                    }
                    addListener(
                        object : AnimatorListenerAdapter() {
                            // The badge's name, shadow colour and opacity are set only when this
                            // step actually starts, so each step shows its own badge over the same
                            // view.
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)
                                with(presenter.view as ConfirmBookingPerksRewardPresentation) {
                                    setBadgeAlpha()
                                    setBadgeText(badgeStep.badgeName)
                                    setBadgeRewardShadow(badgeStep.color)
                                }
                            }
                        }
                    )
                    // A second control point y of 3 makes the curve go past 1, so the badge
                    // overshoots its full size before settling at it.
                    interpolator = PathInterpolatorCompat.create(
                        /* controlX1 = */ 0.000F,
                        /* controlY1 = */ 0.005F,
                        /* controlX2 = */ 0.875F,
                        /* controlY2 = */ 3.000F
                    )
                    duration = BADGE_SCALE_ANIM_DURATION
                    startDelay = delayBetweenAnimations
                }
                playSequentially(
                    badgeEnterScaleAnimator,
                    AnimatorSet().apply {
                        // The background circle grows to 15 times its size while its alpha falls
                        // from 0.5 to 0.25, both over 500 ms.
                        val revealScaleAnimator = ValueAnimator.ofFloat(0F, 15F).apply {
                            addUpdateListener {
                                with(viewBinding.confirmBookingPerksRewardBadgeBackground) {
                                    scaleX = it.animatedValue as Float
                                    scaleY = it.animatedValue as Float
                                }
                            }
                            interpolator = DecelerateInterpolator()
                            duration = PRIZE_REVEAL_ANIM_DURATION
                        }
                        val revealAlphaAnimator = ValueAnimator.ofFloat(
                            /* ...values = */
                            PERKS_REWARD_BADGE_CIRCLE_BACKGROUND_ALPHA_1,
                            PERKS_REWARD_BADGE_CIRCLE_BACKGROUND_ALPHA_2
                        ).apply {
                            addUpdateListener {
                                viewBinding.confirmBookingPerksRewardBadgeBackground.alpha =
                                    it.animatedValue as Float
                            }
                            duration = PRIZE_REVEAL_ANIM_DURATION
                        }
                        // listOfNotNull leaves out the fade-in when showAmountFadeInAnim is false,
                        // so the amount keeps its current alpha.
                        val amountScaleAnimators = listOfNotNull(
                            if (showAmountFadeInAnim) ValueAnimator.ofFloat(0F, 1F).apply {
                                addUpdateListener {
                                    viewBinding.confirmBookingPerksRewardAmount.alpha =
                                        it.animatedValue as Float
                                }
                            } else {
                                null
                            },
                            ValueAnimator.ofInt(
                                /* ...values = */
                                amountFrom,
                                amountTo
                            ).apply {
                                addUpdateListener {
                                    viewBinding.confirmBookingPerksRewardAmount.text =
                                        getFormattedReward(
                                            /* amount = */
                                            (it.animatedValue as Int).toDouble(),
                                            /* isoCode = */
                                            isoCode
                                        )
                                }
                                // A factor of 1.2, above 1, makes the counter slow down more
                                // sharply near its end value than the plain decelerate curve.
                                interpolator = DecelerateInterpolator(
                                    AMOUNT_INTERPOLATOR_WOBBLE
                                )
                            },
                            ValueAnimator.ofFloat(rewardStartScale, rewardEndScale).apply {
                                addUpdateListener {
                                    with(viewBinding.confirmBookingPerksRewardAmount) {
                                        scaleX =
                                            it.animatedValue as Float
                                        scaleY =
                                            it.animatedValue as Float
                                    }
                                }
                            },
                            ValueAnimator.ofFloat(
                                /* ...values = */
                                PERKS_REWARD_BADGE_CIRCLE_BACKGROUND_ALPHA_2,
                                0F
                            ).apply {
                                addUpdateListener {
                                    viewBinding.confirmBookingPerksRewardBadgeBackground.alpha =
                                        it.animatedValue as Float
                                }
                            }
                        )
                        playTogether(
                            revealScaleAnimator,
                            revealAlphaAnimator,
                            AnimatorSet().apply {
                                playTogether(amountScaleAnimators)
                                // Setting the duration on this set gives every child in it 1500
                                // ms, overriding their own durations.
                                duration = AMOUNT_SCALE_ANIM_DURATION
                            }
                        )
                        addListener(
                            object : AnimatorListenerAdapter() {
                                // The circle takes the badge colour when the burst phase starts;
                                // requestLayout asks the view to lay out again after its colour
                                // changes.
                                override fun onAnimationStart(animation: Animator) {
                                    super.onAnimationStart(animation)
                                    with(viewBinding) {
                                        val badgeColor =
                                            Color.parseColor(badgeStep.color)
                                        with(confirmBookingPerksRewardBadgeBackground) {
                                            circleColor = badgeColor
                                            circlePaint.color = badgeColor
                                            requestLayout()
                                        }
                                    }
                                }
                            }
                        )
                    },
                    ValueAnimator.ofFloat(1F, 0F).apply {
                        addUpdateListener {
                            viewBinding.confirmBookingPerksRewardBadge.alpha =
                                it.animatedValue as Float
                        }
                        duration = badgeAnimationDuration
                    }
                )
            }
        )
    }

    /**
     * Queues a pop step: the amount scales from rewardStartScale to rewardEndScale over 250 ms,
     * then shrinks back to 1 while the outline grows to 3 and fades out over 500 ms, for a 750 ms
     * step.
     */
    override fun addPopAnimation(
        isoCode: String,
        rewardStartScale: Float,
        rewardEndScale: Float
    ) {
        badgeAnimations.add(
            element = AnimatorSet().apply {
                val revealPopAnimator = ValueAnimator.ofFloat(
                    /* ...values = */
                    rewardStartScale,
                    rewardEndScale
                ).apply {
                    addUpdateListener {
                        with(viewBinding.confirmBookingPerksRewardAmount) {
                            scaleX = it.animatedValue as Float
                            scaleY = it.animatedValue as Float
                        }
                    }
                    duration = REWARD_POP_DURATION
                }
                // The pop phase plays its three animators together, so it lasts as long as the
                // longest, the 500 ms outline animations.
                val popAnimator = AnimatorSet().apply {
                    val popScaleAnimator = ValueAnimator.ofFloat(
                        /* ...values = */
                        rewardEndScale,
                        REWARD_SCALED_SMALL
                    ).apply {
                        addUpdateListener {
                            with(viewBinding.confirmBookingPerksRewardAmount) {
                                scaleX = it.animatedValue as Float
                                scaleY = it.animatedValue as Float
                            }
                        }
                        duration = REWARD_POP_DURATION
                    }
                    val popOutlineScaleAnimator = ValueAnimator.ofFloat(
                        /* ...values = */
                        rewardEndScale,
                        REWARD_SCALED_LARGE
                    ).apply {
                        addUpdateListener {
                            with(viewBinding.confirmBookingPerksRewardAmountOutline) {
                                scaleX = it.animatedValue as Float
                                scaleY = it.animatedValue as Float
                            }
                        }
                        duration = OUTLINE_POP_DURATION
                        interpolator = DecelerateInterpolator()
                    }
                    val popOutlineAlphaAnimator = ValueAnimator.ofFloat(1F, 0F).apply {
                        addUpdateListener {
                            viewBinding.confirmBookingPerksRewardAmountOutline.alpha =
                                it.animatedValue as Float
                        }
                        duration = OUTLINE_POP_DURATION
                        interpolator = DecelerateInterpolator()
                    }
                    playTogether(popScaleAnimator, popOutlineScaleAnimator, popOutlineAlphaAnimator)
                    addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)
                                with(presenter.view as ConfirmBookingPerksRewardPresentation) {
                                    shouldShowRewardOutline()
                                }
                            }
                        }
                    )
                }
                playSequentially(revealPopAnimator, popAnimator)
                // After the pop the outline is restored to scale 1 and alpha 1, the values the
                // pulse starts from.
                addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            with(presenter.view as ConfirmBookingPerksRewardPresentation) {
                                setRewardOutlineScale()
                                setRewardOutlineAlpha()
                            }
                        }
                    }
                )
            }
        )
    }

    /**
     * Each pulse cycle waits 500 ms, then grows the outline from 1 to 1.25 while fading it from 1
     * to 0; the set's 1000 ms duration applies to both children, and repeatIndefinitely keeps the
     * cycle running until the set is cancelled.
     */
    override fun addPulseAnimation() {
        pulseAnimatorSet.playTogether(
            ValueAnimator.ofFloat(
                /* ...values = */
                REWARD_SCALED_SMALL,
                REWARD_PULSE_START_SCALE
            ).apply {
                addUpdateListener {
                    with(viewBinding.confirmBookingPerksRewardAmountOutline) {
                        scaleX = it.animatedValue as Float
                        scaleY = it.animatedValue as Float
                    }
                }
                startDelay = PULSE_DELAY_MS
            },
            ValueAnimator.ofFloat(1F, 0F).apply {
                addUpdateListener {
                    viewBinding.confirmBookingPerksRewardAmountOutline.alpha =
                        it.animatedValue as Float
                }
                startDelay = PULSE_DELAY_MS
            }
        )
        with(pulseAnimatorSet) {
            duration = PULSE_ANIM_DURATION
            repeatIndefinitely()
        }
    }

    /**
     * Nothing opens when the fragment has no activity or the URL is null.
     */
    override fun launchWebTab(url: String?) {
        activity?.run {
            url?.toWebUrl()?.launch(activity = this, title = null)
        }
    }

    /**
     * Returns null when the fragment is not attached, since formatting needs a context.
     */
    override fun getFormattedReward(amount: Double, isoCode: String): String? {
        return context?.let {
            StringFormatUtils.formatPrice(
                number = amount,
                context = it,
                currencyCode = isoCode,
                isLowDecimalPlaces = false,
                isRemoveSubscript = false
            )
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP removes activities above an existing HomeActivity and delivers
     * this intent to it instead of creating a new one, and the extra selects the bookings tab.
     */
    override fun goToBookings() {
        val intent = Intent(context, HomeActivity::class.java).apply {
            flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra(
                HomeActivity.EXTRA_NAVIGATION_STATE,
                HomeTabs.BOOKINGS
            )
        }
        activity?.startActivity(intent)
    }

    private companion object {

        const val LOCKED_PERKS_REWARD_KEY = "LOCKED_PERKS_REWARD"
        /**
         * The same key is used in the arguments and in the saved state, so both bundles store the
         * unlocked reward under one name.
         */
        const val UNLOCKED_PERKS_REWARD_KEY = "UNLOCKED_PERKS_REWARD_KEY"

        /**
         * Duration constants are in milliseconds; REWARD_POP_DURATION is half of
         * OUTLINE_POP_DURATION, so 250 ms.
         */
        const val BADGE_TARGET_SCALE = 1F
        const val BADGE_SCALE_ANIM_DURATION = 500L
        const val PRIZE_REVEAL_ANIM_DURATION = 500L
        const val PERKS_REWARD_BADGE_CIRCLE_BACKGROUND_ALPHA_1 = 0.5F
        const val PERKS_REWARD_BADGE_CIRCLE_BACKGROUND_ALPHA_2 = 0.25F
        const val AMOUNT_INTERPOLATOR_WOBBLE = 1.2F
        const val AMOUNT_SCALE_ANIM_DURATION = 1500L
        const val OUTLINE_POP_DURATION = 500L
        const val REWARD_POP_DURATION = OUTLINE_POP_DURATION / 2
        /**
         * Scale values are multiples of the view's normal size: the amount settles at 1, the
         * outline pops out to 3, and each pulse grows it to 1.25.
         */
        const val REWARD_SCALED_SMALL = 1F
        const val REWARD_SCALED_LARGE = 3F
        const val REWARD_PULSE_START_SCALE = 1.25F
        const val PULSE_DELAY_MS = 500L
        const val PULSE_ANIM_DURATION = 1000L
    }
}
