/*
 * Opens Street View at a hotel's coordinates, with the hotel's name as title; getIntent builds the
 * launching intent, and onCreate reads the hotel back and adds the panorama fragment.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.maps.StreetViewPanoramaOptions
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment
import com.google.android.gms.maps.model.LatLng
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.model.Hotel

/**
 * Street View at the hotel's position, with the hotel's name as title.
 */
class HotelStreetViewPanorama : RentaDexActivity() {

    companion object {
        const val EXTRA_HOTEL = "EXTRA_HOTEL"

        @JvmStatic
        fun getIntent(context: Context, hotel: Hotel): Intent =
                Intent(context, HotelStreetViewPanorama::class.java).putExtra(EXTRA_HOTEL, hotel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hotel = intent.getParcelableExtra<Hotel>(EXTRA_HOTEL)
        // Without a hotel there is no position to show, so the screen closes at once.
        if (hotel == null) {
            finish()
            return
        }
        title = hotel.name
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The fragment transaction needs a container id, so a fresh one is generated for the plain
        // layout.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        // After recreation the fragment manager restores the panorama, so adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            val panorama = SupportStreetViewPanoramaFragment.newInstance(
                    StreetViewPanoramaOptions().position(LatLng(hotel.latitude, hotel.longitude)))
            supportFragmentManager.beginTransaction().add(container.id, panorama).commit()
        }
    }
}
