package com.rentadex.android.prod.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.util.Utilities;

public class WebviewActivity extends RentaDexActivity {
    WebView mWebView;
    float mScrollPosition = 0f;
    private boolean shouldFinishActivity;

    public static class TelephoneDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Requires a "message" argument, set by the tel handler.
            String message = getArguments().getString("message");

            return new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        final AppCompatDelegate delegate = getDelegate();
        delegate.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWebView = findViewById(R.id.webView);
        final RelativeLayout progressLayout = findViewById(R.id.progressLayout);

        mWebView.setBackgroundColor(0);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Set title if any
        String title = getIntent().getStringExtra("TITLE_EXTRA");
        if (title != null) {
            final AppCompatDelegate delegate2 = getDelegate();
            delegate2.getSupportActionBar().setTitle(title);
        }

        // Must be read before showDialog(0), because onCreateDialog checks it.
        shouldFinishActivity = getIntent().getBooleanExtra("FINISH_ACTIVITY_IF_HAS_NO_INTERNET", false);

        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        // With no active network, the Wi-Fi network's state is checked instead.
        if (activeNetwork == null) {
            activeNetwork = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }

        // When offline nothing is loaded; only the dialog with id 0 is shown.
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            showDialog(0);
        } else {
            // The page stays hidden behind the progress layout until the first page finishes.
            mWebView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            final String url = getIntent().getStringExtra("URL_EXTRA");
            final String cachedHtml = getSession().cachedHtml;
            final boolean loadCachedData = getIntent().getBooleanExtra("TRY_LOAD_CACHED_DATA_EXTRA", false);
            boolean shouldZoomOut = getIntent().getBooleanExtra("ZOOM_OUT", false);
            // Zoom-out takes precedence: JavaScript stays off even if ENABLE_JAVASCRIPT is set.
            if (shouldZoomOut) {
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.getSettings().setLoadWithOverviewMode(true);
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setSupportZoom(false);
                mWebView.getSettings().setBuiltInZoomControls(false);
            } else if (getIntent().getBooleanExtra("ENABLE_JAVASCRIPT", false)) {
                mWebView.getSettings().setJavaScriptEnabled(true);
            }

            // Cached HTML is used only when requested and non-empty; url serves as its base URL.
            if (loadCachedData && !TextUtils.isEmpty(cachedHtml)) {
                mWebView.loadDataWithBaseURL(url, cachedHtml, "text/html", "utf-8", null);
                progressLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            } else {
                if (url != null) {
                    mWebView.loadUrl(url);
                } else {
                    // The asset base lets relative references in DATA_EXTRA resolve to bundled
                    // assets.
                    mWebView.loadDataWithBaseURL("file:///android_asset/", getIntent().getStringExtra("DATA_EXTRA"), "text/html", "utf-8", null);
                }
                // Set only on this branch, so cached pages get neither link handling nor scroll
                // restore.
                mWebView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // Limit 2 splits only at the first colon, so "tel:555:12" gives "tel" and
                        // "555:12".
                        String[] split = url.split(":",2);

                        if (split.length <= 0) {
                            view.loadUrl(url);
                        } else if (split[0].equals("tel")) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            // Without an app for ACTION_DIAL, the text after "tel:" is shown in a
                            // dialog instead.
                            if (Utilities.isAvailable(getContext(), intent)) {
                                startActivity(intent);
                            } else {
                                TelephoneDialogFragment fragment = new TelephoneDialogFragment();
                                Bundle bundle = new Bundle(1);
                                bundle.putString("message", split[1]);
                                fragment.setArguments(bundle);
                                fragment.show(getFragmentManager(), "telephone");
                            }
                        } else if (split[0].equals("mailto")) {
                            String email = split[1];
                            if (email.contains("%")) {
                                email = Uri.decode(email);
                            }

                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("plain/text").putExtra(Intent.EXTRA_EMAIL, new String[] {
                                    email
                            });
                            if (Utilities.isAvailable(getContext(), intent)) {
                                startActivity(intent);
                            }
                        } else {
                            view.loadUrl(url);
                        }

                        // Always true, so every link is handled here; ordinary URLs are loaded
                        // explicitly into the same view.
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        showWebview(mWebView, progressLayout);

                        if (mScrollPosition > 0.0f) {
                            final WebView finalView = view;
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Turns the saved fraction back into a pixel offset, e.g. top
                                    // 0, content height 2000, fraction 0.25 gives 500.
                                    float y = mWebView.getTop() + ((mWebView.getContentHeight() - mWebView.getTop())* mScrollPosition);
                                    finalView.scrollTo(0,Math.round(y));
                                }
                            }, 300);
                        }
                    }
                });
            }
        }

        // Restore scroll percentage
        // This runs after loading starts, which still works because mScrollPosition is only read
        // later in onPageFinished.
        Object retainedCustomStateData = getLastCustomNonConfigurationInstance();
        if (retainedCustomStateData != null) {
            // The cast must match the Float returned by onRetainCustomNonConfigurationInstance.
            mScrollPosition = (Float) retainedCustomStateData;
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 0: {
                Dialog dialog = createDialog(0, getString(R.string.unable_to_connect_to_internet_dialog_message));
                // Without this flag, dismissing leaves the activity open with an empty page.
                if (shouldFinishActivity) {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            WebviewActivity.this.finish();
                        }
                    });
                }
                return dialog;
            }
            default:
                return super.onCreateDialog(id);
        }
    }

    static void showWebview(WebView view, RelativeLayout progressLayout) {
        progressLayout.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Persist scroll position as a fraction of the content height
        float webTop = mWebView.getTop();
        float webContentHeight = mWebView.getContentHeight();
        // Saved as a fraction so it still applies after the content height changes, e.g. scrollY
        // 500, top 0, height 2000 gives 0.25.
        float percent = (float) (mWebView.getScrollY() - webTop) / webContentHeight;
        return percent;
    }
}
