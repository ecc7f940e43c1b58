/*
 * Opens PromotionsActivity with the given promo codes under the APPLICABLE_PROMO_CODES extra. It
 * launches through the activity's promotionsLauncher, so the result goes to that launcher's
 * registered callback.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.Intent
import android.view.View
import com.rentadex.android.prod.activity.promos.PromotionsActivity
import com.rentadex.android.prod.model.v2.PromoCode

class OrderSummaryActivityPromotionsClickListener(
    private val activity: OrderSummaryActivity,
    private val applicablePromoCodes: ArrayList<PromoCode>
): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.run {
            // this@run is the activity, which is used as the Intent's context.
            val intent = Intent(this@run, PromotionsActivity::class.java)
            intent.putParcelableArrayListExtra("APPLICABLE_PROMO_CODES", applicablePromoCodes)
            promotionsLauncher.launch(intent)
        }
    }
}
