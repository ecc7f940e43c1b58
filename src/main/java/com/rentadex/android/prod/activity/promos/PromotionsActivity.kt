package com.rentadex.android.prod.activity.promos

import android.os.Bundle
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.model.v2.PromoCode

/**
 * Hosts PromotionsFragment: the customer's promo codes, redeeming a new one and switching the
 * toggleable ones. The intent's CALLING_FROM, ACTION_REDEEM and APPLICABLE_PROMO_CODES extras
 * become the fragment's arguments; the order summary sends its codes and no CALLING_FROM, so codes
 * without a caller id mean caller 1. A deep link's code is read by the fragment from the intent.
 */
class PromotionsActivity : RentaDexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val promoCodes = intent.getParcelableArrayListExtra<PromoCode>(APPLICABLE_PROMO_CODES) ?: ArrayList()
            val fragment = PromotionsFragment.newInstance(
                intent.getIntExtra("CALLING_FROM", if (intent.hasExtra(APPLICABLE_PROMO_CODES)) 1 else 0),
                promoCodes,
                intent.getBooleanExtra(ACTION_REDEEM, false))
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit()
        }
    }
}
