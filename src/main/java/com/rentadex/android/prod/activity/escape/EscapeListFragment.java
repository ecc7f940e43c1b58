/*
 * Shows a vertically scrolling feed of escape items grouped into titled sections, loaded through a
 * presenter that calls back into this fragment as its view. getEscapeFeed is the single entry
 * point for loading: it first checks connectivity and shows a no-internet panel instead when
 * offline, otherwise picks a market from session state and shows the progress bar until
 * onEscapeFeedReceived or onError hides it. Loads start when the view is created while visible,
 * when the fragment becomes visible with no adapter yet, and on resume when the session asks for a
 * forced reload. A sticky-header decoration reports section changes, which update a pinned title
 * and record the deepest section reached for analytics.
 */
package com.rentadex.android.prod.activity.escape;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.controls.stickyheader.StickyHeaderDecoration;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.v2.EscapeFeed;
import com.rentadex.android.prod.presenters.EscapeListPresenter;
import com.rentadex.android.prod.presenters.IEscapeListPresenter;
import com.rentadex.android.prod.util.ConnectivityUtils;
import com.rentadex.android.prod.views.IEscapeListView;

import java.util.List;

public class EscapeListFragment extends RentaDexFragment implements
        StickyHeaderDecoration.OnStickyHeaderTransition, IEscapeListView {

    /**
     * Assigned in onViewCreated; a null adapter on it means no feed has been delivered yet, which
     * setUserVisibleHint and onEscapeFeedReceived both test.
     */
    RecyclerView mEscapeList;

    private TextView mSectionHeaderTitle;
    private View mSectionHeaderView;
    private IEscapeListPresenter mPresenter;
    /**
     * Section titles of the last delivered feed in feed order; onHeaderChanged maps the current
     * header's section to an index in this list.
     */
    private List<String> mSections;
    /**
     * Highest section index already reported to analytics for the current feed; reset to 0 on
     * create and on each new feed, so index 0 is never reported and each deeper index is reported
     * at most once per feed.
     */
    private int mDeepestSection;

    private ProgressBar mProgressBar;
    /**
     * Starts as the view found by R.id.no_internet; if that is a ViewStub it is replaced by the
     * inflated view the first time the device is offline.
     */
    private View mNoInternetView;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The presenter holds this fragment as its view and returns results through
        // onEscapeFeedReceived or onError.
        mPresenter = new EscapeListPresenter(this);
        mDeepestSection = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mEscapeList.getAdapter() != null) {
            ((EscapeFeedAdapter) mEscapeList.getAdapter()).snoozeAnimation();
        }

        // The flag is cleared right after the reload starts, so a forced reload happens once. The
        // list stays hidden until onEscapeFeedReceived or onError shows it again.
        if (getSession().getShouldForceLoadEscapeList()) {
            mEscapeList.setVisibility(View.GONE);
            getEscapeFeed();
            getSession().setShouldForceLoadEscapeList(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle icicle) {
        return inflater.inflate(R.layout.fragment_escape, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle icicle) {
        super.onViewCreated(view, icicle);
        mEscapeList = view.findViewById(android.R.id.list);
        mEscapeList.setLayoutManager(new LinearLayoutManager(getContext()));

        mProgressBar = view.findViewById(R.id.progressBar);
        mNoInternetView = view.findViewById(R.id.no_internet);
        mSectionHeaderView = view.findViewById(R.id.section_header);
        mSectionHeaderTitle = view.findViewById(R.id.section_title);

        // Reports when scrolling stops with the last item visible; with 20 items, last visible
        // position 19 passes 19 >= 20 - 1. It fires again on every idle stop at the bottom.
        mEscapeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final RecyclerView.LayoutManager layoutManager = mEscapeList.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager &&
                            ((LinearLayoutManager) layoutManager)
                                    .findLastVisibleItemPosition() >= layoutManager.getItemCount() -
                                    1) {
                        Analytics.track("escape.scrolled_to_bottom", EscapeListFragment.this);
                    }
                }
            }
        });

        // Only loads here when already visible; otherwise setUserVisibleHint starts the load once
        // the fragment becomes visible.
        if (getUserVisibleHint()) {
            getEscapeFeed();
        }
    }

    /**
     * Returns true, after hiding the list and showing the panel, when a context exists and no
     * active data network is found; otherwise hides the panel and returns false. Without a context
     * it reports connected.
     */
    private boolean updateNoInternetView() {
        boolean isNoInternet = getContext() != null &&
                !ConnectivityUtils.isConnectedToAnActiveDataNetwork(getContext());
        if (isNoInternet) {
            // After inflate the field holds the inflated view, so the stub is inflated and the
            // retry listener attached at most once.
            if (mNoInternetView instanceof ViewStub) {
                mNoInternetView = ((ViewStub) mNoInternetView).inflate();
                TextView tryAgain = mNoInternetView.findViewById(R.id.btn_try_again);
                tryAgain.setVisibility(View.VISIBLE);
                tryAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry checks connectivity again first; while still offline the panel
                        // stays and nothing is requested.
                        if (ConnectivityUtils.isConnectedToAnActiveDataNetwork(getContext())) {
                            getEscapeFeed();
                        }
                    }
                });
            }
            mEscapeList.setVisibility(View.GONE);
            mNoInternetView.setVisibility(View.VISIBLE);
        } else {
            mNoInternetView.setVisibility(View.GONE);
        }
        return isNoInternet;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The isAdded check keeps session and activity access to when the fragment is attached.
        if (isVisibleToUser && isAdded()) {
            Analytics.track("escape.viewed", this);
            getSession().mAppRater.promptRateDialogIfNecessary(getActivity(), "other");
        }

        // Gets escape feed when viewed and not initialized
        if (isVisibleToUser && mEscapeList!= null && mEscapeList.getAdapter() == null) {
            getEscapeFeed();
        }
    }

    void getEscapeFeed() {
        if (!updateNoInternetView()) {

            // With a selected collection or no current market, the primary market of the last
            // cached room response is used, or null when none is cached; otherwise the session's
            // current market.
            if (getSession().hasSelectedCollection() || !getSession().hasCurrentMarket()) {
                RoomResponse lastRoomResponse = getSession().memoryCache.lastRoomResponse;
                mPresenter.getEscapeFeed(lastRoomResponse != null ?
                        lastRoomResponse.getPrimaryMarket() : null);
            } else {
                mPresenter.getEscapeFeed(getSession().getCurrentMarket());
            }

            // Shown after the request is made; both presenter callbacks hide it again.
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEscapeFeedReceived(EscapeFeed escapeFeed) {
        mSectionHeaderView.setVisibility(View.VISIBLE);
        mEscapeList.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);

        mDeepestSection = 0;
        // Only the first feed adds the sticky header decoration, so it is never stacked; later
        // feeds go through swapAdapter with true, which removes and recycles the old item views.
        if (mEscapeList.getAdapter() == null) {
            EscapeFeedAdapter adapter = new EscapeFeedAdapter((HomeActivity) getActivity(), R.layout.list_item_escape, escapeFeed.getFeed());
            mEscapeList.setAdapter(adapter);
            mEscapeList.addItemDecoration(new StickyHeaderDecoration(adapter, this));
        } else {
            EscapeFeedAdapter adapter = new EscapeFeedAdapter((HomeActivity) getActivity(), R.layout.list_item_escape, escapeFeed.getFeed());
            mEscapeList.swapAdapter(adapter, true);
        }
        mSections = escapeFeed.getSections();
    }

    @Override
    public void onError(RentaDexException error) {
        // determine proper error handling for the escape list
        mProgressBar.setVisibility(View.GONE);
        mEscapeList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHeaderChanged(View header) {
        // The first visible item's section title is looked up in mSections, and only an index
        // above mDeepestSection is tracked: with mDeepestSection at 2, index 3 reports 3 of
        // mSections.size() and stores 3, while scrolling back to index 1 reports nothing.
        RecyclerView.LayoutManager layoutManager = mEscapeList.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstPostion = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();

            String section = ((EscapeFeedAdapter) mEscapeList.getAdapter())
                    .getItem(firstPostion)
                    .getSectionTitle();

            int index = mSections.indexOf(section);
            if(index > mDeepestSection) {
                Analytics.trackDeepestSection("escape.deepest_section_scrolled", this, index,
                        mSections.size());
                mDeepestSection = index;
            }

            // The pinned header copies the text of the header view the decoration passes in, which
            // is cast to TextView.
            CharSequence title = ((TextView) header).getText();
            mSectionHeaderTitle.setText(title);
        }
    }
}
