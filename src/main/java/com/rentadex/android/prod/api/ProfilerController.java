/*
 * Keeps a pool of up to six device profiling session ids from the TrustDefender library and hands
 * them out on demand. initialize() configures the library and picks a real or a no-op profiler.
 * The real profiler starts asynchronous requests, and its complete() callback appends each result
 * (an empty placeholder on failure) to the shared deque, requesting again until the pool is full.
 * profileId() takes a pooled id, or starts a request and waits on the static lock until complete()
 * notifies it or five seconds pass. Requests, results, failures and timeouts are reported through
 * AnalyticsModel.
 */
package com.rentadex.android.prod.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import android.util.Log;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.AnalyticsOwner;
import com.rentadex.android.prod.util.Utilities;
import com.threatmetrix.TrustDefender.Config;
import com.threatmetrix.TrustDefender.EndNotifier;
import com.threatmetrix.TrustDefender.ProfilingOptions;
import com.threatmetrix.TrustDefender.ProfilingResult;
import com.threatmetrix.TrustDefender.THMStatusCode;
import com.threatmetrix.TrustDefender.TrustDefender;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfilerController implements DeviceProfiler {
    /**
     * Longest time profileId() blocks for a fresh result: 5 seconds, passed to Object.wait as 5000
     * ms.
     */
    static final long REQUEST_WAIT_TIME = TimeUnit.SECONDS.toMillis(5);
    static final int REQUEST_TIMEOUT = 10;
    /**
     * Pool cap: complete() trims the deque back to this size and stops chaining new requests once
     * it is reached.
     */
    public static final int MAX_POOL_SIZE = 6;

    /**
     * FIFO pool shared with RealProfiler and guarded by mLock; empty strings mark failed results.
     */
    private final Deque<String> mProfileIds;
    private final RentaDexApplication mApp;
    private final TrustDefender mModel;
    private final AnalyticsModel mTrack;
    /**
     * When true, RealProfiler skips the library request but still tells profileId() to wait.
     */
    private final boolean mShouldBlockAllProfileIds;
    @VisibleForTesting
    Profiler mProfiler;

    /**
     * Static, so it is shared by every controller and profiler: it guards mProfileIds and is the
     * monitor profileId() waits on and complete() notifies.
     */
    static final Object mLock = new Object();

    public ProfilerController(RentaDexApplication app, TrustDefender model, AnalyticsModel track,
            boolean shouldBlockAllProfileIds) {
        mApp = app;
        mProfileIds = new ArrayDeque<String>(MAX_POOL_SIZE);
        mTrack = track;
        mProfiler = Profiler.NO_OP_PROFILER;
        mModel = model;
        mShouldBlockAllProfileIds = shouldBlockAllProfileIds;
    }

    @Override
    public void initialize() {
        final Config config = new Config().setOrgId(mApp.getString(R.string.threatmetrix_org_id))
                .setFPServer(mApp.getString(R.string.threatmetrix_fingerprinting_server))
                .setContext(mApp)
                .setTimeout(REQUEST_TIMEOUT)
                .setRegisterForLocationServices(false);

        // Only an OK or already-initialised status yields a working profiler; any other status
        // keeps the no-op one, which never requests or pools ids.
        final THMStatusCode status = mModel.init(config);
        switch (status) {
            case THM_OK:
            case THM_Already_Initialised:
                mProfiler = new RealProfiler(mProfileIds, mApp, mModel, mTrack, mShouldBlockAllProfileIds);
                break;
            default:
                mProfiler = Profiler.NO_OP_PROFILER;
                mTrack.exception(new ProfilerInitializationException(status.getDesc()));
        }

        mProfiler.generateProfile();
    }

    @Override
    @Nullable
    public String profileId() {
        String sessionId = null;
        String local = getProfileId();
        if (!Utilities.isEmpty(local)) {
            sessionId = local;
        } else {
            synchronized (mLock) {
                final boolean shouldWait = mProfiler.generateProfile();
                try {
                    if (shouldWait) {
                        // woken up by complete() once a new profile result has been pooled
                        mLock.wait(REQUEST_WAIT_TIME);
                        // Only a still-empty pool counts as a timeout; an empty placeholder from a
                        // failed result gives a null return without a timeout event.
                        local = getProfileId();
                        if (local == null) {
                            mTrack.timeout();
                            // Thrown only to reach the catch below, which reports it, so it never
                            // leaves this method.
                            throw new ProfilerWaitTimeoutException();
                        }
                    }
                    if (!Utilities.isEmpty(local)) {
                        sessionId = local;
                    }
                } catch (ProfilerWaitTimeoutException ex) {
                    mTrack.exception(ex);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that wait cleared, so callers can still see it.
                    Thread.currentThread().interrupt();
                    mTrack.exception(e);
                }
            }
        }
        return sessionId;
    }

    @Nullable
    private String getProfileId() {
        String first;
        synchronized (mLock) {
            if (Utilities.isEmpty(mProfileIds)) {
                return null;
            }
            do {
                first = mProfileIds.pop();
            } while (Utilities.isEmpty(first) && !Utilities.isEmpty(mProfileIds));
        }
        // Each pop starts a new request, outside the lock, so the pool refills.
        mProfiler.generateProfile();
        return first;
    }

    /**
     * Default behaviour, used as the no-op profiler: no request is made, and false tells
     * profileId() not to wait.
     */
    static abstract class Profiler {

        boolean generateProfile() {
            return false;
        }

        static final Profiler NO_OP_PROFILER = new Profiler() {
        };
    }

    private static class RealProfiler extends Profiler implements EndNotifier {
        /**
         * Compiled once; each status description gets its own matcher from its pattern.
         */
        private final Matcher SCREEN_OFF_MATCHER = Pattern.compile("Screen is off", Pattern.CASE_INSENSITIVE).matcher("");
        private final Deque<String> mProfileIds;
        private final RentaDexApplication mApp;
        private final TrustDefender mModel;
        private final AnalyticsModel mTrack;

        private final boolean mShouldBlockAllProfileIds;


        public RealProfiler(Deque<String> profileIds, RentaDexApplication app, TrustDefender model,
                AnalyticsModel track, boolean shouldBlockAllProfileIds) {
            mProfileIds = profileIds;
            mApp = app;
            mModel = model;
            mTrack = track;
            mShouldBlockAllProfileIds = shouldBlockAllProfileIds;
        }

        @Override
        public boolean generateProfile() {
            // Stays true when the library accepted the request, or when requests are blocked, so
            // profileId() waits for complete().
            boolean shouldWait = true;
            final ProfilingOptions options = new ProfilingOptions().setEndNotifier(this);
            if (mApp.isLastLocationPreciseEnough()) {
                options.setLocation(mApp.getLastLocation());
            }
            if (!mShouldBlockAllProfileIds) {
                final THMStatusCode code = mModel.doProfileRequest(options);
                mTrack.profileIdCall();
                if (code != THMStatusCode.THM_OK) {
                    shouldWait = false;
                    // Every non-OK status is reported as an exception, except THM_Blocked, which
                    // is reported only when its description is exactly "Screen is off", ignoring
                    // case.
                    if (code != THMStatusCode.THM_Blocked || SCREEN_OFF_MATCHER.pattern().matcher(code.getDesc()).matches()) {
                        mTrack.exception(code == null ? new ProfilerRequestExecutionException() :
                                new ProfilerRequestExecutionException(code.getDesc()));
                    }
                    mTrack.profileIdFailed(code);
                }
            }
            return shouldWait;
        }

        @Override
        public void complete(ProfilingResult result) {
            synchronized (mLock) {
                final THMStatusCode code = result == null ? null : result.getStatus();
                mProfileIds.add(code == THMStatusCode.THM_OK ? result.getSessionID() : "");
                // A seventh entry drops the oldest from the front; five or fewer after the add
                // chain one more request, so the pool refills one result at a time until it holds
                // six.
                if (mProfileIds.size() > MAX_POOL_SIZE) {
                    mProfileIds.pop();
                } else if (mProfileIds.size() < MAX_POOL_SIZE) {
                    generateProfile();
                }
                if (code != THMStatusCode.THM_OK) {
                    mTrack.exception(code == null ? new ProfilerException() : new ProfilerException(code.getDesc()));
                    mTrack.profileIdFailed(code);
                } else {
                    mTrack.profileIdReceived();
                }
                // notify wakes only one thread waiting in profileId(); others wait for a later
                // result or their timeout.
                mLock.notify();
            }
        }
    }

    public static class AnalyticsModel {
        private final AnalyticsOwner mAnalyticsOwner;

        public AnalyticsModel(AnalyticsOwner analyticsOwner) {
            mAnalyticsOwner = analyticsOwner;
        }

        public void exception(@NonNull Exception e) {
            Analytics.trackHandledException(e);
            String message = e.getMessage();
            if (message == null) {
                message = "Exception thrown";
            }
            Log.e("RentaDex", message, e);
        }

        public void profileIdCall() {
            Analytics.track("fraud.get_profile.called", mAnalyticsOwner);
        }

        public void timeout() {
            Analytics.track("fraud.profile_call.exceeded_time_limit", mAnalyticsOwner);
        }

        public void profileIdReceived() {
            Analytics.track("fraud.session_id.received", mAnalyticsOwner);
        }

        public void profileIdFailed(THMStatusCode code) {
            // A null status is not tracked here; callers report that case through exception()
            // instead.
            if (code != null) {
                Analytics.trackStatus("fraud.session_id.failed", mAnalyticsOwner, code.getDesc());
            }
        }
    }

    public static class ProfilerException extends RuntimeException {
        private static final long serialVersionUID = 5236749296838633000L;
        public ProfilerException() {}
        public ProfilerException(String message) {
            super(message);
        }
    }

    public static class ProfilerInitializationException extends RuntimeException {
        private static final long serialVersionUID = -876879454366132011L;
        public ProfilerInitializationException(String message) {
            super(message);
        }
    }
    public static class ProfilerWaitTimeoutException extends RuntimeException {
        private static final long serialVersionUID = -830575466242311736L;

    }
    public static class ProfilerRequestExecutionException extends RuntimeException {
        private static final long serialVersionUID = -7093810508808734427L;
        public ProfilerRequestExecutionException() {}
        public ProfilerRequestExecutionException(String message) {
            super(message);
        }
    }
}
