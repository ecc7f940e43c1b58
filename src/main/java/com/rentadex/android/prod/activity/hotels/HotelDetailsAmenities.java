/*
 * A LinearLayout that shows a hotel profile's sections as tabs over a ViewPager. prepare builds up
 * to three tab items (hotel, room, food), skipping any null section, adds page-change analytics
 * and binds the tab strip to the pager. It is guarded by mIsPrepared, so it runs at most once per
 * instance, and it does nothing until it is given a non-null hotel. Each page is an AmenitiesView
 * that the adapter builds from its section when the pager asks for it.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.HotelProfile;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailsAmenities extends LinearLayout {

    private final TabLayout mSlidingTabs;
    private final ViewPager mViewPager;

    /**
     * Set only at the end of a successful prepare, so later calls with a different profile are
     * ignored.
     */
    private boolean mIsPrepared;
    RentaDexApplication mRentaDexApplication;


    public HotelDetailsAmenities(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_hotel_detail_amenities, this);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mSlidingTabs = (TabLayout) findViewById(R.id.slidingTabs);

        // The page listener records analytics against this application object rather than against
        // the view's own context.
        mRentaDexApplication = (RentaDexApplication) mViewPager.getContext().getApplicationContext();
        mIsPrepared = false;
    }

    public HotelDetailsAmenities(Context context) {
        this(context, null);
    }

    public void prepare(HotelProfile profile, final Hotel hotel) {
        // A null hotel leaves mIsPrepared false, so a later call can still set the view up.
        if (!mIsPrepared && hotel != null) {
            final List<AmenitiesPagerItem> tabs =
                    new ArrayList<AmenitiesPagerItem>(3);

            if (profile.getHotel() != null) {
                // The hotel tab has no extra event id, so selecting it records only the generic
                // amenity event. Positions shift when a section is missing: without a room
                // section, food is at position 1.
                tabs.add(new AmenitiesPagerItem(profile.getHotel(), null));
            }
            if (profile.getRoom() != null) {
                tabs.add(new AmenitiesPagerItem(profile.getRoom(),
                        "app.booking.hotel.room_tab_tapped"));
            }
            if (profile.getFood() != null) {
                tabs.add(new AmenitiesPagerItem(profile.getFood(),
                        "app.booking.hotel.food_tab_tapped"));
            }

            // A limit of 2 keeps every page of a three-tab pager alive once created, so switching
            // tabs does not rebuild an AmenitiesView.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setAdapter(new AmenitiesPagerAdapter(tabs));
            // On each page selection, this records the generic amenity event with the position,
            // then the tab's own event when it has one.
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mSlidingTabs) {
                @Override
                public void onPageSelected(int position) {
                    Analytics.trackAmenity("app.booking.amenities",
                            mRentaDexApplication, hotel, position);
                    String analyticsId = tabs.get(position).mAnalyticsId;
                    if (analyticsId != null) {
                        Analytics.track(analyticsId, mRentaDexApplication);
                    }
                }
            });
            mSlidingTabs.setTabTextColors(getResources().getColor(R.color.inactive_tab_text_color),
                    getResources().getColor(R.color.ht_accent));
            // Creates the tabs from the adapter's page titles.
            mSlidingTabs.setupWithViewPager(mViewPager);

            mIsPrepared = true;
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private static class AmenitiesPagerAdapter extends PagerAdapter {

        private final List<AmenitiesPagerItem> mTabs;

        AmenitiesPagerAdapter(List<AmenitiesPagerItem> tabs) {
            // The list is copied, so later changes to the caller's list cannot change the page
            // count.
            mTabs = new ArrayList<AmenitiesPagerItem>(tabs);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mTabs.get(position).createPage(container.getContext());
            // The page view itself is returned as the key, which is why isViewFromObject compares
            // by identity.
            container.addView(page);

            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed pages are rebuilt through createPage when the pager needs them again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }
    }

    private static class AmenitiesPagerItem {
        private final HotelProfile.Section mSection;
        private final String mAnalyticsId;

        AmenitiesPagerItem(HotelProfile.Section section, String analyticsId) {
            mSection = section;
            mAnalyticsId = analyticsId;
        }

        View createPage(Context context) {
            AmenitiesView amenitiesView = new AmenitiesView(context);
            amenitiesView.setAmenities(mSection);
            return amenitiesView;
        }

        CharSequence getTitle() {
            return mSection.getTitle();
        }
    }


}
