package com.rentadex.android.prod.activity.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rentadex.android.prod.R
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.model.CustomerPublicProfile

/**
 * A guest's public profile (name and perks level), opened from a review or a guest photo; without a
 * guest, the signed-in customer's own profile.
 */
class UserProfileActivity : RentaDexActivity() {

    companion object {
        // The names the program's other callers (gallery photo caption, about screen) put the extras under.
        const val EXTRA_PUBLIC_PROFILE = "PUBLIC_CUSTOMER_PROFILE"
        const val EXTRA_SOURCE = "SOURCE"

        @JvmStatic
        fun createIntent(context: Context, publicProfile: CustomerPublicProfile?, source: String): Intent =
                Intent(context, UserProfileActivity::class.java)
                        .putExtra(EXTRA_PUBLIC_PROFILE, publicProfile)
                        .putExtra(EXTRA_SOURCE, source)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val profile = intent.getParcelableExtra<CustomerPublicProfile>(EXTRA_PUBLIC_PROFILE)
        if (profile == null) {
            // No guest named: the signed-in customer's own profile (the fragment manager restores it on recreation)
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(android.R.id.content, UserProfileFragment()).commit()
            }
            return
        }
        setContentView(R.layout.activity_public_profile)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = profile.name
        supportActionBar?.subtitle = profile.perksLevel
    }
}
