/*
 * Thumbnail image view that takes all of its behaviour from GradientImageView. Every constructor
 * ends in the super call that passes the market top and bottom gradient height dimension
 * resources.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.util.AttributeSet;

import com.rentadex.android.prod.R;

public class MarketThumbnailImageView extends GradientImageView {

	public MarketThumbnailImageView(Context context) {
		this(context, null);
	}

	public MarketThumbnailImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MarketThumbnailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr, R.dimen.market_top_gradient_height, R.dimen.market_bottom_gradient_height);
	}

}
