package com.rentadex.android.prod.activity.hotels

import android.os.Bundle
import com.rentadex.android.prod.base.activity.RentaDexActivity

/**
 * Hosts RoomTypePickerFragment: the hold's other room types to choose from. The intent's ACCOUNT,
 * ADDITIONAL_ROOM_TYPES_EXTRA and ROOM_COUNT_EXTRA extras become the fragment's arguments.
 */
class RoomTypePickerActivity : RentaDexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, RoomTypePickerFragment().apply { arguments = intent.extras })
                .commit()
        }
    }
}
