/*
 * Map view built with a context that is also a gesture and double-tap listener. Each touch goes
 * first to a GestureDetector that reports to that context, and the map handles the event only when
 * the detector does not consume it.
 */
package com.rentadex.android.prod.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * Map view that lets the hosting context's gesture listeners see touch events
 * before the map handles them.
 */
@SuppressLint("ViewConstructor")
public class RentaDexMapView<T extends Context &
		GestureDetector.OnGestureListener &
		GestureDetector.OnDoubleTapListener> extends MapView {

	private GestureDetector gestureDetector;

	public RentaDexMapView(T c, AttributeSet attribs) {
		super(c, attribs);

		gestureDetector = new GestureDetector(c, c);
		gestureDetector.setOnDoubleTapListener(c);
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

}
