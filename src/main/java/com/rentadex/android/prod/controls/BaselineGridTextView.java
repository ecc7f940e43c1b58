package com.rentadex.android.prod.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

/**
 * A TextView whose line height is a multiple of 4dp and whose baseline and height fall on the 4dp
 * grid. The line height comes from lineHeightHint (a size) or lineHeightMultiplierHint (times the
 * font's height), read from the text appearance first and then from the view's own attributes.
 * With maxLinesByHeight, a view of exact height shows only the lines that fit completely.
 */
public class BaselineGridTextView extends AppCompatTextView {

    private final float fourDip;

    private float lineHeightMultiplierHint = 1f;
    private float lineHeightHint = 0f;
    private boolean maxLinesByHeight = false;
    private int extraTopPadding = 0;
    private int extraBottomPadding = 0;
    private int fontResId = 0;

    public BaselineGridTextView(Context context) {
        this(context, null);
    }

    public BaselineGridTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BaselineGridTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(
                attrs, com.rentadex.android.R.styleable.BaselineGridTextView, defStyleAttr, 0);

        // first the text appearance, then the view's own attributes, which win
        if (a.hasValue(com.rentadex.android.R.styleable.BaselineGridTextView_android_textAppearance)) {
            int textAppearanceId = a.getResourceId(
                    com.rentadex.android.R.styleable.BaselineGridTextView_android_textAppearance,
                    android.R.style.TextAppearance);
            TypedArray ta = context.obtainStyledAttributes(
                    textAppearanceId, com.rentadex.android.R.styleable.BaselineGridTextView);
            parseTextAttrs(ta);
            ta.recycle();
        }
        parseTextAttrs(a);
        maxLinesByHeight = a.getBoolean(
                com.rentadex.android.R.styleable.BaselineGridTextView_maxLinesByHeight, false);
        a.recycle();

        fourDip = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        if (fontResId != 0) {
            Typeface font = ResourcesCompat.getFont(context, fontResId);
            if (font != null) {
                setTypeface(font);
            }
        }
        computeLineHeight();
    }

    public float getLineHeightMultiplierHint() {
        return lineHeightMultiplierHint;
    }

    public void setLineHeightMultiplierHint(float lineHeightMultiplierHint) {
        this.lineHeightMultiplierHint = lineHeightMultiplierHint;
        computeLineHeight();
    }

    public float getLineHeightHint() {
        return lineHeightHint;
    }

    public void setLineHeightHint(float lineHeightHint) {
        this.lineHeightHint = lineHeightHint;
        computeLineHeight();
    }

    public boolean getMaxLinesByHeight() {
        return maxLinesByHeight;
    }

    public void setMaxLinesByHeight(boolean maxLinesByHeight) {
        this.maxLinesByHeight = maxLinesByHeight;
        requestLayout();
    }

    @Override
    public int getCompoundPaddingTop() {
        // include extra padding to place the first line's baseline on the grid
        return super.getCompoundPaddingTop() + extraTopPadding;
    }

    @Override
    public int getCompoundPaddingBottom() {
        // include extra padding to make the height a multiple of 4dp
        return super.getCompoundPaddingBottom() + extraBottomPadding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        extraTopPadding = 0;
        extraBottomPadding = 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        height += ensureBaselineOnGrid();
        height += ensureHeightGridAligned(height);
        setMeasuredDimension(getMeasuredWidth(), height);
        checkMaxLines(height, MeasureSpec.getMode(heightMeasureSpec));
    }

    private void parseTextAttrs(TypedArray a) {
        if (a.hasValue(com.rentadex.android.R.styleable.BaselineGridTextView_lineHeightMultiplierHint)) {
            lineHeightMultiplierHint = a.getFloat(
                    com.rentadex.android.R.styleable.BaselineGridTextView_lineHeightMultiplierHint, 1f);
        }
        if (a.hasValue(com.rentadex.android.R.styleable.BaselineGridTextView_lineHeightHint)) {
            lineHeightHint = a.getDimensionPixelSize(
                    com.rentadex.android.R.styleable.BaselineGridTextView_lineHeightHint, 0);
        }
        if (a.hasValue(com.rentadex.android.R.styleable.BaselineGridTextView_android_fontFamily)) {
            fontResId = a.getResourceId(
                    com.rentadex.android.R.styleable.BaselineGridTextView_android_fontFamily, 0);
        }
    }

    /**
     * Rounds the desired line height up to a multiple of 4dp and sets the spacing that gives it.
     */
    private void computeLineHeight() {
        final Paint.FontMetrics fm = getPaint().getFontMetrics();
        final float fontHeight = Math.abs(fm.ascent - fm.descent) + fm.leading;
        final float desiredLineHeight = (lineHeightHint > 0)
                ? lineHeightHint
                : lineHeightMultiplierHint * fontHeight;

        final int baselineAlignedLineHeight =
                (int) ((fourDip * (float) Math.ceil(desiredLineHeight / fourDip)) + 0.5f);
        setLineSpacing(baselineAlignedLineHeight - fontHeight, 1f);
    }

    /**
     * Extra top padding that moves the first baseline down onto the grid.
     */
    private int ensureBaselineOnGrid() {
        float baseline = getBaseline();
        float gridAlign = baseline % fourDip;
        if (gridAlign != 0) {
            extraTopPadding = (int) (fourDip - Math.ceil(gridAlign));
        }
        return extraTopPadding;
    }

    /**
     * Extra bottom padding that rounds the height up to a multiple of 4dp.
     */
    private int ensureHeightGridAligned(int height) {
        float gridOverhang = height % fourDip;
        if (gridOverhang != 0) {
            extraBottomPadding = (int) (fourDip - Math.ceil(gridOverhang));
        }
        return extraBottomPadding;
    }

    /**
     * When the height is exact, limits the text to the lines that fit completely.
     */
    private void checkMaxLines(int height, int heightMode) {
        if (!maxLinesByHeight || heightMode != MeasureSpec.EXACTLY) return;

        int textHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        int completeLines = (int) Math.floor(textHeight / getLineHeight());
        setMaxLines(completeLines);
    }
}
