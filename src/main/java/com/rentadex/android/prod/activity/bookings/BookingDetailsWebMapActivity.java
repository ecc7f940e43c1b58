/*
 * Shows a room's hotel on a web map, titled with the hotel's name, and adds a directions action
 * that opens a maps URL through an ACTION_VIEW intent. The room comes from the launching intent
 * through getRoomToDisplay, and the screen closes whenever it resumes without a signed-in account.
 */
package com.rentadex.android.prod.activity.bookings;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RoomWebMapActivity;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.util.OptionsMenuManager;

public class BookingDetailsWebMapActivity extends RoomWebMapActivity {

    public static final String ROOM_EXTRA = "room_extra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs after super.onCreate because setupHeaders reads the inherited room field, which
        // must already be set by then.
        setupHeaders();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, not just at creation, so signing out elsewhere closes this
        // screen on return.
        if (!hasSignedInAccount()) {
            finish();
        }
    }

    @Override
    protected Room getRoomToDisplay() {
        return getIntent().getParcelableExtra(ROOM_EXTRA);
    }

    private void setupHeaders() {
        setTitle(room.getHotel().getName());
    }

    private void openDirections() {
        String startAddress = "";
        // The start point is filled only when the last fix is precise enough; otherwise saddr
        // carries no coordinates.
        if (getRentaDexApplication().isLastLocationPreciseEnough()) {
            Location lastLocation = getRentaDexApplication().getLastLocation();
            startAddress = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
        }

        String finalAddress = room.getHotel().getLatitude() + "," + room.getHotel().getLongitude();

        // For a hotel at 40.7, -74.0, daddr becomes "40.7,-74.0"; saddr uses the same
        // latitude,longitude form.
        String uri = "http://maps.google." + 
                "com/maps?saddr=" +
                startAddress + "&daddr=" + 
                finalAddress;
        
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        OptionsMenuManager optionsMenuManager = new OptionsMenuManager(menu, getMenuInflater());
        optionsMenuManager.inflateDefaultMenu();
        optionsMenuManager.enable(R.id.menu_customer_support);
        optionsMenuManager.enable(R.id.menu_directions);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Directions open first, then the item still goes to buildCustomerSupportAndOptionsMenu,
        // whose result is returned.
        if (item.getItemId() == R.id.menu_directions) {
            openDirections();
        }
        return buildCustomerSupportAndOptionsMenu(item);
    }
}
