/*
 * Shows the signed-in customer's loyalty levels in a vertical list that closes through the up
 * button. The loyalty object comes from the application's session and goes to
 * LoyaltyBenefitsAdapter, which renders one row per level plus a terms footer.
 */
package com.rentadex.android.prod.activity.account;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Loyalty;

public class LoyaltyBenefitsActivity extends RentaDexActivity {
	private RecyclerView mLevelBenefits;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loyalty_benefits_layout);

		// Setup action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_activity);

		// The adapter keeps this same object and reads the levels, current level id and current
		// spend from it.
		Loyalty loyalty  = ((RentaDexApplication) getContext().getApplicationContext()).getSession().getCustomer().getProfile().getLoyalty();

		mLevelBenefits = findViewById(R.id.level_benefits_view);
		mLevelBenefits.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		mLevelBenefits.setAdapter(new LoyaltyBenefitsAdapter(this, loyalty));
	}
}
