/*
 * Holds the dashboard's views under a ScrollView root: two buttons, a title text view, two message
 * text views and a TableLayout. The constructor stores each argument in the field of the same
 * name, and getRoot returns the ScrollView. No lookup happens in this class, so the caller decides
 * which views are passed in.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DashboardViewBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button dashboardButton1;

  @NonNull
  public final Button dashboardButton2;

  @NonNull
  public final TextView message1;

  @NonNull
  public final TextView message2;

  @NonNull
  public final TextView messageTitle;

  /**
   * Holds the TableLayout view itself, not an int.
   */
  @NonNull
  public final TableLayout tableGroupId;

  public DashboardViewBinding(@NonNull ScrollView rootView, @NonNull Button dashboardButton1,
      @NonNull Button dashboardButton2, @NonNull TextView message1, @NonNull TextView message2,
      @NonNull TextView messageTitle, @NonNull TableLayout tableGroupId) {
    this.rootView = rootView;
    this.dashboardButton1 = dashboardButton1;
    this.dashboardButton2 = dashboardButton2;
    this.message1 = message1;
    this.message2 = message2;
    this.messageTitle = messageTitle;
    this.tableGroupId = tableGroupId;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
