package com.rentadex.android.prod.activity.hotels.details.adapter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.rentadex.android.databinding.ViewDetailsMapContentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.util.inflater

/**
 * The map section of the hotel details list: the hotel's address and distance over a small,
 * non-interactive Google map with a pin on the hotel. The view holder stores the item, fills the
 * labels, calls setupMapData and sets onMapClickListener; on unbind it clears the listener and
 * calls dismount.
 */
class DetailsMapView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    val viewBinding: ViewDetailsMapContentBinding

    var storedItem: HotelDetailsItem.MapItem? = null

    var onMapClickListener: (() -> Unit)? = null

    private var googleMap: GoogleMap? = null
    private var mapCreated = false

    init {
        inflater.inflate(R.layout.view_details_map_content, this)
        viewBinding = ViewDetailsMapContentBinding(
            this,
            findViewById<TextView>(R.id.address_line_one),
            findViewById<TextView>(R.id.address_line_two),
            findViewById<View>(R.id.address_touch_target),
            findViewById<ConstraintLayout>(R.id.content_container),
            findViewById<TextView>(R.id.hotelDistance),
            findViewById<MapView>(R.id.map),
            findViewById<AppCompatImageButton>(R.id.street_view)
        )
    }

    /**
     * Shows the stored item's location: creates the map once, then centres it on the hotel with a
     * single pin. A tap on the map goes to onMapClickListener.
     */
    fun setupMapData() {
        val item = storedItem ?: return
        val map = viewBinding.map
        if (!mapCreated) {
            map.onCreate(null)
            mapCreated = true
        }
        map.onResume()
        map.getMapAsync { googleMap ->
            // The item may have changed while the map was loading.
            val current = storedItem ?: return@getMapAsync
            this.googleMap = googleMap
            googleMap.uiSettings.setAllGesturesEnabled(false)
            googleMap.uiSettings.isMapToolbarEnabled = false
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_day))
            googleMap.clear()
            googleMap.addMarker(MarkerOptions().position(current.latLng))
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current.latLng, MAP_ZOOM))
            googleMap.setOnMapClickListener { onMapClickListener?.invoke() }
            googleMap.setOnMarkerClickListener {
                onMapClickListener?.invoke()
                true
            }
        }
    }

    /**
     * Releases the map when the row is recycled; the next setupMapData creates it again.
     */
    fun dismount() {
        googleMap?.apply {
            setOnMapClickListener(null)
            setOnMarkerClickListener(null)
            clear()
        }
        googleMap = null
        storedItem = null
        if (mapCreated) {
            viewBinding.map.onPause()
            viewBinding.map.onDestroy()
            mapCreated = false
        }
    }

    companion object {
        private const val MAP_ZOOM = 14f
    }
}
