package com.rentadex.android.prod.controls;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.util.Utilities;

/**
 * Simple utility for showing "cheat sheets" for buttons with only icons.
 * <p/>
 * Usage: Call {@link #setup} on a view with the content to show when the user
 * long-clicks the view
 */
public class CheatSheet {
  /**
   * The rough height to show the toast above a view. Typical toasts with one
   * row of text to show seem to be about 32dp. This value is used to determine
   * whether to show the toast above or below the view in question. It accepts a
   * value a bit on the bigger side to ensure that it shows immediately below if
   * there's not enough space above.
   */
  private static final int ESTIMATED_TOAST_HEIGHT_DIPS = 48;

  /**
   * Sets up a cheat sheet (tool tip) for the given view, using the view's
   * content description. When the user long clicks on the view, a toast will be
   * shown near the view with a piece of text describing the button.
   * 
   * @param view
   *          the view to set up
   */
  public static void setup(final View view) {
    // An empty description returns false, so the long click is not consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View view) {
        return showCheatSheet(view, view.getContentDescription());
      }
    });
  }

  /**
   * Sets up a cheat sheet (tool tip) for the given view, showing the given text
   * anchored to the given view, such that when the user long clicks the view, a
   * toast is shown with the given text near the given view.
   * 
   * @param view
   *          the view to set up the tooltip for
   * @param textResourceId
   *          text to be shown in the tooltip
   */
  public static void setup(final View view, final int textResourceId) {
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View view) {
        return showCheatSheet(view, view.getContext().getString(
            textResourceId));
      }
    });
  }

  /**
   * Sets up a cheat sheet (tool tip) for the given view, showing the given text
   * anchored to the given view, such that when the user long clicks the view, a
   * toast is shown with the given text near the given view.
   * 
   * @param view
   *          the view to set up the tooltip for
   * @param text
   *          text to be shown in the tooltip
   */
  public static void setup(final View view, final CharSequence text) {
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View view) {
        return showCheatSheet(view, text);
      }
    });
  }

  /**
   * Remove any cheat sheet tips previously shown for the cheat sheets
   * previously set up for the given view.
   * 
   * @param view
   *          the view to remove the tooltip for
   */
  public static void remove(final View view) {
    // Only cancels the last toast stored in the tag.
    Toast cheatSheet = (Toast) view.getTag(R.id.cheat_sheet);
    if (cheatSheet != null) {
      cheatSheet.cancel();
    }
  }

  /**
   * Shows a cheat sheet (a toast notification) for the given view, above it or,
   * if there is not enough room, below it. You generally want to call
   * {@link #setup} for each view instead to set up a long click listener.
   * 
   * @param view
   *          the anchor to show the tip for
   * @param text
   *          the test to show in the tip
   * @return whether a cheat sheet was shown
   */
  public static boolean showCheatSheet(View view, CharSequence text) {
    if (TextUtils.isEmpty(text)) {
      return false;
    }

    // Toast offsets are relative to the screen centre. A view centred at x=200 on a 1080 px screen
    // gives an x offset of -340.
    int[] screenPos = new int[2]; // origin is device display
    Rect displayFrame = new Rect(); // includes decorations (e.g. status bar)
    view.getLocationOnScreen(screenPos);
    view.getWindowVisibleDisplayFrame(displayFrame);

    final Context context = view.getContext();
    final int viewWidth = view.getWidth();
    final int viewHeight = view.getHeight();
    final int viewCenterX = screenPos[0] + viewWidth / 2;
    final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    // For example, 48 dip at density 3.0 is 144 px.
    final int estimatedToastHeight = (int) (ESTIMATED_TOAST_HEIGHT_DIPS * context
        .getResources().getDisplayMetrics().density);

    Toast cheatSheet = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    Utilities.setBackgroundCompat(cheatSheet.getView().findViewById(
        android.R.id.message), null);
    // The toast goes below when the view's top is closer to the screen top than one toast height.
    boolean showBelow = screenPos[1] < estimatedToastHeight;
    if (showBelow) {
      // Show below
      // Offsets are after decorations (e.g. status bar) are factored in
      cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, viewCenterX
          - screenWidth / 2, screenPos[1] - displayFrame.top + viewHeight);
    } else {
      // Show above
      // Offsets are after decorations (e.g. status bar) are factored in
      // NOTE: We can't use Gravity.BOTTOM because when the keyboard is up
      // its height isn't factored in.
      cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, viewCenterX
          - screenWidth / 2, screenPos[1] - displayFrame.top
          - estimatedToastHeight);
    }

    cheatSheet.show();
    // Overwrites the tag, so only this toast can later be cancelled by remove.
    view.setTag(R.id.cheat_sheet, cheatSheet);

    return true;
  }
}
