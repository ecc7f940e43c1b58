/*
 * Presents a list as an endless loop of pages. With n > 1 items the pager has 2n pages, and page p
 * shows item p % n. When page 0 or the last page is selected, the pager jumps without animation to
 * the matching middle page. Optional auto-flip posts a runnable that advances one page; it is
 * stopped while the user drags and restarted when scrolling goes idle. onResume and onPause must
 * be called from the host's lifecycle to centre the pager and start or stop flipping. Subclasses
 * supply each page's view through getView.
 */
package com.rentadex.android.prod.controls;

import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CircularPageAdapter<T> extends PagerAdapter {

  protected final List<T> items;
  final ViewPager viewPager;
  final Handler viewPagerHandler;
  final Runnable viewPagerRunnable;
  protected boolean firstRun;
  final boolean autoScroll;
  private int flipInterval;
  private final boolean shouldFlipRecentBookings;

  private View firstView;
  private View lastView;


  public CircularPageAdapter(final ViewPager vp, List<T> items, boolean autoScroll, int flippingInterval) {
    this.items = items;
    viewPager = vp;
    this.autoScroll = autoScroll;
    this.flipInterval = flippingInterval;
    // Fixed at construction, so a list that is empty at this point never auto-flips, even if items
    // are added later.
    shouldFlipRecentBookings = !items.isEmpty();
    firstRun = true;

    // Auto flipping
    viewPagerHandler = new Handler();
    viewPagerRunnable = new Runnable() {
      @Override
      public void run() {
        flipToNextPage();
      }
    };

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // For example, with 3 items there are 6 pages: selecting page 0 jumps to page 3 (item 0),
        // and selecting page 5 jumps to page 2 (item 2).
        final int occupancy = items.size();
        if (position == 0) {
          viewPager.setCurrentItem(occupancy, false);
        }
        if (position + 1 == getCount()) {
          viewPager.setCurrentItem(occupancy - 1, false);
        }
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        switch (state) {
          // Dragging cancels the pending flip; going idle schedules the next flip after the
          // interval.
          case ViewPager.SCROLL_STATE_DRAGGING:
            if (autoScroll) {
              viewPagerHandler.removeCallbacks(viewPagerRunnable);
            }
            break;

          case ViewPager.SCROLL_STATE_IDLE:
            if (autoScroll) {
              viewPagerHandler.postDelayed(viewPagerRunnable, getFlipInterval());
            }
            break;
        }
      }
    });
  }

  private void flipToNextPage() {
    int currentItem = viewPager.getCurrentItem();
    // Advances one page with animation; the page-change listener handles wrap-around at the ends.
    viewPager.setCurrentItem(++currentItem);
  }

  public void onResume() {
    if (firstRun) {
      // Starts in the middle on the first resume only; for example, with 3 items it starts at page
      // 3, which shows item 0.
      viewPager.setCurrentItem(getCount() / 2, false);
      firstRun = false;
    }
    viewPager.refreshDrawableState();

    // Restart auto flipping on resume
    if (shouldFlipRecentBookings && autoScroll) {
      viewPagerHandler.postDelayed(viewPagerRunnable, getFlipInterval());
    }
  }

  public void onPause() {
    if (shouldFlipRecentBookings && autoScroll && viewPager != null) {
      viewPagerHandler.removeCallbacks(viewPagerRunnable);
    }
  }

  @Override
  public int getCount() {
    // A single item gets just one page, so there is nothing to loop through.
    return items.size() != 1 ? items.size() * 2 : 1;
  }

  public int getRealPosition(int pos) {
    return pos % items.size();
  }

  /**
   * Page n shows item 0 and page n-1 shows the last item; these are the pages the wrap-around
   * jumps land on.
   */
  public boolean isFirstItem(int position) {
    return position == items.size();
  }

  public boolean isLastItem(int position) {
    return position == items.size() - 1;
  }

  public int getFlipInterval() {
    return flipInterval;
  }

  public void setFlipInterval(int flipInterval) {
    this.flipInterval = flipInterval;
  }

  @Override
  public Object instantiateItem(ViewGroup collection, int position) {
    View view;

    // Pages n and n-1 reuse their cached views instead of building new ones.
    if (isFirstItem(position) && firstView != null) {
      view = firstView;
    } else if (isLastItem(position) && lastView != null) {
      view = lastView;
    } else {
      int realNumberOfItems = items.size();
      int realPosition = position % realNumberOfItems;

      view = getView(realPosition);
      // The view is added to the adapter's ViewPager rather than the collection argument.
      viewPager.addView(view);
      if (position == items.size()) {
        firstView = view;
      } else if (position == items.size() - 1) {
        lastView = view;
      }
    }

    return view;
  }

  @Override
  public void destroyItem(ViewGroup collection, int position, Object view) {
    // The cached views for pages n and n-1 stay attached, so the jumps back to them never need a
    // rebuild.
    if (isFirstItem(position) || isLastItem(position)) {
      // do nothing, it is cached
    } else {
      viewPager.removeView((View) view);
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page's key object is its view, so identity is plain view equality.
    return view.equals(object);
  }

  public abstract View getView(int position);
}
