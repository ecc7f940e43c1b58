/*
 * Pulses a splash image as a looping progress indicator by animating the ScaleDrawable level
 * between full size and 8000. The animator repeats forever and reverses direction on each cycle.
 * On each repeat the listener swaps interpolators, so the shrink accelerates and the growth
 * decelerates. stop cancels the animator, and the end callback then resets the level to full size
 * and the shrink interpolator.
 */
package com.rentadex.android.prod.controls;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ScaleDrawable;
import androidx.core.content.ContextCompat;
import android.util.Property;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.rentadex.android.prod.R;

class RentaDexProgressDrawable extends ScaleDrawable implements Animatable {

	/**
	 * Level at which ScaleDrawable draws the wrapped image at full size; lower levels shrink it
	 * toward the centre.
	 */
	static final int MAX_LEVEL = 10000;

	private final static float mScaleFactor = 1.1f;

	private static Property<RentaDexProgressDrawable, Integer> LEVEL = new Property<RentaDexProgressDrawable, Integer>(Integer.class, "level") {
		@Override
		public Integer get(RentaDexProgressDrawable object) {
			return object.getLevel();
		}

		@Override
		public void set(RentaDexProgressDrawable object, Integer value) {
			object.setLevel(value);
		}
	};

	private int mAlpha = 255;

	private final Animator mAnimator;

	public RentaDexProgressDrawable(View container) {
		super(ContextCompat.getDrawable(container.getContext(), R.drawable.splash_hbed),
				Gravity.CENTER, mScaleFactor, mScaleFactor);

		int longAnimTime = container.getResources()
				.getInteger(android.R.integer.config_longAnimTime);

		// At level 8000 with a 1.1 scale, each side loses 2000/10000 × 1.1 = 22%, so the image
		// shrinks to 78% of its size.
		mAnimator = ObjectAnimator.ofInt(this, LEVEL, MAX_LEVEL, 8000);

		final AccelerateInterpolator scaleDownInterpolator = new AccelerateInterpolator();
		final DecelerateInterpolator scaleUpInterpolator = new DecelerateInterpolator();

		mAnimator.setInterpolator(scaleDownInterpolator);
		mAnimator.setDuration(longAnimTime);
		((ObjectAnimator) mAnimator).setRepeatCount(ObjectAnimator.INFINITE);
		((ObjectAnimator) mAnimator).setRepeatMode(ObjectAnimator.REVERSE);
		mAnimator.addListener(new Animator.AnimatorListener() {
			boolean isScalingUp = false;

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				RentaDexProgressDrawable.this.setLevel(MAX_LEVEL);
				isScalingUp = false;
				animation.setInterpolator(scaleDownInterpolator);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				// The first repeat flips to scaling up, which matches REVERSE mode running from
				// 8000 back to full size.
				isScalingUp = !isScalingUp;
				animation.setInterpolator(isScalingUp ? scaleUpInterpolator : scaleDownInterpolator);
			}
		});
	}

	@Override
	public int getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		mAlpha = alpha;
	}

	@Override
	public void draw(Canvas canvas) {
		// ScaleDrawable draws nothing at level 0, its default, so a drawable that was never
		// started is shown at full size.
		if (getLevel() == 0) {
			setLevel(MAX_LEVEL);
		}
		super.draw(canvas);
	}

	@Override
	public void start() {
		mAnimator.start();
	}

	@Override
	public void stop() {
		mAnimator.cancel();
	}

	@Override
	public boolean isRunning() {
		return mAnimator.isRunning();
	}

}
