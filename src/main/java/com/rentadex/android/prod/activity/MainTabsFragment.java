package com.rentadex.android.prod.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rentadex.android.prod.R;

/**
 * The main screens as tabs.
 */
public class MainTabsFragment extends Fragment {

    /**
     * One page a main tab, titled as the home screen's tabs; the subclass gives each page's
     * fragment, built with the arguments.
     */
    public abstract static class MainFragmentAdapter extends FragmentPagerAdapter {

        private static final int[] TITLES = {R.string.home_tab_main, R.string.home_tab_favorites,
                R.string.home_tab_invite, R.string.home_tab_bookings, R.string.home_tab_profile};

        protected final Bundle mArguments;
        private final Context mContext;

        public MainFragmentAdapter(FragmentManager fragmentManager, Bundle arguments, Context context) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            mArguments = arguments;
            mContext = context;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mContext.getString(TITLES[position]);
        }
    }
}
