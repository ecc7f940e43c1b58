/*
 * A static screen with an up button. Its action bar title and subtitle both come from string
 * resources about why only a few hotels are listed.
 */
package com.rentadex.android.prod.activity.hotels;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;

public class HotelFooterMessageActivity extends RentaDexActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_and_subtitle_view);
        // The action bar is used without a null check, so the activity's theme must provide one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.why_only_few_hotels_message);

        TextView textViewSubtitle = findViewById(R.id.textViewSubtitle);
        textViewSubtitle.setText(R.string.why_only_few_hotels_subtitle);
    }
}
