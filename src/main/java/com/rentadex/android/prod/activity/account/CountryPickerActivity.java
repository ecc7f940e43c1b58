/*
 * Shows the countries from the session's last settings response so the user can pick one. onCreate
 * builds the list, puts the caller's "initial_country" extra ahead of the rest when present, and
 * hands the list to a CountryAdapter with this activity as listener. The adapter, not this class,
 * sets the result and finishes.
 */
package com.rentadex.android.prod.activity.account;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.model.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryPickerActivity extends RentaDexActivity implements CountryAdapter.OnCountryClickedListener {
    /** The chosen country, in the result CountryAdapter sets. */
    public static final String EXTRA_SELECTED_COUNTRY = "country_result";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_country_picker);

        RecyclerView countries = findViewById(R.id.countryList);
        countries.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<Country> countryList = new ArrayList<>();

        // With this extra the given country is shown first, and it can show again at its own place
        // in the full list, since the lists are joined as they are.
        if (getIntent().hasExtra("initial_country")) {
            Country initial = getIntent().getParcelableExtra("initial_country");
            countryList.add(initial);
        }

        List<Country> allCountries = getSession().memoryCache.mLastSettingsResponse.getCountries();

        countryList.addAll(allCountries);

        CountryAdapter adapter = new CountryAdapter();
        adapter.mCountries = countryList;
        adapter.mClickListener = this;

        countries.setAdapter(adapter);
    }
}
