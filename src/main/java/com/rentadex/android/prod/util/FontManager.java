/*
 * Supplies Roboto-family typefaces by their Android system family names and applies one typeface
 * to every TextView inside a view tree. setAppFont recurses through nested ViewGroups, setting
 * subpixel and anti-alias paint flags along with the typeface.
 */
package com.rentadex.android.prod.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentadex.android.prod.R;

public final class FontManager {
  public static Typeface getRobotoLight() {
    // The light and medium weights come from the family name, not from the style argument, which
    // stays NORMAL.
    return Typeface.create("sans-serif-light", Typeface.NORMAL);
  }

  public static Typeface getRobotoRegular() {
    return Typeface.create("sans-serif", Typeface.NORMAL);
  }

  public static Typeface getRobotoMedium() {
    return Typeface.create("sans-serif-medium", Typeface.NORMAL);
  }

  @Deprecated
  public static void setAppFont(View topView, Typeface font) {
    // Null arguments do nothing, and only descendants are changed: a TextView passed as topView
    // itself is left alone.
    if (topView != null && font != null) {
      if (topView instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) topView;
        int childCount = group.getChildCount();

        for (int i = 0; i < childCount; ++i) {
          View view = group.getChildAt(i);
          if (view instanceof TextView) {
            // The view with id hotel_status keeps its own typeface.
            if (view.getId() != R.id.hotel_status) {
              TextView textView = (TextView) view;
              if (textView != null) {
                textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                textView.setTypeface(font);
              }
            }
          } else if (view instanceof ViewGroup) {
            setAppFont(view, font);
          }
        }
      }
    }
  }
}
