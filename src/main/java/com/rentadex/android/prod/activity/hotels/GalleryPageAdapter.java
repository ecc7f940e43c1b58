/*
 * Pages through gallery photos with one fragment per page, making the pager loop by padding the
 * list with a copy of the last item at the front and a copy of the first at the end. When the
 * pager settles on either copy, onPageSelected jumps without animation to the matching real page,
 * and getRealPosition maps padded indexes back to indexes into the original list. Created
 * fragments are tracked by weak reference so dispose can cancel their Picasso loads and release
 * their images. The accumulated delta is handed to each fragment when it is created.
 */
package com.rentadex.android.prod.activity.hotels;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.controls.GalleryImageView;
import com.rentadex.android.prod.model.Photos.GalleryPhoto;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryPageAdapter extends FragmentStatePagerAdapter implements OnPageChangeListener {

	/**
	 * Used by dispose to cancel loads tagged with the fragment class.
	 */
	final Picasso mPicasso;
	private final List<GalleryPhoto> mItems;
	/**
	 * Held weakly, so page jumps are skipped once the pager has been collected.
	 */
	private final WeakReference<ViewPager> mViewPager;
	/**
	 * Filled by instantiateItem and walked by dispose. A position that is instantiated again
	 * overwrites its earlier entry.
	 */
	private Map<Integer, WeakReference<GalleryImageFragment>> mFragments = new HashMap<>();

	/**
	 * This is the padded index of the last real item, because the leading copy shifts every real
	 * item up by one.
	 */
	private final int mLastPosition;
	private int mFirstPosition;

	/**
	 * Only fragments created after a change in delta receive the new value.
	 */
	private int mDelta;

	/**
	 * Loads its photo each time it resumes, sized to the host's screen. The cast in onResume means
	 * the host must be a HotelDetailsActivity.
	 */
	public static class GalleryImageFragment extends Fragment {

		private static final String EXTRA_PHOTO = "url";
		private static final String EXTRA_DELTA = "delta";

		private GalleryImageView mGalleryImage;

		private GalleryPhoto mPhoto;

		private int mDelta;

		static GalleryImageFragment newInstance(final GalleryPhoto photo, final int delta) {
			final GalleryImageFragment fragment = new GalleryImageFragment();
			final Bundle arguments = new Bundle(2);
			arguments.putParcelable(EXTRA_PHOTO, photo);
			arguments.putInt(EXTRA_DELTA, delta);
			fragment.setArguments(arguments);
			return fragment;
		}

		@Override
		public void onCreate(Bundle icicle) {
			super.onCreate(icicle);
			final Bundle arguments = getArguments();
			mPhoto = arguments.getParcelable(EXTRA_PHOTO);
			mDelta = arguments.getInt(EXTRA_DELTA);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
			mGalleryImage = (GalleryImageView) inflater.inflate(R.layout.hotel_thumbnail_item, container, false);
			final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mGalleryImage.setLayoutParams(lp);
			// Integer.MAX_VALUE is passed as the maximum offset, so the delta the fragment was
			// created with is applied uncapped here.
			mGalleryImage.delta(mDelta, Integer.MAX_VALUE);
			return mGalleryImage;
		}

		@Override
		public void onResume() {
			super.onResume();
			final HotelDetailsActivity activity = (HotelDetailsActivity) getActivity();
			// getClass() is GalleryImageFragment here, so this tag matches the one the adapter
			// cancels in dispose.
			ImageUtils.downloadEfficientBitmap(activity,
					ImageUtils.formatImageryUrl(mPhoto.url, activity.getScreenWidth(), activity.getScreenHeight()))
				.placeholder(ImageUtils.getPlaceHolder(activity))
				.tag(getClass())
				.into(mGalleryImage);
		}

		public void dispose() {
			mGalleryImage.dispose();
		}

	}

	public GalleryPageAdapter(@NonNull final FragmentManager fragments, @NonNull final ViewPager viewPager, final List<GalleryPhoto> items) {
		super(fragments);
		mPicasso = ((RentaDexApplication) viewPager.getContext().getApplicationContext()).getPicasso();
		mItems = new ArrayList<>(items);
		mFirstPosition = 0;
		if (mItems.size() > 1) {
			// wrap with copies of the last and first items so the pager can loop
			mItems.add(0, mItems.get(items.size() -1));
			// After the insert at index 0, index 1 holds the original first item.
			mItems.add(mItems.get(1));
			mFirstPosition = 1;
		}
		mViewPager = new WeakReference<>(viewPager);
		// For the items A, B, C, the padded list is C, A, B, C, A, with mFirstPosition 1 and
		// mLastPosition 3.
		mLastPosition = items.size();
		viewPager.addOnPageChangeListener(this);
		mDelta = 0;
	}

	public void delta(final int delta, final int maximumOffset) {
		// For example, with mDelta at 10, delta(5, 12) sets mDelta to 12.
		mDelta = Math.min(mDelta + delta, maximumOffset);
	}

	@Override
	public Fragment getItem(int position) {
		final GalleryPhoto photo = mItems.get(position);
		return GalleryImageFragment.newInstance(photo, mDelta);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final GalleryImageFragment item = (GalleryImageFragment) super.instantiateItem(container, position);
		mFragments.put(position, new WeakReference<>(item));
		return item;
	}

	public void dispose() {
		try {
			// Pending loads are cancelled first, then each fragment that is still alive disposes
			// its image. Any exception is logged rather than thrown.
			mPicasso.cancelTag(GalleryImageFragment.class);
			for(WeakReference<GalleryImageFragment> currFragmentRef : mFragments.values()) {
				GalleryImageFragment currFragment = currFragmentRef.get();
				if (currFragment != null) {
					currFragment.dispose();
				}
			}
		} catch (Exception ex) {
			LogUtils.error(ex);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		final ViewPager viewPager = mViewPager.get();
		if (null != viewPager) {
			// With five padded pages, settling on page 4 jumps to page 1, and settling on page 0
			// jumps to page 3.
			if (position == getCount() - 1) {
				viewPager.setCurrentItem(mFirstPosition, false);
			} else if (position == 0) {
				viewPager.setCurrentItem(mLastPosition, false);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public int getRealPosition(int position) {
		// The divisor is the real item count, 5 - 2 = 3 for the padded list above. So padded page
		// 4 maps to 0 and page 2 maps to 1.
		return Utilities.modulus(position - mFirstPosition, mItems.size() - 2 * mFirstPosition);
	}

	public int getFirstPosition() {
		return mFirstPosition;
	}

}
