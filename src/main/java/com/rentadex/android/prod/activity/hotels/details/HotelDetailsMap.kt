/*
 * Shows a hotel's location as a static map image, with its address lines, a caption holding either
 * the distance or the neighborhood, and a street view button. The host calls prepare with a hotel,
 * which fills or hides the text views according to mShouldShowAddress. prepare then gets an image
 * request from getRequestCreator and loads it into the map view. That request's map center sits
 * south of the hotel by a fixed Mercator pixel offset, and its styling comes from a raw JSON
 * resource picked by a feature flag. The map pin stays hidden until the image has loaded.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.rentadex.android.prod.R
import com.rentadex.android.prod.controls.MapPinImageView
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.MapUtils
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.squareup.picasso.Callback
import com.squareup.picasso.RequestCreator

import kotlin.math.roundToLong

open class HotelDetailsMap @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
  ConstraintLayout(context, attrs) {
  @JvmField val mMap: MapPinImageView
  @JvmField val mHotelAddress1: TextView
  @JvmField val mHotelAddress2: TextView
  @JvmField val mStreetViewButton: ImageButton
  val mDivider: View
  val mHotelDistance: TextView
  /**
   * This is the last hotel given to prepare. It is compared by reference, so calling prepare again
   * with the same instance does nothing.
   */
  var mHotel: Hotel? = null
  /**
   * This is read only inside prepare, so it must be set before prepare to take effect.
   */
  var mShouldShowAddress: Boolean

  init {
    inflate(context, R.layout.widget_hotel_detail_map, this)
    mMap = findViewById(R.id.map)
    mHotelAddress1 = findViewById(R.id.hotelAddress1)
    mHotelAddress2 = findViewById(R.id.hotelAddress2)
    mStreetViewButton = findViewById(R.id.streetViewButton)
    mDivider = findViewById(R.id.divider)
    mHotelDistance = findViewById(R.id.hotelDistance)
    mShouldShowAddress = true
    mMap.mPinOffset = 100
  }

  fun prepare(hotel: Hotel) {
    if (mHotel !== hotel) {
      mHotel = hotel
      if (mShouldShowAddress) {
        mHotelAddress1.text = hotel.address
        mHotelAddress2.text = StringUtils.hotelLocationAddress(mHotel)
        mStreetViewButton.visibility = View.VISIBLE
        mHotelAddress1.visibility = View.VISIBLE
        mHotelAddress2.visibility = View.VISIBLE

        // An empty result means no distance is shown. The radius comes from an integer resource.
        val hotelDistanceString = MapUtils.getHotelDistanceString(mHotel!!, context, resources.getInteger(R.integer.hotel_miles_radius).toDouble())
        val hasDistance = !TextUtils.isEmpty(hotelDistanceString)
        val hasNeighborhood = !TextUtils.isEmpty(mHotel?.neighborhood)

        // With neither distance nor neighborhood, the divider and distance views are hidden.
        if (hasDistance) {
          mDivider.visibility = View.VISIBLE
          mHotelDistance.visibility = View.VISIBLE
          mHotelDistance.text = resources.getString(R.string.hotel_distance_format, hotelDistanceString, mHotel?.neighborhood)
        } else if (hasNeighborhood) {
          mDivider.visibility = View.VISIBLE
          mHotelDistance.visibility = View.VISIBLE
          mHotelDistance.text = mHotel?.neighborhood
        } else {
          mDivider.visibility = View.GONE
          mHotelDistance.visibility = View.GONE
        }
      } else {
        mStreetViewButton.layoutParams = mStreetViewButton.layoutParams as ConstraintLayout.LayoutParams
        mStreetViewButton.setImageResource(R.drawable.ic_pegman_button)
        mHotelAddress1.visibility = View.GONE
        mHotelAddress2.visibility = View.GONE
        mDivider.visibility = View.GONE
        mHotelDistance.visibility = View.GONE
      }

      // The pin becomes visible only in onSuccess, so a failed load leaves the placeholder without
      // a pin.
      mMap.mShouldDisplayMapPin = false
      // The context must be an Activity, or this cast throws ClassCastException.
      getRequestCreator(context as Activity, mHotel)
        .fit()
        .placeholder(ImageUtils.getPlaceHolder(context))
        .into(mMap, object : Callback {
          override fun onSuccess() {
            mMap.mShouldDisplayMapPin = true
          }

          override fun onError() = ErrorLogger.error(ImageUtils.ImageLoadException("Failed to load hotel details map"))
        })
    }
  }

  companion object {
    @JvmStatic fun getRequestCreator(activity: Activity?, hotel: Hotel?): RequestCreator {
      if (activity == null) {
        throw IllegalArgumentException("Activity must not be null")
      }
      if (hotel == null) {
        throw IllegalArgumentException("Hotel must not be null")
      }

      // The screen width and the height dimension are halved in the URL and requested at scale=2.
      // The Static Maps API then returns an image of about the full pixel size.
      val height = activity.resources.getDimensionPixelSize(R.dimen.hotel_details_map_height)
      val width = Utilities.getScreenSize(activity)[0]
      // Mercator pixel coordinates at zoom 21; the center is moved down by a fixed pixel offset
      val halfWorldSize = 268435456.0
      val pixelsPerRadian = 85445659.44705395
      val head = 6400
      // The latitude is turned into a Mercator y pixel, where larger y is further south; the
      // offset is added and the result is turned back into a latitude. Example: latitude 0 gives
      // lat = 6400 and adjustedLatitude ≈ -0.0043°, so the hotel appears above the image middle.
      val latR = hotel.latitude * (Math.PI / 180)
      val y = (halfWorldSize - Math.log((1.0 + Math.sin(latR)) / (1.0 - Math.sin(latR))) * pixelsPerRadian / 2).roundToLong().toDouble() + head
      val lat = y.roundToLong() - halfWorldSize
      val adjustedLatitude = (Math.PI / 2 - Math.atan(Math.exp(lat / pixelsPerRadian)) * 2) * 180 / Math.PI
      val jsonFileId = if (FloodgateUtil.getValue(DynamicBoolean.DISPLAY_NEW_MAP_STYLE)) R.raw.map_style_night else R.raw.map_style_day
      // The chosen style file is read whole and turned into style query parameters for the URL.
      val styleJson = activity.resources.openRawResource(jsonFileId).bufferedReader().use { it.readText() }
      val queries = MapUtils.getStaticMapApiStyleParams(styleJson)
      val mapsUrl = "https://maps.google.com/maps/api/staticmap?center=$adjustedLatitude,${hotel.longitude}&zoom=14&size=${width/2}x${height/2}&format=jpg-baseline&scale=2&$queries&key=YOUR_GOOGLE_MAPS_API_KEY"
      // Picasso can pause or cancel requests by tag, and tagging with the activity class groups
      // all of this screen's requests.
      return ImageUtils.downloadEfficientBitmap(activity, mapsUrl)
        .tag(activity.javaClass)
    }
  }
}
