/*
 * Shows a full-screen celebration of the customer's current loyalty level, tinted with the
 * configured active border colour, with the level name and one row per benefit. onCreate builds
 * every animated view in its hidden state. A one-shot global layout listener then places the
 * trophy and message around the vertical centre, builds the benefits set and then the trophy set,
 * and starts the trophy set. When the trophy sequence ends, the rays start pulsing and the
 * benefits and the Got it button fade in. onCreate also asks a presenter to record the level as
 * seen, and onLastLevelIdSeenUpdated copies the current level id into the session's
 * lastLevelIdSeen.
 */
package com.rentadex.android.prod.activity.account;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Loyalty;
import com.rentadex.android.prod.presenters.UserProfileLoyaltyPresenter;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IProfileLoyaltyView;

import java.util.List;

public class LoyaltyCelebrationActivity extends RentaDexActivity implements IProfileLoyaltyView {

    /**
     * Length in milliseconds of every fade-in: the info message, the level message, each benefit
     * row and the button.
     */
    private static final long FADE_IN_DURATION = 500;

    /**
     * One 0 to 1 alpha holder that every fade-in animator in this class reuses.
     */
    private static final PropertyValuesHolder SHOW_VIEW_ALPHA = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);

    /**
     * Built in setupBenefitsAnimators and started only from the trophy set's end listener, so it
     * must exist before the trophy set finishes.
     */
    AnimatorSet mBenefitsAnimatorSet;
    AnimatorSet mTrophyAnimatorSet;
    View mRoot;
    LinearLayout mMessageContainer;
    /**
     * Screen height in pixels minus the status bar; all vertical placement and the quarter-screen
     * trophy shift are measured against it.
     */
    int mScreenHeight;

    private ImageView mTrophyWithRays;
    private ImageView mTrophy;
    private TextView mInfoMessage;
    private TextView mLevelMessage;
    private TextView mGotItBtn;
    private LinearLayout mBenefitContainer;
    private Loyalty mLoyalty;
    /**
     * Kept so onDestroy can stop the endlessly repeating pulse; it stays null if the layout
     * listener never ran.
     */
    private ObjectAnimator mRaysPulseAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_celebration_layout);
        getSupportActionBar().hide();
        // The level name and the benefit rows are both read from this loyalty object.
        mLoyalty = ((RentaDexApplication) getApplicationContext()).getSession().getCustomer().getProfile().getLoyalty();

        int loyaltyBgColor;
        // Any exception here, from a missing settings object or an unparseable colour string,
        // falls back to the resource colour.
        try {
            loyaltyBgColor = Color.parseColor(getSession().memoryCache.mLastSettingsResponse.getLoyaltySettings().getActiveBorderColor());
        } catch(Exception e) {
            LogUtils.error(e);
            loyaltyBgColor = ContextCompat.getColor(this,  R.color.loyalty_default_progress_bar_color);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Alpha 52 of 255 (about 20%) for the status bar; the root background below uses 128
            // (about 50%) of the same colour.
            window.setStatusBarColor(ColorUtils.setAlphaComponent(loyaltyBgColor, 52));
        }

        mRoot = findViewById(R.id.celebration_view);
        mRoot.setBackgroundColor(ColorUtils.setAlphaComponent(loyaltyBgColor, 128));

        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTrophyWithRays = findViewById(R.id.trophy_with_rays);
        mTrophy = findViewById(R.id.trophy);
        mMessageContainer = findViewById(R.id.level_message_container);
        mBenefitContainer = findViewById(R.id.benefit_container);
        mInfoMessage = findViewById(R.id.info_message);
        mLevelMessage = findViewById(R.id.level_message);
        mGotItBtn = findViewById(R.id.got_it_button);
        mGotItBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Views start hidden so the first frames match the animators' start values: scale 0 for
        // the scale-up and rays alpha .4 for the pulse.
        mTrophy.setScaleX(0);
        mTrophy.setScaleY(0);

        mTrophyWithRays.setScaleX(0);
        mTrophyWithRays.setScaleY(0);
        mTrophyWithRays.setAlpha(.4f);

        mInfoMessage.setAlpha(0f);
        mLevelMessage.setAlpha(0f);
        mGotItBtn.setAlpha(0f);

        // If the level name or benefits can't be read, the error is logged and the activity is
        // finished.
        try {
            mLevelMessage.setText(getString(R.string.profile_loyalty_celebration_level_message, mLoyalty.getCurrentLevel().getName()));
            addBenefitViews();
        } catch (Exception e) {
            LogUtils.error(e);
            finish();
        }

        // Element [1] of the screen size, minus the status bar height; also the root's minimum
        // height, so the root covers the screen.
        mScreenHeight = Utilities.getScreenSize(this)[1] - Utilities.getStatusBarHeight(this);
        mRoot.setMinimumHeight(mScreenHeight);
        ViewTreeObserver vto = mRoot.getViewTreeObserver();
        // Runs after layout so measured heights are known, and removes itself at the end so
        // positioning and animation happen only once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The message container's top sits at the centre line and both trophies are
                // centred on it, e.g. screen 1800 and trophy 300 gives trophy Y 900 - 150 = 750.
                mMessageContainer.setY(mScreenHeight / 2);
                mTrophy.setY(mScreenHeight / 2 - mTrophy.getMeasuredHeight() / 2);
                mTrophyWithRays.setY(mScreenHeight / 2 - mTrophyWithRays.getMeasuredHeight() / 2);

                // The container's height less the two info-message heights it later shifts up by,
                // giving how far its bottom reaches below centre once the animation ends.
                int messageContainerHeight = mMessageContainer.getMeasuredHeight() - (mInfoMessage.getHeight() * 2);
                // If that plus the button fits in the lower half, the button is pinned to the
                // bottom. Otherwise it sits just under the container and the root grows: screen
                // 1800, remainder 900 and button 120 give button Y 1800 and minimum height 1920.
                if(messageContainerHeight + mGotItBtn.getMeasuredHeight() < mScreenHeight / 2) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGotItBtn.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mGotItBtn.setLayoutParams(params);
                } else {
                    int messageContainerEndY = mScreenHeight / 2 + messageContainerHeight;
                    mRoot.setMinimumHeight(messageContainerEndY + mGotItBtn.getMeasuredHeight());
                    mGotItBtn.setY(messageContainerEndY);
                }

                // The benefits set is built first because the trophy set's end listener starts it,
                // and both builders read the Y positions just set above.
                setupBenefitsAnimators();
                setupTrophyAndLevelAnimators();
                mTrophyAnimatorSet.start();

                mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        //Record that the current level has been seen
        UserProfileLoyaltyPresenter presenter = new UserProfileLoyaltyPresenter(this);
        // Asks the presenter, which holds this activity as its view, to record the current level
        // as seen.
        presenter.updateLevelIdSeen();
    }

    /**
     * Inflates one row per benefit string without attaching it, then adds it at alpha 0; an empty
     * list adds no rows.
     */
    private void addBenefitViews() {
        List<String> benefits = mLoyalty.getCurrentLevel().getBenefits();
        for(String benefit : benefits) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.loyalty_celebration_benefit_item, mBenefitContainer, false);
            ((ImageView) item.findViewById(R.id.benefit_check)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check));
            ((TextView) item.findViewById(R.id.benefit_description)).setText(benefit);
            item.setAlpha(0f);
            mBenefitContainer.addView(item);
        }
    }

    /**
     * The trophy timeline in ms: 0–500 trophy and rays scale 0→1.4, 500–900 back to 1, 750–1150
     * both rise a quarter screen, and at 900 the info message fades in while the container rises.
     * At 1250 the level message fades in, ending at 1750, when the end listener starts the rays
     * pulse and the benefits.
     */
    void setupTrophyAndLevelAnimators() {
        // The same scale holders drive both the trophy and the rays animators, so the two stay in
        // step.
        PropertyValuesHolder pvhScaleUpX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1.4f);
        PropertyValuesHolder pvhScaleUpY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1.4f);
        PropertyValuesHolder pvhScaleDownX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.4f, 1f);
        PropertyValuesHolder pvhScaleDownY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.4f, 1f);

        ObjectAnimator trophyScaleUpAnimator = ObjectAnimator.ofPropertyValuesHolder(mTrophy, pvhScaleUpX, pvhScaleUpY).setDuration(500);
        ObjectAnimator trophyRaysScaleUpAnimator = ObjectAnimator.ofPropertyValuesHolder(mTrophyWithRays, pvhScaleUpX, pvhScaleUpY).setDuration(500);
        ObjectAnimator trophyScaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(mTrophy, pvhScaleDownX, pvhScaleDownY).setDuration(400);
        ObjectAnimator trophyRaysScaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(mTrophyWithRays, pvhScaleDownX, pvhScaleDownY).setDuration(400);

        PropertyValuesHolder pvhAnimateToFullAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, .4f, .8f);
        // Alpha runs .4→.8 over 2 s, then reverses, forever; it is final so the end listener can
        // start it, and stored so onDestroy can cancel it.
        final ObjectAnimator raysPulseAnimator = ObjectAnimator.ofPropertyValuesHolder(mTrophyWithRays, pvhAnimateToFullAlpha).setDuration(2000);
        raysPulseAnimator.setRepeatCount(Animation.INFINITE);
        raysPulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mRaysPulseAnimator = raysPulseAnimator;

        // Start and end Y come from the positions set in onGlobalLayout, e.g. screen 1800 moves
        // each image up 450 px.
        PropertyValuesHolder pvhShiftTrophyUp = PropertyValuesHolder.ofFloat(View.Y, mTrophy.getY(), mTrophy.getY() - mScreenHeight / 4);
        PropertyValuesHolder pvhShiftTrophyRaysUp = PropertyValuesHolder.ofFloat(View.Y, mTrophyWithRays.getY(), mTrophyWithRays.getY() - mScreenHeight / 4);

        ObjectAnimator trophyUpShiftAnimator = ObjectAnimator.ofPropertyValuesHolder(mTrophy, pvhShiftTrophyUp).setDuration(400);
        ObjectAnimator trophyRaysUpShiftAnimator = ObjectAnimator.ofPropertyValuesHolder(mTrophyWithRays, pvhShiftTrophyRaysUp).setDuration(400);

        ObjectAnimator infoMessageAnimator = ObjectAnimator.ofPropertyValuesHolder(mInfoMessage, SHOW_VIEW_ALPHA).setDuration(FADE_IN_DURATION);
        ObjectAnimator levelMessageAnimator = ObjectAnimator.ofPropertyValuesHolder(mLevelMessage, SHOW_VIEW_ALPHA).setDuration(FADE_IN_DURATION);

        // The rise of two info-message heights is the same amount onGlobalLayout subtracts when
        // placing the button.
        PropertyValuesHolder pvhShiftMessageUp = PropertyValuesHolder.ofFloat(View.Y, mMessageContainer.getY(), mMessageContainer.getY() - mInfoMessage.getHeight() * 2);
        ObjectAnimator messageUpShiftAnimator = ObjectAnimator.ofPropertyValuesHolder(mMessageContainer, pvhShiftMessageUp).setDuration(400);

        mTrophyAnimatorSet = new AnimatorSet();
        mTrophyAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        mTrophyAnimatorSet.play(trophyScaleUpAnimator);
        mTrophyAnimatorSet.play(trophyRaysScaleUpAnimator).with(trophyScaleUpAnimator);

        mTrophyAnimatorSet.play(trophyScaleDownAnimator).after(trophyScaleUpAnimator);
        mTrophyAnimatorSet.play(trophyRaysScaleDownAnimator).after(trophyScaleUpAnimator).with(trophyScaleDownAnimator);

        // after(long) is a delay from the start of the set, not from another animator.
        mTrophyAnimatorSet.play(trophyUpShiftAnimator).after(500 + 250); //500 is the scale up animation, 250 starts the shift during the scale down
        mTrophyAnimatorSet.play(trophyRaysUpShiftAnimator).after(500 + 250).with(trophyUpShiftAnimator);

        mTrophyAnimatorSet.play(infoMessageAnimator).after(900); //900 is the end of the scale up and scale down animations
        mTrophyAnimatorSet.play(messageUpShiftAnimator).after(900);
        mTrophyAnimatorSet.play(levelMessageAnimator).after(900 + 350); //350 after the info message starts

        mTrophyAnimatorSet.addListener(new Animator.AnimatorListener() {

            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                raysPulseAnimator.start();
                mBenefitsAnimatorSet.start();
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Chains the fades so each tagged benefit row starts when the previous one ends and the button
     * follows the last one. Three rows run 0–500, 500–1000 and 1000–1500 with the button at
     * 1500–2000; with no tagged rows the button fades at once.
     */
    void setupBenefitsAnimators() {
        mBenefitsAnimatorSet = new AnimatorSet();
        mBenefitsAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator resultIconAnimator = null;
        for(int i = 0; i < mBenefitContainer.getChildCount(); i++) {
            // Only children whose tag equals the celebration_benefit string get an animator; any
            // other row stays at alpha 0.
            if(mBenefitContainer.getChildAt(i).getTag() != null && mBenefitContainer.getChildAt(i).getTag().equals(getString(R.string.celebration_benefit))) {
                View v = mBenefitContainer.getChildAt(i);
                ObjectAnimator benefitAnimator = ObjectAnimator.ofPropertyValuesHolder(v, SHOW_VIEW_ALPHA).setDuration(FADE_IN_DURATION);
                if(resultIconAnimator != null) {
                   mBenefitsAnimatorSet.play(benefitAnimator).after(resultIconAnimator);
                } else {
                    mBenefitsAnimatorSet.play(benefitAnimator);
                }

                // Remembers the latest animator so the next row, or the button, is chained after
                // it.
                resultIconAnimator = benefitAnimator;
            }
        }

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mGotItBtn, SHOW_VIEW_ALPHA).setDuration(FADE_IN_DURATION);
        if(resultIconAnimator != null) {
            mBenefitsAnimatorSet.play(animator).after(resultIconAnimator);
        } else {
            mBenefitsAnimatorSet.play(animator);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the infinite pulse before the activity goes away.
        if(mRaysPulseAnimator != null) {
            mRaysPulseAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Makes the session's lastLevelIdSeen match the current level id, then writes the loyalty
     * object back onto the profile.
     */
    @Override public void onLastLevelIdSeenUpdated() {
        Loyalty loyalty = getSession().getCustomer().getProfile().getLoyalty();
        loyalty.setLastLevelIdSeen(loyalty.getCurrentLevelId());
        getSession().getCustomer().getProfile().setLoyalty(loyalty);
    }

    /**
     * A failure to record the level is only logged; the celebration stays on screen.
     */
    @Override public void onError(RentaDexException exception) {
        LogUtils.error(exception);
    }
}
