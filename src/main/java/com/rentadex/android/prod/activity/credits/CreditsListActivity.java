/*
 * Shows the signed-in account's credits as a paged list, loaded through `CreditsListPresenter`.
 * `onCreate` requests the first page of 15, and the presenter reports back via
 * `onGetCreditsListSuccess` or `onError`. The first non-empty page builds the adapter and header,
 * and attaches a scroll listener only when the page was full. Later pages are appended to the same
 * adapter. An empty first result or a failure shows a no-credits message. `onResume` leaves the
 * screen when no account is signed in.
 */
package com.rentadex.android.prod.activity.credits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.controls.EndlessScrollListener;
import com.rentadex.android.prod.model.Credit;
import com.rentadex.android.prod.presenters.CreditsListPresenter;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.ICreditsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Deep links can open this screen directly, so `onResume` must cope with no account being signed
 * in.
 */
@DeepLink({"https://www.stayapp.example/credits",
    "stayapp://credits",
    "http://stayapp.example/credits",
    "https://stayapp.example/credits"})
public class CreditsListActivity extends RentaDexActivity implements ICreditsListView {

  //<editor-fold desc="Fields">
  public CreditsListPresenter mCreditsListPresenter;
  public ListView listView;
  public CreditsListAdapter mAdapter;
  public RelativeLayout mProgressLayout;
  public ProgressBar mProgressBar;
  //</editor-fold>

  //<editor-fold desc="Activity Lifecycle">

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.credits_list_activity);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mCreditsListPresenter = new CreditsListPresenter(this, getRentaDexApplication().getApi(),
        getNetworkConnectivityManager());
    mProgressLayout = findViewById(R.id.progressLayout);
    // The full-screen progress layout stays visible until the presenter reports either success or
    // an error.
    mProgressLayout.setVisibility(View.VISIBLE);
    mProgressBar = findViewById(R.id.list_progress);
    listView = findViewById(android.R.id.list);
    FontManager.setAppFont(listView, FontManager.getRobotoLight());
    // Credits are requested only for a signed-in account, starting at page 1 with a page size of
    // 15.
    if (hasSignedInAccount()) {
      mCreditsListPresenter.getCredits(1, 15);
    }

  }

  /*
   * Sets up on-screen menu for customer support
   *
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.support_options_menu, menu);
    // Only the customer support item is forced enabled and visible; a missing item is skipped.
    int[] ids = new int[] {R.id.menu_customer_support};
    for (int id : ids) {
      MenuItem item = menu.findItem(id);
      if (item != null) {
        item.setEnabled(true);
        item.setVisible(true);
      }
    }
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    return buildCustomerSupportAndOptionsMenu(item);
  }

  @Override public void onResume() {
    super.onResume();
    if (!hasSignedInAccount()) {
      // A signed-out visit whose intent data contains "credits" returns to the main activity with
      // a tab selected. Any other signed-out visit simply closes this screen.
      if (getIntent().getDataString() != null && getIntent().getDataString().contains("credits")) {
        ActivityUtils.goBackToMainActivityAndSelectTab(this);
      } else {
        finish();
      }
    }
  }

  //</editor-fold>

  //<editor-fold desc="Presenter Callbacks">
  @Override public void onGetCreditsListSuccess(List<Credit> credits) {
    mProgressLayout.setVisibility(View.GONE);

    if (!Utilities.isEmpty(credits)) {
      listView.setVisibility(View.VISIBLE);

      // A null adapter means this is the first page, so the adapter, header and paging listener
      // are set up once here.
      if (mAdapter == null) {
        // The adapter gets its own copy, so appending later pages never changes the presenter's
        // list.
        final List<Credit> workCredits = new ArrayList<>(credits);
        String isoCurrencyCode = getSignedInAccount().getAccountCurrency().getIsoCode();
        mAdapter = new CreditsListAdapter(this, R.layout.credits_activity_list_item, workCredits);
        mAdapter.layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mAdapter.resourceId = R.layout.credits_activity_list_item;
        mAdapter.isoCurrencyCode = isoCurrencyCode;
        final View headerView = getLayoutInflater().inflate(R.layout.credits_list_header, null, false);
        // The header is added before `setAdapter`, which older platform versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(mAdapter);
        // Only a full page of 15 suggests more may follow. A first page of 9 credits attaches no
        // scroll listener, so no further pages are requested.
        if (credits.size() == 15) {
          listView.setOnScrollListener(new EndlessScrollListener() {
            {
              // This instance initializer starts the listener's paging state at page 0, with no
              // previous item count and loading set to true.
              currentPage = 0;
              previousTotalItemCount = 0;
              loading = true;
            }
          });
        }
      } else {
        // For later pages, the bottom spinner is hidden and the new credits are appended after the
        // existing rows.
        mProgressBar.setVisibility(View.INVISIBLE);
        mAdapter.addAll(new ArrayList(credits));
      }
    } else {
      // An empty response shows the no-credits message only if the list was never shown. An empty
      // later page therefore leaves the loaded credits in place.
      if (listView.getVisibility() == View.GONE) {
        showNoCreditsView();
      }
    }
  }

  @Override public void onError(RentaDexException error) {
    mProgressLayout.setVisibility(View.GONE);
    showNoCreditsView();
    ErrorLogger.error(error);
  }
  //</editor-fold>

  public void showNoCreditsView() {
    // The list is hidden and the shared message view is reused, with its title and text set to the
    // no-credits strings.
    listView.setVisibility(View.GONE);
    View view = findViewById(R.id.dashboard_view_id);
    view.setVisibility(View.VISIBLE);
    TextView title = findViewById(R.id.messageTitle);
    title.setText(R.string.credit_activity_no_credit_title);
    TextView description = findViewById(R.id.message1);
    description.setText(R.string.credit_activity_no_credit_message);
  }

}
