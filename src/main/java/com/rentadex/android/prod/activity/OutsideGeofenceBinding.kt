/*
 * Builds OutsideGeofenceBinding from an inflated layout by looking up each required child view by
 * id and wrapping the dashboard children in a DashboardViewBinding. Lookup order matters: a
 * missing view ends binding with a NullPointerException that names the first id not found, and a
 * view of the wrong class fails at its cast.
 */
package com.rentadex.android.prod.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.rentadex.android.databinding.DashboardViewBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.controls.SearchControlsView

class OutsideGeofenceBinding(
    private val rootView: LinearLayout,
    val dashboard: DashboardViewBinding,
    val searchControls: SearchControlsView,
) {
    fun getRoot(): LinearLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun bind(rootView: View): OutsideGeofenceBinding {
            val dashboardView: View = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard)
                ?: throw missingView(rootView, R.id.dashboard)

            // Id of the dashboard child being looked up, reported if it is missing
            var missingId: Int = R.id.dashboard_button_1
            // Any lookup that returns null leaves this block through return@run, which skips the
            // return below and reaches the throw with missingId still set to that lookup's id; for
            // example, a layout without message2 reports message2.
            run {
                val button1: Button =
                    ViewBindings.findChildViewById<Button>(dashboardView, R.id.dashboard_button_1) ?: return@run
                missingId = R.id.dashboard_button_2
                val button2: Button =
                    ViewBindings.findChildViewById<Button>(dashboardView, R.id.dashboard_button_2) ?: return@run
                missingId = R.id.message1
                val message1: TextView =
                    ViewBindings.findChildViewById<TextView>(dashboardView, R.id.message1) ?: return@run
                missingId = R.id.message2
                val message2: TextView =
                    ViewBindings.findChildViewById<TextView>(dashboardView, R.id.message2) ?: return@run
                missingId = R.id.message3
                // message3 and message4 must exist, but the binding does not keep them.
                ViewBindings.findChildViewById<TextView>(dashboardView, R.id.message3) ?: return@run
                missingId = R.id.message4
                ViewBindings.findChildViewById<TextView>(dashboardView, R.id.message4) ?: return@run
                missingId = R.id.messageTitle
                val messageTitle: TextView =
                    ViewBindings.findChildViewById<TextView>(dashboardView, R.id.messageTitle) ?: return@run
                missingId = R.id.table_group_id
                val tableGroupId: TableLayout =
                    ViewBindings.findChildViewById<TableLayout>(dashboardView, R.id.table_group_id) ?: return@run

                // The dashboard root must be a ScrollView or this cast fails.
                val dashboard = DashboardViewBinding(
                    dashboardView as ScrollView,
                    button1,
                    button2,
                    message1,
                    message2,
                    messageTitle,
                    tableGroupId
                )
                // searchControls is looked up in rootView, not in the dashboard, and a miss throws
                // here with its own id.
                val searchControls: SearchControlsView =
                    ViewBindings.findChildViewById<SearchControlsView>(rootView, R.id.searchControls)
                        ?: throw missingView(rootView, R.id.searchControls)
                return OutsideGeofenceBinding(rootView as LinearLayout, dashboard, searchControls)
            }
            throw missingView(dashboardView, missingId)
        }

        private fun missingView(view: View, id: Int): NullPointerException {
            // The message uses the resource name from the view's resources; the exception is
            // returned, not thrown, so callers write throw missingView(...).
            return NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
