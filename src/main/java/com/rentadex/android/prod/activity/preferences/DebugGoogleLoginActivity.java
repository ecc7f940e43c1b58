/*
 * Lets a user connect a Google account, fetch an OAuth access token for it, and switch analytics
 * logging into a spreadsheet on or off. A sign-in click starts a GoogleApiClient connection. A
 * failure that has a resolution opens the resolution screen, and onActivityResult then reconnects.
 * A successful connection starts GetAccessTokenTask, which gets the token in the background,
 * stores it in SessionStoreUserPreferences and shows the logging switch. On each create, the
 * stored token decides whether the screen starts signed in or signed out.
 */
package com.rentadex.android.prod.activity.preferences;

import android.accounts.Account;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.application.SessionStoreUserPreferences;
import com.rentadex.android.prod.metrics.AnalyticsLogger;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.MessageUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class DebugGoogleLoginActivity extends RentaDexActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
  GoogleApiClient mGoogleApiClient;
  /**
   * True while a resolution screen started by onConnectionFailed is open, so later failure
   * callbacks don't launch a second one; cleared in onActivityResult or when launching the
   * resolution fails.
   */
  private boolean mIsResolving = false;
  /**
   * Set only by a sign-in click, so connection failures are resolved only after the user asked to
   * sign in; cleared once connected or when the user backs out of a resolution.
   */
  boolean mShouldResolve = false;

  Button mSignOutButton;
  Switch mToggleLogging;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_google_login);

    // The builder registers this activity for both connection and failure callbacks; the scopes
    // requested here are the same ones GetAccessTokenTask asks for in its token string.
    mGoogleApiClient = new GoogleApiClient.Builder(this, this, this)
      .addApi(Plus.API)
      .addScope(Plus.SCOPE_PLUS_LOGIN)
      .addScope(new Scope("https://www.googleapis.com/auth/drive.file"))
      .addScope(new Scope("https://spreadsheets.google.com/feeds"))
      .addScope(new Scope("https://docs.google.com/feeds"))
      .build();

    final View signInButton = findViewById(R.id.gplus_login_button);
    mSignOutButton = findViewById(R.id.sign_out);

    signInButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Must be set before connect so that a failure callback is allowed to start a resolution.
        // The sign-out button then serves as a disabled progress label until onPostExecute
        // re-enables it.
        mShouldResolve = true;
        mGoogleApiClient.connect();
        signInButton.setVisibility(View.GONE);
        mSignOutButton.setVisibility(View.VISIBLE);
        mSignOutButton.setText("Signing in...");
        mSignOutButton.setEnabled(false);
      }
    });

    mSignOutButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Clearing the default account needs a connected client; the stored logging token is
        // disconnected and the views are reset either way.
        if (mGoogleApiClient.isConnected()) {
          Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
          mGoogleApiClient.disconnect();
        }

        getApiClient().disconnectAnalyticsLogging(
          SessionStoreUserPreferences.analyticsLoggingToken(DebugGoogleLoginActivity.this));
        // If the switch was on, unchecking it runs its change listener and so disables logging in
        // the preferences.
        mToggleLogging.setChecked(false);
        mToggleLogging.setVisibility(View.GONE);
        mSignOutButton.setVisibility(View.GONE);
        signInButton.setVisibility(View.VISIBLE);
      }
    });

    mToggleLogging = findViewById(R.id.enable_logging);
    mToggleLogging.setChecked(SessionStoreUserPreferences.analyticsLoggingEnabled(this));
    mToggleLogging.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each time the switch is turned on, a new spreadsheet is created with the stored token.
        if (isChecked) {
          SessionStoreUserPreferences.enableAnalyticsLogging(DebugGoogleLoginActivity.this);
          // create a new spreadsheet to log analytics events into
          AnalyticsLogger.createNewSpreadsheet(DebugGoogleLoginActivity.this, getApiClient(),
            SessionStoreUserPreferences.analyticsLoggingToken(DebugGoogleLoginActivity.this));
        } else {
          SessionStoreUserPreferences.disableAnalyticsLogging(DebugGoogleLoginActivity.this);
        }
      }
    });


    // A stored non-empty token counts as signed in, so the switch and sign-out button show;
    // otherwise only sign-in shows and the switch keeps its layout visibility.
    if (!TextUtils.isEmpty(SessionStoreUserPreferences.analyticsLoggingToken(this))) {
      mToggleLogging.setVisibility(View.VISIBLE);
      mSignOutButton.setVisibility(View.VISIBLE);
      signInButton.setVisibility(View.GONE);
    } else {
      mSignOutButton.setVisibility(View.GONE);
      signInButton.setVisibility(View.VISIBLE);
    }

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Analytics Logging");
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    mGoogleApiClient.disconnect();
  }

  @Override protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
    super.onActivityResult(requestCode, responseCode, intent);

    // 18 is the request code passed to startResolutionForResult below. Any result ends the
    // resolution and retries connect; a non-OK result clears mShouldResolve, so a repeated failure
    // is ignored rather than reopening the resolution.
    if (requestCode == 18) {
      if (responseCode != RESULT_OK) {
        mShouldResolve = false;
      }

      mIsResolving = false;
      mGoogleApiClient.connect();
    }
  }

  @Override public void onConnected(Bundle bundle) {
    // Once connected, no more resolution is wanted, and the token is fetched off the main thread
    // because getToken blocks.
    mShouldResolve = false;
    new GetAccessTokenTask(this).execute();
  }

  @Override public void onConnectionSuspended(int i) {
  }

  @Override public void onConnectionFailed(ConnectionResult connectionResult) {
    // Acts only on failures after a sign-in click and while no resolution is open. Without a
    // resolution, the error text is shown in a snackbar and the flags are left unchanged.
    if (!mIsResolving && mShouldResolve) {
      if (connectionResult.hasResolution()) {
        try {
          connectionResult.startResolutionForResult(this, 18);
          mIsResolving = true;
        } catch (IntentSender.SendIntentException e) {
          // If the resolution intent cannot be sent, connect is retried at once.
          mIsResolving = false;
          mGoogleApiClient.connect();
        }
      } else {
        MessageUtils.createSnackbar(this, connectionResult.toString()).show();
      }
    }
  }

  // Fetches an OAuth token for the connected account off the main thread
  private static class GetAccessTokenTask extends AsyncTask<Void, Void, String> {

    /**
     * A weak reference lets a finished activity be collected while the task runs; both steps check
     * it for null.
     */
    private final WeakReference<DebugGoogleLoginActivity> mActivity;

    public GetAccessTokenTask(DebugGoogleLoginActivity activity) {
      mActivity = new WeakReference<>(activity);
    }

    @Override protected String doInBackground(Void... params) {
      DebugGoogleLoginActivity activity = mActivity.get();
      String token = null;

      if (activity != null) {
        String accountName = Plus.AccountApi.getAccountName(activity.mGoogleApiClient);
        Account account = new Account(accountName, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
        // getToken takes the scopes as one string: the oauth2: prefix followed by space-separated
        // scopes.
        String scopes = "oauth2:https://www.googleapis.com/auth/plus.login "
          + "https://www.googleapis.com/auth/drive.file "
          + "https://spreadsheets.google.com/feeds "
          + "https://docs.google.com/feeds";

        try {
          // The account name was already read above, so the default account is cleared before the
          // token is requested.
          Plus.AccountApi.clearDefaultAccount(activity.mGoogleApiClient);
          token = GoogleAuthUtil.getToken(activity, account, scopes);
        } catch (GoogleAuthException | IOException e) {
          // An auth or network error leaves the token null, which onPostExecute treats as a failed
          // sign-in: the button stays disabled on its progress label.
          LogUtils.error("Error authenticating " + e.getMessage());
        }
      }
      return token;
    }

    @Override protected void onPostExecute(String accessToken) {
      DebugGoogleLoginActivity activity = mActivity.get();

      // Only when a token came back and the activity still exists: re-enable sign-out, store the
      // token, reset the logger's count and show the switch.
      if (accessToken != null && activity != null) {
        activity.mSignOutButton.setText(activity.getString(R.string.sign_out));
        activity.mSignOutButton.setEnabled(true);
        MessageUtils.createSnackbar(activity, "Account connected").show();
        SessionStoreUserPreferences.analyticsLoggingToken(accessToken, activity);
        AnalyticsLogger.resetCount();
        activity.mToggleLogging.setVisibility(View.VISIBLE);
      }
    }
  }
}
