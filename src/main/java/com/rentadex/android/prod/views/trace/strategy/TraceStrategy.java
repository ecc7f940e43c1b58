/*
 * Contract for following a touch trace toward an endpoint: callers feed it positions from motion
 * events or points, then ask for progress, direction, range and a new size.
 */
package com.rentadex.android.prod.views.trace.strategy;

import android.graphics.Point;
import android.view.MotionEvent;

public interface TraceStrategy {
  boolean isEndpointReached(Point point);

  boolean isEndpointReached();

  boolean isInRange(float position, float threshold);

  boolean isInViewWithThreshold(float x, float y, float width, float height);

  /**
   * One overload takes separate axis deltas and the other takes a single combined magnitude.
   */
  Point getNewSize(float dx, float dy);

  Point getNewSize(float deltaMagnitude);

  float getProgress(Point point);

  float getProgress();

  boolean isGoingToDesiredDirection(float dx, float dy);

  void setCurrentPosition(MotionEvent e);

  void setCurrentPosition(Point currentPosition);

  void updateSize(int width, int height);

  void resetPosition();
}
