/*
 * Lists the global support phone numbers from the cached settings response, one row per number
 * with the country as title and the number as supplemental text. Rows are sorted by country name,
 * and tapping one opens the dialer with that row's number. If the settings response or its number
 * list is missing, the list gets no adapter. A view event is logged on every resume.
 */
package com.rentadex.android.prod.activity.preferences;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.controls.RentaDexListItemListAdapter;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.CustomerSupportNumber;
import com.rentadex.android.prod.model.RentaDexListItem;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.util.Utilities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CustomerSupportPhoneActivity
        extends RentaDexActivity {


    public String selectedPhoneNumber;
    public ListView listView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_support_phone_activity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.customer_support_title)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.customer_support_message)).setText(
                R.string.customer_support_global_support_numbers);

        listView = findViewById(android.R.id.list);

        Session sessionMgr = getSession();
        SettingsResponse settingsResponse = sessionMgr.memoryCache.mLastSettingsResponse;
        // Returning early leaves the list without an adapter, so the screen shows only the header
        // message.
        if (settingsResponse == null) {
            return;
        }

        List<CustomerSupportNumber> numbers = settingsResponse.getCustomerSupportNumbers();

        if (numbers == null) {
            return;
        }

        List<RentaDexListItem> listItems = new ArrayList<RentaDexListItem>(numbers.size());
        // The dialer check runs once for all rows and only decides whether the phone icon is
        // shown. The click handler checks again before dialing.
        boolean isDialerAvailable =
                Utilities.isAvailable(CustomerSupportPhoneActivity.this, new Intent(Intent.ACTION_DIAL));
        for (CustomerSupportNumber number : numbers) {
            RentaDexListItem item = new RentaDexListItem();
            // The phone icon is only shown when a dialer can handle the number
            if (isDialerAvailable) {
                item.imageResId = R.drawable.ic_customer_support_phone;
            }
            // viewTag holds the number, and the click handler below dials whatever string the
            // tapped row view carries as its tag.
            item.viewTag = number.phoneNumber;
            item.title = number.countryName;
            item.supplementalText = number.phoneNumber;
            listItems.add(item);
        }

        RentaDexListItemListAdapter adapter = new RentaDexListItemListAdapter(this,
                R.layout.customer_support_phone_list_item, 0, listItems);
        adapter.mLayoutResourceId = R.layout.customer_support_phone_list_item;
        // Rows sort by country name in String.compareTo order, which compares char values, so
        // "Zambia" comes before "argentina". A pair where either title is empty counts as equal.
        adapter.sort(new Comparator<RentaDexListItem>() {
            @Override
            public int compare(RentaDexListItem item1, RentaDexListItem item2) {
                if (item1 != null && item2 != null && !TextUtils.isEmpty(item1.title) && !TextUtils
                        .isEmpty(item2.title)) {
                    return item1.title.compareTo(item2.title);
                }
                else {
                    return 0;
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row view with no tag ignores the tap.
                if (view.getTag() != null) {
                    selectedPhoneNumber = (String) view.getTag();

                    // With no app for ACTION_DIAL, the tap does nothing and nothing is tracked.
                    if (Utilities.isAvailable(CustomerSupportPhoneActivity.this, new Intent(Intent.ACTION_DIAL))) {
                        Analytics.trackPhoneDialed("app.customersupport.phone_call_initiated", selectedPhoneNumber, CustomerSupportPhoneActivity.this);

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(Utilities.getPhoneUriString(selectedPhoneNumber != null
                                ? selectedPhoneNumber : Utilities.getSupportPhoneNumber(CustomerSupportPhoneActivity.this))));
                        startActivity(intent);
                    }

                }
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logged in onResume, so it repeats each time the list returns to the foreground.
        Analytics.track(this, "app.customerservice.global_numbers_viewed");
    }

}
