/*
 * Shows a search screen for picking a hotel. Each edit of the search field goes to
 * HotelSearchPresenter, which answers through onNewHotelSuggestions; the activity then refills
 * mHotelResults, the same list the HotelSearchAdapter renders, and notifies the adapter. A data
 * observer on the adapter runs updateContentViews after each change, choosing between the offline
 * notice, an empty state and the result list. Existing favorites arrive as intent extras and go to
 * the adapter for the row badges, and a tapped row is returned to the caller by the adapter
 * through setResult and finish.
 */
package com.rentadex.android.prod.activity.hotels;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.util.LocalizationUtils;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.favorites.FavoriteHotels;
import com.rentadex.android.prod.model.favorites.HotelSearchResponse;
import com.rentadex.android.prod.model.favorites.HotelSearchResult;
import com.rentadex.android.prod.presenters.HotelSearchPresenter;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.SoftKeyboardKt;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IHotelSearchView;
import com.rentadex.lib_floodgate.util.DynamicBoolean;
import com.rentadex.lib_floodgate.util.FloodgateUtil;

import java.util.ArrayList;
import java.util.Locale;

public class HotelSearchActivity extends RentaDexActivity implements
        IHotelSearchView, HotelSearchAdapter.OnHotelClickedListener {

    public HotelSearchPresenter mPresenter;

    public final ArrayList<HotelSearchResult> mHotelResults = new ArrayList<>();
    public HotelSearchAdapter mAdapter;

    public View mEmptyLayout;
    public ImageView mEmptyImage;
    public TextView mEmptyTitle;
    public TextView mEmptyMessage;

    public RecyclerView mResultsView;
    public EditText mSearchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ht_dark_status_bar));

        // Falls back to an empty FavoriteHotels so the adapter can always read favorite ids; the
        // id list may stay null, and the adapter then ignores it.
        FavoriteHotels existingFavorites = getIntent().getParcelableExtra("existing_favorites");
        ArrayList<String> favoriteHotelIds = getIntent().getStringArrayListExtra("existing_favorite_ids");
        if (existingFavorites == null) {
            existingFavorites = new FavoriteHotels();
        }

        // Use US-English resources unless translated badges are enabled.
        if (!FloodgateUtil.getValue(DynamicBoolean.SHOW_TRANSLATED_BADGES)) {
            LocalizationUtils.getLocalizedResources(this, Locale.US);
        } else {
            getResources();
        }
        setContentView(R.layout.hotel_search_activity);

        RentaDexClient apiClient = getApiClient();
        // Created before the text watcher is added, because every text change calls the presenter.
        mPresenter = new HotelSearchPresenter(this, apiClient);

        mEmptyLayout = findViewById(R.id.emptyLayout);
        mEmptyImage = findViewById(R.id.emptyImage);
        mEmptyTitle = findViewById(R.id.emptyTitle);
        mEmptyMessage = findViewById(R.id.emptyMessage);

        mResultsView = findViewById(R.id.hotel_names);
        mResultsView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HotelSearchAdapter();
        // The adapter shares this list instance, so onNewHotelSuggestions updates it in place and
        // never reassigns it.
        mAdapter.mSearchResults = mHotelResults;
        mAdapter.mListener = this;
        mAdapter.mFavoriteHotels = existingFavorites;
        mAdapter.favoriteHotelIds = favoriteHotelIds;
        mResultsView.setAdapter(mAdapter);
        mResultsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard once the list is dragged; returning false lets the
                // RecyclerView still handle the scroll.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    SoftKeyboardKt.hideSoftKeyboard(HotelSearchActivity.this);
                }

                return false;
            }
        });

        final View clearButton = findViewById(R.id.clear_button);
        // Starts disabled because the field starts empty; onTextChanged keeps enabled state and
        // alpha in step with the text.
        clearButton.setEnabled(false);

        mSearchView = findViewById(R.id.search_view);
        mSearchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Do nothing. Text changes are handled in onTextChanged.
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An emptied field is still sent to the presenter as an empty query.
                if (TextUtils.isEmpty(charSequence)) {
                    clearButton.animate().alpha(0);
                    clearButton.setEnabled(false);
                    mPresenter.onQueryTextChange("");
                } else {
                    // The button is faded in only from full transparency, so typing more
                    // characters does not restart the animation.
                    if (clearButton.getAlpha() == 0) {
                        clearButton.animate().alpha(1);
                        clearButton.setEnabled(true);
                    }
                    mPresenter.onQueryTextChange(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Do nothing. Text changes are handled in onTextChanged.
            }
        });

        // Sets the first state before any results arrive, such as the offline notice or the empty
        // search prompt.
        updateContentViews();

        // notifyDataSetChanged in onNewHotelSuggestions triggers onChanged, so the empty state
        // follows every result update.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateContentViews();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing runs through the text watcher, which hides the button and sends the
                // empty query.
                mSearchView.setText(null);
            }
        });

        findViewById(R.id.back_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        Analytics.track(this, "favorites.search.opened");
    }

    @Override
    public void finish() {
        // Tracked on every close path, including the back button and a row tap handled by the
        // adapter.
        Analytics.track(this, "favorites.search.closed");
        super.finish();
    }

    @Override
    public String getQuery() {
        return mSearchView.getText().toString();
    }

    @Override
    public void onError(RentaDexException error) {
        // Shows the error message with the timeout text as fallback, then refreshes the views,
        // which shows the offline notice if the connection is gone.
        MessageUtils.showAlertDialog(
                this,
                Utilities.getRentaDexExceptionMessage(error, getString(R.string.error_timeout)),
                false);
        updateContentViews();
        ErrorLogger.error(error);
    }

    @Override
    public void onNewHotelSuggestions(HotelSearchResponse newSuggestions, String query) {
        // Only update results list if query matches the query in the search bar.
        if (!getQuery().equals(query)) {
            // For example, if the response for "hot" arrives after the user has typed "hote", it
            // is dropped so older results never replace newer ones.
            return;
        }

        mHotelResults.clear();
        mHotelResults.addAll(newSuggestions.getHotels());
        mAdapter.notifyDataSetChanged();

        // Logs a no-results event only when the query is non-empty and no hotels came back.
        if (newSuggestions.getHotels().isEmpty() && !TextUtils.isEmpty(query)) {
            Analytics.trackWithSearchText("favorites.search.no_results", query, this);
        }
    }

    /**
     * Updates UI based on whether we are connected to internet and whether or not there are any items in the adapter.
     * If no network connection is detected, we show the no network message overlay instead of the recycler view.
     * Likewise if no items are found in the adapter, an empty state is shown instead.
     */
    public final void updateContentViews() {
        // Connectivity is checked first, so the offline notice wins even when the adapter still
        // holds results.
        if (!getNetworkConnectivityManager().isConnectedToInternet()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mResultsView.setVisibility(View.GONE);

            mEmptyImage.setVisibility(View.VISIBLE);
            mEmptyImage.setImageResource(R.drawable.ic_no_connection);

            mEmptyTitle.setVisibility(View.VISIBLE);
            mEmptyTitle.setText(getString(R.string.no_internet_title));

            mEmptyMessage.setVisibility(View.VISIBLE);
            mEmptyMessage.setText(getString(R.string.message_no_connection));
        } else if (mAdapter.getItemCount() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mResultsView.setVisibility(View.GONE);

            // Typed text with no results shows only the no-results message, while an empty field
            // shows the full prompt with image and title.
            if (!TextUtils.isEmpty(mSearchView.getText())) {
                mEmptyImage.setVisibility(View.GONE);
                mEmptyTitle.setVisibility(View.GONE);
                mEmptyMessage.setVisibility(View.VISIBLE);
                mEmptyMessage.setText(R.string.favorites_search_no_results);
            } else {
                mEmptyImage.setVisibility(View.VISIBLE);
                mEmptyImage.setImageResource(R.drawable.ic_empty_hotel_search);

                mEmptyTitle.setVisibility(View.VISIBLE);
                mEmptyTitle.setText(R.string.favorites_search_empty_title);

                mEmptyMessage.setVisibility(View.VISIBLE);
                mEmptyMessage.setText(R.string.favorites_search_empty_body);
            }
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mResultsView.setVisibility(View.VISIBLE);
        }
    }
}
