package com.rentadex.android.prod.controls

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.jakewharton.rxbinding3.view.clicks
import com.rentadex.android.databinding.MapViewInfoWindowBinding
import com.rentadex.android.databinding.WidgetMapViewBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.HotelInfoWindowAdapter.Info
import com.rentadex.android.prod.activity.hotels.hotel_list.GoogleMapCameraMove
import com.rentadex.android.prod.activity.hotels.hotel_list.MapLongClicked
import com.rentadex.android.prod.activity.hotels.hotel_list.MapSettings
import com.rentadex.android.prod.api.MapSetupHandler
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.presenters.MapBottomInsetHandler
import com.rentadex.android.prod.util.Utilities
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The map behind the hotel list. In list mode only its top shows, above the list, with plain
 * pins; in map mode it fills the tab with price pins, a pager of hotel cards and a button back to
 * the list. It hands its GoogleMap, camera moves, long clicks, list-mode clicks and bottom insets
 * to its NewController as streams, and draws the pins the controller asks for. The hosting
 * fragment passes the MapView its lifecycle calls through viewBinding.mapView.
 */
class HotelListMapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val viewBinding: WidgetMapViewBinding

    /**
     * Emits when the hotel tab is tapped again; the card pager goes back to the first hotel.
     */
    val hotelTabResets: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Set by the controller: gestures work only while the map is enabled.
     */
    var isMapEnabled: Boolean = true
        set(value) {
            field = value
            viewBinding.mapView.isEnabled = value
            googleMap?.uiSettings?.setAllGesturesEnabled(value)
        }

    /**
     * The "no hotels in this area" toast currently shown, cancelled before another one shows.
     */
    var noResultsMessage: Toast? = null

    /**
     * Plain pin used for every hotel in list mode.
     */
    val hotelListMarkerBackground: Bitmap =
        BitmapFactory.decodeResource(resources, R.drawable.map_pin)

    private val defaultMarkerBackground: Bitmap =
        BitmapFactory.decodeResource(resources, R.drawable.map_pin_default)
    private val selectedMarkerBackground: Bitmap =
        BitmapFactory.decodeResource(resources, R.drawable.map_pin_selected)
    private val markerTextSize =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics).toInt()
    private val markerPadding =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)

    /**
     * Fades the bottom of the visible map into the list; height gradientOffset.
     */
    val bottomGradient: Drawable = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(Color.TRANSPARENT, Color.WHITE)
    )
    val gradientOffset: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
    val bottomGradientBounds = Rect()

    /**
     * Part of this view the map is drawn in; its bottom follows the bottom inset.
     */
    val mapViewBounds = Rect()

    private var googleMap: GoogleMap? = null
    private var pointOfInterestMarker: Marker? = null
    private var statusBarOffset = 0
    private val mapHeights: BehaviorSubject<Int> = BehaviorSubject.create()
    private val bottomInsets: BehaviorSubject<Int> = BehaviorSubject.create()
    private val snapHelper = PagerSnapHelper()

    /**
     * The map once it is ready, set up once (default options, no rotation, this view's info
     * windows) and shared by every stream below.
     */
    private val map: Single<GoogleMap>

    val listModeClick: Observable<Unit>

    /**
     * Map with its status bar offset and height, once both the map and a laid-out size exist.
     */
    val mapBottomInsets: Observable<MapSettings>

    val controller: HotelListMapController.NewController by lazy {
        val application = context.applicationContext as RentaDexApplication
        HotelListMapController.NewController(
            this,
            application.session,
            HotelListMapController.NewController.AnalyticsModel(application),
            false,
            resources.getDimensionPixelSize(R.dimen.button_bar_height),
            resources.getDimensionPixelSize(R.dimen.hotel_details_map_height),
            resources.getDimensionPixelSize(R.dimen.hotel_map_padding)
        )
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_map_view, this)
        viewBinding = WidgetMapViewBinding(
            this,
            findViewById(R.id.button),
            findViewById<CardView>(R.id.list_mode),
            findViewById<RecyclerView>(R.id.map_pager),
            findViewById<LinearLayout>(R.id.map_pager_layout),
            findViewById<MapView>(R.id.map_view),
            findViewById<CardView>(R.id.progress)
        )
        setWillNotDraw(false)

        map = GoogleMapSingle(viewBinding.mapView)
            .doOnSuccess { googleMap = it }
            .doOnSuccess(MapSetupHandler(this))
            .cache()

        listModeClick = viewBinding.listMode.clicks()

        mapBottomInsets = bottomInsets
            .distinctUntilChanged()
            .doOnNext(MapBottomInsetHandler(1, this))
            .switchMap { getMapSettings().take(1) }

        hotelTabResets.subscribe { viewBinding.mapPager.scrollToPosition(0) }

        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            statusBarOffset = insets.systemWindowInsetTop
            bottomInsets.onNext(insets.systemWindowInsetBottom)
            insets
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mapViewBounds.set(0, 0, w, h - (bottomInsets.value ?: 0))
        bottomGradientBounds.set(0, mapViewBounds.bottom - gradientOffset, w, mapViewBounds.bottom)
        bottomGradient.bounds = bottomGradientBounds
        mapHeights.onNext(h)
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        if (child !== viewBinding.mapView || mapViewBounds.isEmpty) {
            return super.drawChild(canvas, child, drawingTime)
        }
        val save = canvas.save()
        canvas.clipRect(mapViewBounds)
        val result = super.drawChild(canvas, child, drawingTime)
        canvas.restoreToCount(save)
        return result
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (viewBinding.mapView.visibility == View.VISIBLE) {
            bottomGradient.draw(canvas)
        }
    }

    fun getMapSettings(): Observable<MapSettings> =
        map.toObservable().switchMap { googleMap ->
            mapHeights.filter { it > 0 }.take(1).map { height ->
                MapSettings(googleMap, statusBarOffset, height)
            }
        }

    internal fun getGoogleMapCameraMove(): Observable<GoogleMapCameraMove> =
        map.flatMapObservable { GoogleMapCameraMovements(it) }

    fun getMapLongClick(): Observable<MapLongClicked> =
        map.flatMapObservable { GoogleMapLongClicks(it) }.map { MapLongClicked(it) }

    /**
     * A long press drops the point-of-interest pin there, replacing the previous one.
     */
    fun processLongClick(latLng: LatLng) {
        val googleMap = googleMap ?: return
        pointOfInterestMarker?.remove()
        pointOfInterestMarker = createPointOfInterestMarker(googleMap, latLng)
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    fun setHotelAdapter(adapter: RecyclerView.Adapter<*>?) {
        viewBinding.mapPager.adapter = adapter
        if (adapter != null && viewBinding.mapPager.onFlingListener == null) {
            snapHelper.attachToRecyclerView(viewBinding.mapPager)
        } else if (adapter == null) {
            snapHelper.attachToRecyclerView(null)
        }
    }

    fun showMap() {
        viewBinding.mapView.animate().cancel()
        viewBinding.mapView.visibility = View.VISIBLE
        viewBinding.mapView.animate().alpha(1f).setDuration(MAP_FADE_DURATION)
    }

    fun hideMap() {
        viewBinding.mapView.animate().cancel()
        viewBinding.mapView.animate().alpha(0f).setDuration(MAP_FADE_DURATION)
            .withEndAction { viewBinding.mapView.visibility = View.INVISIBLE }
    }

    /**
     * A hotel's pin: the price pin in map mode, the plain pin in list mode. Title and snippet
     * carry the name and price to the info window.
     */
    fun createMarkerOptions(info: Info, isInMapMode: Boolean): MarkerOptions {
        val hotel = info.room.hotel
        val icon = if (isInMapMode) {
            createMarkerBitmap(info.price, false)
        } else {
            BitmapDescriptorFactory.fromBitmap(hotelListMarkerBackground)
        }
        return MarkerOptions()
            .position(LatLng(hotel.latitude, hotel.longitude))
            .title(info.hotelName)
            .snippet(info.price)
            .zIndex(1f)
            .icon(icon)
    }

    fun createMarkerBitmap(text: String, selected: Boolean): BitmapDescriptor {
        val background = if (selected) selectedMarkerBackground else defaultMarkerBackground
        return BitmapDescriptorFactory.fromBitmap(
            Utilities.drawText(background, text, Typeface.DEFAULT_BOLD, markerTextSize, markerPadding)
        )
    }

    /**
     * Pin of a hotel that cannot be booked: a dash instead of the price.
     */
    fun createUnavailableMarkerBitmap(selected: Boolean): BitmapDescriptor =
        createMarkerBitmap(UNAVAILABLE_TEXT, selected)

    /**
     * Moves the camera to show every pin: one pin is centred at street zoom, more are fitted
     * with the map padding around them.
     */
    fun alignMapToPins(googleMap: GoogleMap, markerCount: Int, bounds: LatLngBounds) {
        if (markerCount <= 1) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.center, SINGLE_PIN_ZOOM))
            return
        }
        val padding = resources.getDimensionPixelSize(R.dimen.hotel_map_padding)
        val width = viewBinding.mapView.width
        val height = viewBinding.mapView.height
        if (width > 0 && height > 0) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding))
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.center, SINGLE_PIN_ZOOM))
        }
    }

    /**
     * Info window of a selected price pin: the hotel's name and price from the marker.
     */
    class HotelInfoWindowAdapter(view: HotelListMapView) : GoogleMap.InfoWindowAdapter {

        private val viewBinding = MapViewInfoWindowBinding.inflate(LayoutInflater.from(view.context))

        override fun getInfoWindow(marker: Marker): View? {
            val name = marker.title ?: return null
            viewBinding.hotelName.text = name
            val price = marker.snippet
            viewBinding.price.text = price
            viewBinding.price.visibility = if (price.isNullOrEmpty()) View.GONE else View.VISIBLE
            viewBinding.unavailable.visibility = if (price.isNullOrEmpty()) View.VISIBLE else View.GONE
            viewBinding.priceFreshness.visibility = View.GONE
            viewBinding.hotelBanner.visibility = View.GONE
            viewBinding.badge.visibility = View.GONE
            return viewBinding.root
        }

        override fun getInfoContents(marker: Marker): View? = null
    }

    companion object {
        private const val MAP_FADE_DURATION = 200L
        private const val SINGLE_PIN_ZOOM = 14f
        private const val UNAVAILABLE_TEXT = "  -  "

        /**
         * The draggable blue pin of a searched address or a long-pressed point.
         */
        @JvmStatic
        fun createPointOfInterestMarker(googleMap: GoogleMap, location: LatLng): Marker =
            googleMap.addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                    .position(location)
                    .draggable(true)
            )!!
    }
}
