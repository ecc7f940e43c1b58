package com.rentadex.android.prod.controls;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import com.rentadex.android.prod.R;

/**
 * Moves and resizes a text label between two states, for a label whose text appearance (size) and
 * place change. Only text views that carry a ReflowData under R.id.tag_reflow_data are animated;
 * the label is drawn from its start size and place and settles into its end layout. A label wider
 * than reflowWidth pixels in either state is not animated.
 */
public class ReflowText extends Transition {

    private static final String PROPNAME_DATA = "rentadex:reflowtext:data";

    private static final String[] PROPERTIES = {PROPNAME_DATA};

    private final int reflowWidth;

    public ReflowText(int reflowWidth) {
        this.reflowWidth = reflowWidth;
    }

    @Nullable
    @Override
    public String[] getTransitionProperties() {
        return PROPERTIES;
    }

    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    private void captureValues(TransitionValues transitionValues) {
        if (transitionValues.view instanceof TextView) {
            transitionValues.values.put(PROPNAME_DATA,
                    new ReflowData(new ReflowableTextView((TextView) transitionValues.view)));
        }
    }

    /**
     * Scales the label from the start text size to the end one and moves it from the start place
     * to the end place; both run about the label's top left corner.
     */
    @Nullable
    @Override
    public Animator createAnimator(@NonNull ViewGroup sceneRoot, @Nullable TransitionValues startValues,
            @Nullable TransitionValues endValues) {
        if (startValues == null || endValues == null) {
            return null;
        }
        final View view = endValues.view;
        if (!(view.getTag(R.id.tag_reflow_data) instanceof ReflowData)) {
            return null;
        }
        final ReflowData start = (ReflowData) startValues.values.get(PROPNAME_DATA);
        final ReflowData end = (ReflowData) endValues.values.get(PROPNAME_DATA);
        if (start == null || end == null || end.textSize == 0f) {
            return null;
        }
        if (start.textSize == end.textSize && start.bounds.equals(end.bounds)) {
            return null;
        }
        if (start.bounds.width() > reflowWidth || end.bounds.width() > reflowWidth) {
            return null;
        }

        final float scale = start.textSize / end.textSize;
        view.setPivotX(0f);
        view.setPivotY(0f);
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, start.bounds.left - end.bounds.left, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, start.bounds.top - end.bounds.top, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, scale, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scale, 1f));
    }

    /**
     * A text view as the reflow reads it: its text, its text size and its bounds in the window.
     */
    public static class ReflowableTextView {

        private final TextView textView;

        public ReflowableTextView(TextView textView) {
            this.textView = textView;
        }

        public CharSequence getText() {
            return textView.getText();
        }

        public float getTextSize() {
            return textView.getTextSize();
        }

        public Rect getBounds() {
            final int[] location = new int[2];
            textView.getLocationInWindow(location);
            return new Rect(location[0], location[1],
                    location[0] + textView.getWidth(), location[1] + textView.getHeight());
        }
    }

    /**
     * A snapshot of a ReflowableTextView, taken when it is built.
     */
    public static class ReflowData {

        public final String text;

        public final float textSize;

        public final Rect bounds;

        public ReflowData(ReflowableTextView reflowableView) {
            text = String.valueOf(reflowableView.getText());
            textSize = reflowableView.getTextSize();
            bounds = reflowableView.getBounds();
        }
    }
}
