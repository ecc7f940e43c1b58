/*
 * Runs every sign-in and sign-up route for an ISignInSignUpView: email and password, new account,
 * guest account, SSO, Smart Lock, plus magic-link lookup. Each route sends one request through the
 * RentaDexClient built from the view's Session. On a Customer that succeeded, it saves the
 * customer and records analytics, then starts independent background refreshes (referral,
 * bookings, push registration, targeting ids, perks, trips), each writing its own part of the same
 * Session. The view receives the sign-in or sign-up result only from updatePromoCodes, after promo
 * codes arrive, so every route calls it whether the customer succeeded or not. Only the referral
 * subscription is tracked for cancellation on ON_STOP.
 */
package com.rentadex.android.prod.presenters;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.apptimize.Apptimize;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rentadex.android.prod.api.DefaultCallback;
import com.rentadex.android.prod.api.RentaDexApiV4;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.application.SessionStoreUserPreferences;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Bookings;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.MagicLinkLookup;
import com.rentadex.android.prod.model.ReferralStats;
import com.rentadex.android.prod.model.perks.PerksStatus;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.android.prod.networking.observables.RentaDexClientDisposableSingleObserver;
import com.rentadex.android.prod.util.BranchMetricsUtil;
import com.rentadex.android.prod.views.ISignInSignUpView;
import com.rentadex.android.prod.zetta.ZettaHelper;

import io.branch.referral.Branch;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import siftscience.android.Sift;

/**
 * The view and its Session are always reached through _weakView from BasePresenter, including
 * inside every asynchronous callback below.
 */
public class SignInSignUpPresenter
		extends BasePresenter<ISignInSignUpView>
		implements ISignInSignUpPresenter {

	/**
	 * Holds only the subscription started by updateReferralInfo; clear() disposes what it holds
	 * but keeps the container usable, so a later sign-in after a stop can add new subscriptions.
	 */
	private final CompositeDisposable disposableManager = new CompositeDisposable();

	public SignInSignUpPresenter(@NonNull final ISignInSignUpView signInSignUpView) {
		super(signInSignUpView);
	}

	/**
	 * Runs only if this presenter is registered as an observer of a lifecycle. Retrofit calls
	 * enqueued elsewhere in this class are not held here, so their callbacks are not cancelled by
	 * this method.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onStop() {
		disposableManager.clear();
	}

	@Override
	public final void signIn(
			@NonNull final String emailAddress,
			@NonNull final String password) {

		// The client's signIn helper delivers the response as Object, which the callback casts to
		// Customer; anything else would fail the cast.
		RentaDexClient.getInstance(_weakView.get().getSession()).signIn(emailAddress, password,
				new ViewSafeOperationCallback(_weakView.get()) {
					@Override
					protected final void onCompleted(final Object responseObject) {
						final Customer customer = (Customer) responseObject;
						// succeeded() separates an accepted account from a parsed but rejected
						// reply. Only accepted ones are saved and trigger the follow-up refreshes,
						// which run side by side without waiting on each other.
						if (customer.succeeded()) {
							_weakView.get().getSession().saveCustomer(customer);
							SessionStoreUserPreferences.setUserSignedOut$1a552341(_weakView.get().getContext());
							// Reads session.mPerksStatus before updatePerksStatus below has
							// refreshed it, so the event carries the previously stored perks
							// status.
							Analytics.trackExistingAccount("app.user.signin.succeeded", _weakView.get().getContext(), customer,
								_weakView.get().getSession().mPerksStatus);
							BranchMetricsUtil.trackLogin(_weakView.get().getContext(), "email");
							SignInSignUpPresenter.this.updateReferralInfo();
							SignInSignUpPresenter.this.updateBookings();
							SignInSignUpPresenter.this.registerWithZetta();
							// customer.account must be non-null whenever succeeded() is true, or
							// these two calls throw.
							SignInSignUpPresenter.updatePilotUser(customer.account.accountId);
							SignInSignUpPresenter.updateSiftUser(customer.account.accountId);
							SignInSignUpPresenter.this.updatePerksStatus();
							SignInSignUpPresenter.this.updateTrips();
						} else {
							Analytics.track("app.user.signin.failed", _weakView.get().getContext());
						}
						// Called for both outcomes, since the view's onSignInResponse is delivered
						// only from the promo-code callback; false selects that method over
						// onSignUpResponse.
						SignInSignUpPresenter.this.updatePromoCodes(false, customer);

						// fetch referral stats
						final Session session = _weakView.get().getSession();
						final RentaDexClient client = RentaDexClient.getInstance(session);
						// Fetched whatever the outcome of sign-in. The counts are stored as text,
						// e.g. invitesAccepted 3 becomes "3"; a failure is only logged and leaves
						// the old session values.
						client.v3Api.getReferralStats().enqueue(new DefaultCallback<>(client,
								new OperationCallback<ReferralStats>() {
									@Override
									public void onCallCompleted(@NonNull final ReferralStats referralStats) {
										session.mInvitesAcceptedAmount = Integer.toString(referralStats.invitesAccepted);
										session.mFriendsBookedAmount = Integer.toString(referralStats.friendsBooked);
										session.mCreditBalanceAmount = referralStats.creditBalance;
									}

									@Override
									public void onErrorOccurred(final RentaDexException hhe) {
										// The parameter is not marked non-null here, so it is
										// checked. The log falls back to "Exception thrown" when
										// the exception has no message.
										if (hhe != null) {
											Analytics.trackHandledException(hhe);
											final String message = hhe.getMessage();
											Log.e("RentaDex", message == null ? "Exception thrown" : message, hhe);
										}
									}
								}));
					}

					@Override
					protected final void onError(@NonNull final RentaDexException hhe) {
						// No promo-code fetch happens on this path, so the view gets onError but
						// never onSignInResponse. TextUtils.isEmpty treats both a null and an
						// empty code as empty and sends "".
						_weakView.get().onError(hhe);
						Analytics.trackWithHasPassword("app.user.signin.failed", _weakView.get().getContext(),
								TextUtils.isEmpty(hhe.code) ? "" : hhe.code);
					}
				});
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void signUp(
			@NonNull final String firstName,
			@NonNull final String lastName,
			@NonNull final String emailAddress,
			@NonNull final String password,
			@Nullable final String promoCode) {

		// Same flow as signIn, but the request goes through createCustomer with the optional promo
		// code.
		RentaDexClient.getInstance(_weakView.get().getSession())
				.createCustomer(
						firstName, lastName, emailAddress, password, promoCode,
						new ViewSafeOperationCallback(_weakView.get()) {
							@Override
							protected final void onCompleted(final Object responseObject) {
								final Customer customer = (Customer) responseObject;
								// A new account skips updateBookings and records a Branch "signup"
								// action instead of a login.
								if (customer.succeeded()) {
									_weakView.get().getSession().saveCustomer(customer);
									SessionStoreUserPreferences.setUserSignedOut$1a552341(_weakView.get().getContext());
									Analytics.trackWithEmail("app.user.signup.succeeded",
											_weakView.get().getContext(), promoCode);
									Analytics.trackNewAccount("app.user.signin.succeeded",
											_weakView.get().getContext(), customer, _weakView.get().getSession().mPerksStatus);
									Branch.getInstance(
											_weakView.get().getContext().getApplicationContext()).userCompletedAction$3b48c90c("signup", null);
									SignInSignUpPresenter.this.updateReferralInfo();
									SignInSignUpPresenter.this.registerWithZetta();
									SignInSignUpPresenter.updatePilotUser(customer.account.accountId);
									SignInSignUpPresenter.updateSiftUser(customer.account.accountId);
									SignInSignUpPresenter.this.updatePerksStatus();
									SignInSignUpPresenter.this.updateTrips();
								} else {
									Analytics.trackWithEmail("app.user.signup.failed", _weakView.get().getContext());
								}
								// true routes the eventual result to onSignUpResponse.
								SignInSignUpPresenter.this.updatePromoCodes(true, customer);
							}

							@Override
							protected final void onError(@NonNull final RentaDexException hhe) {
								_weakView.get().onError(hhe);
								Analytics.trackWithEmail("app.user.signup.failed",
										_weakView.get().getContext());
							}
						});
	}

	@Override
	public final void signUpGuestAccount(
			@NonNull final String firstName,
			@NonNull final String lastName,
			@NonNull final String emailAddress,
			@Nullable final String promoCode) {

		// Unlike signUp, this route builds the request body itself and calls the v4 endpoint
		// directly.
		final RentaDexClient client = RentaDexClient.getInstance(_weakView.get().getSession());

		final ViewSafeOperationCallback operationCallback =
				new ViewSafeOperationCallback(_weakView.get()) {
			@Override
			protected final void onCompleted(final Object responseObject) {
				final Customer customer = (Customer) responseObject;
				if (customer.succeeded()) {
					_weakView.get().getSession().saveCustomer(customer);
					SessionStoreUserPreferences.setUserSignedOut$1a552341(_weakView.get().getContext());
					Analytics.trackWithEmail("app.user.signup.succeeded",
							_weakView.get().getContext(), promoCode);
					Analytics.trackNewAccount("app.user.signin.succeeded",
							_weakView.get().getContext(), customer, _weakView.get().getSession().mPerksStatus);
					SignInSignUpPresenter.this.updateReferralInfo();
					SignInSignUpPresenter.this.updateBookings();
					SignInSignUpPresenter.this.registerWithZetta();
					SignInSignUpPresenter.updatePilotUser(customer.account.accountId);
					SignInSignUpPresenter.updateSiftUser(customer.account.accountId);
					SignInSignUpPresenter.this.updatePerksStatus();
					SignInSignUpPresenter.this.updateTrips();
				} else {
					Analytics.trackWithEmail("app.user.signup.failed", _weakView.get().getContext());
				}
				// Guest accounts also report through onSignUpResponse.
				SignInSignUpPresenter.this.updatePromoCodes(true, customer);
			}

			@Override
			protected final void onError(@NonNull final RentaDexException hhe) {
				_weakView.get().onError(hhe);
				Analytics.trackWithEmail("app.user.signup.failed",
						_weakView.get().getContext());
			}
		};

		// Device and app details come from the client's runtime information and go into the
		// request body.
		final String appVersionName = client.runtimeInformation.appVersionName;
		final String hardwareId = client.runtimeInformation.hardwareId;
		final String countryCode = client.runtimeInformation.countryCode;
		// guest accounts get a randomly generated password
		final String generatedPassword = new BigInteger(60, new SecureRandom()).toString(32);
		final RentaDexApiV4.GuestAccountBody body = new RentaDexApiV4.GuestAccountBody(
				firstName, lastName, generatedPassword, emailAddress, promoCode, countryCode, appVersionName, hardwareId);
		client.v4Api.createGuestCustomer(body).enqueue(new DefaultCallback<>(client, operationCallback));

	}

	/**
	 * Parameters other than userId, email and source are not annotated and are passed into the
	 * body as given, null included.
	 */
	@Override
	public final void signInWithSSO(
			@NonNull final String userId,
			@NonNull final String email,
			final String firstName,
			final String lastName,
			final String accessToken,
			final String tokenSecret,
			final String givenName,
			@NonNull final Account.SSOSource source) {

		final RentaDexClient client = RentaDexClient.getInstance(_weakView.get().getSession());

		final ViewSafeOperationCallback operationCallback =
				new ViewSafeOperationCallback(_weakView.get()) {
			@Override
			protected final void onCompleted(final Object responseObject) {
				final Customer customer = (Customer) responseObject;
				if (customer.succeeded()) {
					_weakView.get().getSession().saveCustomer(customer);
					SessionStoreUserPreferences.setUserSignedOut$1a552341(_weakView.get().getContext());
					Analytics.track("app.user.signup.succeeded", _weakView.get().getContext(), source);
					Analytics.identifyUser(_weakView.get().getContext(), customer, _weakView.get().getSession().mPerksStatus);
					// Maps the provider to Branch's login label: GOOGLE gives "google", and every
					// other source, FACEBOOK included, gives "facebook".
					String branchSSOSource;
					switch (source) {
						case GOOGLE: branchSSOSource = "google"; break;
						case FACEBOOK: branchSSOSource = "facebook"; break;
						default: branchSSOSource = "facebook";
					}
					BranchMetricsUtil.trackLogin(_weakView.get().getContext(), branchSSOSource);
					SignInSignUpPresenter.this.updateReferralInfo();
					SignInSignUpPresenter.this.updateBookings();
					SignInSignUpPresenter.this.registerWithZetta();
					SignInSignUpPresenter.updatePilotUser(customer.account.accountId);
					SignInSignUpPresenter.updateSiftUser(customer.account.accountId);
					SignInSignUpPresenter.this.updatePerksStatus();
					SignInSignUpPresenter.this.updateTrips();
				} else {
					Analytics.track("app.user.signup.failed", _weakView.get().getContext(), source);
				}
				// Set on failed replies too, before the promo-code step hands the customer to
				// onSignInResponse, so the view can tell which provider was used.
				customer.mSource = source;
				SignInSignUpPresenter.this.updatePromoCodes(false, customer);
			}

			@Override
			protected final void onError(@NonNull final RentaDexException hhe) {
				_weakView.get().onError(hhe);
				Analytics.track("app.user.signup.failed",
						_weakView.get().getContext(), source);
			}
		};

		final String appVersionName = client.runtimeInformation.appVersionName;
		final String hardwareId = client.runtimeInformation.hardwareId;
		final String countryCode = client.runtimeInformation.countryCode;
		// The provider goes as the enum's toString() text alongside the device details.
		final RentaDexApiV4.SsoAccountBody body = new RentaDexApiV4.SsoAccountBody(
				accessToken, tokenSecret, givenName, userId, email, firstName, lastName,
				source.toString(), countryCode, appVersionName, hardwareId);
		client.v4Api.signIn(body).enqueue(new DefaultCallback<>(client, operationCallback));

	}

	@Override
	public final void signInWithSmartLock(
			@NonNull final String emailAddress,
			@NonNull final String password,
			@NonNull final String userName) {

		// Every event and the customer's source use the SMART_LOCK constant rather than a
		// caller-supplied source.
		final RentaDexClient client = RentaDexClient.getInstance(_weakView.get().getSession());

		final ViewSafeOperationCallback operationCallback =
				new ViewSafeOperationCallback(_weakView.get()) {
			@Override
			protected final void onCompleted(final Object responseObject) {
				final Customer customer = (Customer) responseObject;
				if (customer.succeeded()) {
					_weakView.get().getSession().saveCustomer(customer);
					SessionStoreUserPreferences.setUserSignedOut$1a552341(_weakView.get().getContext());
					Analytics.track("app.user.signup.succeeded", _weakView.get().getContext(), Account.SSOSource.SMART_LOCK);
					Analytics.identifyUser(_weakView.get().getContext(), customer, _weakView.get().getSession().mPerksStatus);
					BranchMetricsUtil.trackLogin(_weakView.get().getContext(), "smart_lock");
					SignInSignUpPresenter.this.updateReferralInfo();
					SignInSignUpPresenter.this.updateBookings();
					SignInSignUpPresenter.this.registerWithZetta();
					SignInSignUpPresenter.updatePilotUser(customer.account.accountId);
					SignInSignUpPresenter.updateSiftUser(customer.account.accountId);
					SignInSignUpPresenter.this.updatePerksStatus();
					SignInSignUpPresenter.this.updateTrips();
				} else {
					Analytics.track("app.user.signup.failed", _weakView.get().getContext(), Account.SSOSource.SMART_LOCK);
				}
				customer.mSource = Account.SSOSource.SMART_LOCK;
				SignInSignUpPresenter.this.updatePromoCodes(false, customer);
			}

			@Override
			protected final void onError(@NonNull final RentaDexException hhe) {
				_weakView.get().onError(hhe);
				Analytics.track("app.user.signup.failed",
						_weakView.get().getContext(), Account.SSOSource.SMART_LOCK);
			}
		};

		// The client helper receives SMART_LOCK as well, alongside the stored credentials.
		client.signInWithSmartLock(
				emailAddress, password, userName, Account.SSOSource.SMART_LOCK, operationCallback);
	}

	@Override
	public final void lookForMagicLink(@NonNull final String shortCode) {

		// Looks up the short code only; nothing is written to the Session, and both outcomes go
		// straight to the view.
		final RentaDexClient client = RentaDexClient.getInstance(_weakView.get().getSession());

		final ViewSafeOperationCallback operationCallback =
				new ViewSafeOperationCallback(_weakView.get()) {
					@Override
					protected final void onCompleted(final Object responseObject) {
						final MagicLinkLookup magicLinkLookup = (MagicLinkLookup) responseObject;
						_weakView.get().onMagicLinkFound(magicLinkLookup);
					}

					@Override
					protected final void onError(@NonNull final RentaDexException hhe) {
						_weakView.get().onError(hhe);
					}
				};

		client.v3Api.lookForMagicLink(shortCode).enqueue(new DefaultCallback<>(client, operationCallback));

	}

	/**
	 * Clears the saved referral before requesting a new one, so a referral from an earlier account
	 * does not remain while the request runs or if it fails.
	 */
	final void updateReferralInfo() {
		final Session session = _weakView.get().getSession();
		session.saveReferral(null);
		final RentaDexClient client =
				RentaDexClient.getInstance(_weakView.get().getSession());
		// The client's shared scheduler transformer is applied before subscribing, so the observer
		// runs on the thread it selects.
		final Disposable disposable = client
				.getReferralInvitation()
				.compose(RentaDexClient.getIoToMainSchedulerForSingle())
				.subscribeWith(new RentaDexClientDisposableSingleObserver() {

					@Override
					public void onError(final RentaDexException hhe) {
						if (hhe != null) {
							Analytics.trackHandledException(hhe);
							final String message = hhe.getMessage();
							Log.e("RentaDex", message == null ? "Exception thrown" : message, hhe);
						}
					}

					@Override
					public void onSuccess(final Object referralInviteResponse) {
					}
				});
		// Registered so onStop can cancel this request.
		disposableManager.add(disposable);
	}

	/**
	 * Returns silently, with no request and no callback, when no network is connected or
	 * connecting.
	 */
	final void updateBookings() {
		final ConnectivityManager cm =
				(ConnectivityManager) _weakView.get().getContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no default network; the Wi-Fi entry is
		// then checked as a fallback.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		}
		if (ni == null || !ni.isConnectedOrConnecting()) {
			return;
		}
		final RentaDexClient client =
				RentaDexClient.getInstance(_weakView.get().getSession());

		final ViewSafeOperationCallback<Bookings> operationCallback =
				new ViewSafeOperationCallback<Bookings>(_weakView.get()) {
					@Override
					protected final void onCompleted(final Bookings responseObject) {
						// A null or empty page leaves the bookings already in the session in place
						// rather than clearing them.
						if (responseObject != null && !responseObject.isEmpty()) {

							final Session session = _weakView.get().getSession();
							session.setBookings(responseObject);

						}
					}

					@Override
					protected final void onError(final RentaDexException hhe) {
						if (hhe != null) {
							Analytics.trackHandledException(hhe);
							final String message = hhe.getMessage();
							Log.e("RentaDex", message == null ? "Exception thrown" : message, hhe);
						}
					}
				};

		// get first page
		client.v6Api.listBookings(1).enqueue(new DefaultCallback<Bookings>(client, operationCallback));
	}

	/**
	 * Final step of every sign-in and sign-up route; shouldSignUp chooses which view method
	 * receives the customer.
	 */
	final void updatePromoCodes(
			final boolean shouldSignUp,
			@NonNull final Customer customer) {

		final Session session = _weakView.get().getSession();

		final RentaDexClient client = RentaDexClient.getInstance(session);

		final ViewSafeOperationCallback<PromoCode[]> operationCallback =
				new ViewSafeOperationCallback<PromoCode[]>(_weakView.get()) {
					@Override
					protected final void onCompleted(final PromoCode[] responseObject) {
						// Arrays.asList gives a fixed-size list backed by the array, so adding to
						// or removing from session.promoCodeList throws
						// UnsupportedOperationException; a null reply keeps the previous list.
						if (responseObject != null) {
							session.promoCodeList = Arrays.asList(responseObject);
						}
						// The sign in/up response is only handed to the view once the promo codes are fetched.
						if (shouldSignUp) {
							_weakView.get().onSignUpResponse(customer);
						} else {
							_weakView.get().onSignInResponse(customer);
						}
					}

					@Override
					protected final void onError(final RentaDexException hhe) {
						// On failure the view gets onError instead of a sign-in or sign-up
						// response, even when the customer was already saved above.
						_weakView.get().onError(hhe);
						if (hhe != null) {
							Analytics.trackHandledException(hhe);
							final String message = hhe.getMessage();
							Log.e("RentaDex", message == null ? "Exception thrown" : message, hhe);
						}
					}
				};

		// get promo codes
		client.v4Api.getPromoCodes().enqueue(new DefaultCallback<>(client, operationCallback));

	}

	/**
	 * A new ZettaHelper is made for each call, and the application context must be a
	 * RentaDexApplication or the cast throws.
	 */
	final void registerWithZetta() {
		final ZettaHelper zettaHelper = new ZettaHelper();
		final RentaDexApplication app =
				(RentaDexApplication) _weakView.get().getContext().getApplicationContext();
		// The token can be null or empty if it has not been generated yet; registration is then
		// skipped with no retry here.
		String token = FirebaseInstanceId.getInstance().getToken();
		if (!TextUtils.isEmpty(token)) {
			zettaHelper.sendRegistrationToServer(token, app);
		}
	}

	/**
	 * Static because it uses no presenter state; it passes the account id to the Apptimize SDK as
	 * its targeting id.
	 */
	static void updatePilotUser(final String id) {
		Apptimize.setPilotTargetingId(id);
	}

	/**
	 * Passes the same account id to the Sift SDK as its user id.
	 */
	static void updateSiftUser(final String id) {
		Sift.setUserId(id);
	}

	/**
	 * Writes the result both to the in-memory Session and to stored preferences, so the perks
	 * status survives a restart; errors leave both unchanged.
	 */
	final void updatePerksStatus() {

		final Session session = _weakView.get().getSession();

		final RentaDexClient client = RentaDexClient.getInstance(session);

		final OperationCallback operationCallback = new OperationCallback<PerksStatus>() {
			@Override
			public void onCallCompleted(@NonNull PerksStatus perksStatus) {
				session.mPerksStatus = perksStatus;
				SessionStoreUserPreferences.savePerksStatus(perksStatus, session.context);
			}

			@Override
			public void onErrorOccurred(RentaDexException hhe) {
				if (hhe != null) {
					Analytics.trackHandledException(hhe);
					final String message = hhe.getMessage();
					Log.e("RentaDex", message == null ? "Exception thrown" : message, hhe);
				}
			}
		};

		// get perks status
		final Call<PerksStatus> perksStatusCall = client.v4Api.getPerksStatus();

		// DefaultCallback turns the Retrofit response into onCallCompleted or onErrorOccurred on
		// the callback above.
		perksStatusCall.enqueue(new DefaultCallback<>(client, operationCallback));
	}

	final void updateTrips() {

		final Session session = _weakView.get().getSession();

		final RentaDexClient client = RentaDexClient.getInstance(session);

		// Raw callback type: the result arrives as Object and is cast to a raw List, so the
		// element type is not checked here.
		final OperationCallback operationCallback = new OperationCallback() {
			@Override
			public void onCallCompleted(@NonNull Object trips) {
				// Every successful reply replaces the session's trips, an empty list included.
				session.setTrips((List) trips);
			}

			@Override
			public void onErrorOccurred(RentaDexException hhe) {
				if (hhe != null) {
					Analytics.trackHandledException(hhe);
					final String message = hhe.getMessage();
					Log.e("RentaDex", message == null ? "Exception thrown" : message, hhe);
				}
			}
		};

		// get trips
		client.v4Api.getTrips().enqueue(new DefaultCallback<>(client, operationCallback));
	}

}
