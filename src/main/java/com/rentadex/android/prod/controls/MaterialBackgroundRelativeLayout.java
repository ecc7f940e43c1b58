/*
 * Draws a fixed dark backdrop of five filled polygons behind the layout's children, with each
 * polygon placed as a fraction of the view's width and height. The constructor fixes the colors
 * and allocates empty paths. onSizeChanged rebuilds the path outlines whenever the size changes.
 * onDraw fills the paths in a set order with one shared paint.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MaterialBackgroundRelativeLayout extends RelativeLayout {

    /**
     * Colors are parsed once in the constructor and never change afterwards.
     */
    @ColorInt
    private final int mAccentColor;
    @ColorInt
    private final int mPurpleColor;
    @ColorInt
    private final int mTealColor;
    @ColorInt
    private final int mSkyBlueColor;
    @ColorInt
    private final int mDarkBlueColor;

    /**
     * Path objects are allocated once and refilled in onSizeChanged, so onDraw creates no new
     * objects.
     */
    private final Path mAccentTriangle;
    private final Path mPurpleTriangle;
    private final Path mTealTriangle;
    private final Path mSkyBlueTriangle;
    private final Path mDarkBlueTriangle;

    private final Paint mPaintbrush;

    public MaterialBackgroundRelativeLayout(Context context) {
        this(context, null);
    }

    public MaterialBackgroundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialBackgroundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        getResources();

        mPaintbrush = new Paint();
        mPaintbrush.setStyle(Paint.Style.FILL);

        mAccentColor = Color.parseColor("#342442");
        mAccentTriangle = new Path();

        mPurpleColor = Color.parseColor("#201e36");
        mPurpleTriangle = new Path();

        mTealColor = Color.parseColor("#1d263c");
        mTealTriangle = new Path();

        mSkyBlueColor = Color.parseColor("#242e47");
        mSkyBlueTriangle = new Path();

        mDarkBlueColor = Color.parseColor("#1d263c");
        mDarkBlueTriangle = new Path();

        // ViewGroups skip onDraw by default, so without this call none of the polygons would be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mAccentTriangle.reset();
        mAccentTriangle.moveTo(0, 0);
        mAccentTriangle.lineTo(w * 0.15f, 0);
        mAccentTriangle.lineTo(0, h * 0.50f);
        mAccentTriangle.close();

        mPurpleTriangle.reset();
        mPurpleTriangle.moveTo(w * 0.15f, 0);
        mPurpleTriangle.lineTo(w * 0.35f, 0);
        mPurpleTriangle.lineTo(w * 0.65f, h);
        mPurpleTriangle.lineTo(0, h);
        mPurpleTriangle.lineTo(0, h * 0.50f);
        mPurpleTriangle.close();

        mTealTriangle.reset();
        mTealTriangle.moveTo(w * 0.35f, 0);
        mTealTriangle.lineTo(w * 0.8f, 0);
        mTealTriangle.lineTo(w * 0.575f, h * 0.85f);
        mTealTriangle.close();

        mSkyBlueTriangle.reset();
        mSkyBlueTriangle.moveTo(w * 0.8f, 0);
        mSkyBlueTriangle.lineTo(w, 0);
        mSkyBlueTriangle.lineTo(w, h * 0.5f);
        mSkyBlueTriangle.lineTo(w * 0.85f, h);
        mSkyBlueTriangle.lineTo(w * 0.5f, h);
        mSkyBlueTriangle.close();

        // The dark-blue corner shares its edge from (w, h/2) to (0.85w, h) with the sky-blue
        // shape, so together they fill the right edge.
        mDarkBlueTriangle.reset();
        mDarkBlueTriangle.moveTo(w, h * 0.50f);
        mDarkBlueTriangle.lineTo(w, h);
        mDarkBlueTriangle.lineTo(w * 0.85f, h);
        mDarkBlueTriangle.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The single paint's color is reset before each fill, so every path uses its own color.
        mPaintbrush.setColor(mAccentColor);
        canvas.drawPath(mAccentTriangle, mPaintbrush);

        mPaintbrush.setColor(mPurpleColor);
        canvas.drawPath(mPurpleTriangle, mPaintbrush);

        mPaintbrush.setColor(mTealColor);
        canvas.drawPath(mTealTriangle, mPaintbrush);

        mPaintbrush.setColor(mSkyBlueColor);
        canvas.drawPath(mSkyBlueTriangle, mPaintbrush);

        mPaintbrush.setColor(mDarkBlueColor);
        canvas.drawPath(mDarkBlueTriangle, mPaintbrush);
    }
}
