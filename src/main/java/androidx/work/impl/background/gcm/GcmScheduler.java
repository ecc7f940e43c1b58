/*
 * Schedules WorkManager work as one-off GcmNetworkManager tasks that run through
 * WorkManagerGcmService, and cancels them later. Each task is tagged with its WorkSpec id, so
 * cancel can address it with the same id and the same service component. The constructor refuses
 * to build without Google Play Services, so later calls always have a manager to use. schedule
 * turns each WorkSpec into a OneoffTask with a five-second execution window starting at the spec's
 * next run time and maps its network and charging constraints. It then checks the builder and
 * submits the task while holding the manager's lock.
 */
package androidx.work.impl.background.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.work.Constraints;
import androidx.work.Logger;
import androidx.work.NetworkType;
import androidx.work.impl.Scheduler;
import androidx.work.impl.model.WorkSpec;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.zzl;
import com.google.android.gms.gcm.zzp;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@Keep
public class GcmScheduler implements Scheduler {
    private static final String TAG = Logger.tagWithPrefix("GcmScheduler");
    /**
     * Shared by cancel and schedule; schedule also locks on it while submitting.
     */
    private final GcmNetworkManager mNetworkManager;

    private final GcmTaskConverter mTaskConverter;

    /**
     * Play Services availability must report 0, the success code; otherwise construction throws
     * IllegalStateException before any field is set.
     */
    public GcmScheduler(Context context) {
        if (GoogleApiAvailability.zab.isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) != 0) {
            throw new IllegalStateException("Google Play Services not available");
        }
        this.mNetworkManager = GcmNetworkManager.getInstance(context);
        this.mTaskConverter = new GcmTaskConverter();
    }

    @Override
    public void cancel(String workSpecId) {
        Logger.get().debug();
        GcmNetworkManager manager = this.mNetworkManager;
        // Targets WorkManagerGcmService in the manager's own context, the same service that
        // schedule names as each task's endpoint.
        ComponentName name = new ComponentName(manager.zzi, WorkManagerGcmService.class);
        // The label carries the WorkSpec id; String.valueOf turns a null id into the text null
        // instead of failing.
        zzp trace = new zzp(new StringBuilder("nts:client:cancel:").append(String.valueOf(workSpecId)).toString());
        try {
            GcmNetworkManager.zzd(workSpecId);
            manager.zze(name.getClassName());
            manager.zze().zzd(name, workSpecId);
        } catch (Throwable e) {
            GcmNetworkManager.zzd(e, trace);
            throw e;
        }
        GcmNetworkManager.zzd(null, trace);
    }

    @Override
    public boolean hasLimitedSchedulingSlots() {
        return true;
    }

    @Override
    public void schedule(WorkSpec... workSpecs) {
        for (WorkSpec workSpec : workSpecs) {
            OneoffTask.Builder builder = new OneoffTask.Builder();
            // Empty, so the required-URI checks below have nothing to check for these tasks.
            Set<Uri> requiredUris = Collections.emptySet();
            builder.zzaw = requiredUris;
            builder.zzay = zzl.zzaq;
            // -1 marks an unset window end; both ends are overwritten below before the window is
            // checked.
            builder.zzal = -1L;
            builder.zzam = -1L;
            builder.isPersisted = false;
            builder.gcmTaskService = WorkManagerGcmService.class.getName();
            // Tagging with the WorkSpec id lets cancel reach this task by the same id, and
            // updateCurrent replaces an existing task that has that tag.
            builder.tag = workSpec.id;
            builder.updateCurrent = true;
            builder.isPersisted = false;
            // Execution window in seconds from now, five seconds wide
            long now = TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            // The offset is clamped at 0, so overdue work gets a window from 0 to 5 seconds.
            // Example: if now is 1,000 s and the next run is at 1,030,500 ms (1,030 s), the offset
            // is 30 and the window runs from 30 to 35.
            long offset = Math.max(TimeUnit.SECONDS.convert(workSpec.calculateNextRunTime(), TimeUnit.MILLISECONDS) - now, 0L);
            builder.zzal = offset;
            builder.zzam = 5L + offset;
            builder.requiresCharging = false;
            // 2 is the value the required-URI check treats as NETWORK_STATE_ANY; it stays when the
            // spec has no constraints or has an unmatched network type.
            builder.requiredNetworkState = 2;
            if (workSpec.hasConstraints()) {
                Constraints constraints = workSpec.constraints;
                NetworkType networkType = constraints.mRequiredNetworkType;
                int ordinal = networkType.ordinal();
                // Branches on the enum position: 0 keeps 2, positions 1, 3 and 4 all map to 0, and
                // 2 maps to 1; TEMPORARILY_UNMETERED on API 30 and up also gets 2.
                if (ordinal == 0) {
                    builder.requiredNetworkState = 2;
                } else if (ordinal == 1 || ordinal == 3 || ordinal == 4) {
                    builder.requiredNetworkState = 0;
                } else if (ordinal == 2) {
                    builder.requiredNetworkState = 1;
                } else if (Build.VERSION.SDK_INT >= 30 && networkType == NetworkType.TEMPORARILY_UNMETERED) {
                    builder.requiredNetworkState = 2;
                }
                builder.requiresCharging = constraints.mRequiresCharging;
            }
            // Met here because the service class name was set when the builder was filled in.
            Preconditions.checkArgument("Must provide an endpoint for this task by calling setService(ComponentName).",
                    builder.gcmTaskService != null);
            GcmNetworkManager.zzd(builder.tag);
            if (!requiredUris.isEmpty() && builder.requiredNetworkState == 2) {
                throw new IllegalArgumentException("Required URIs may not be used with NETWORK_STATE_ANY");
            }
            // Each URI needs a non-empty host other than the text null; tcp needs a port from 1 to
            // 65535, ping must have no port (-1), and any other scheme is rejected.
            for (Uri uri : requiredUris) {
                if (uri == null) {
                    throw new IllegalArgumentException("Null URI");
                }
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if (TextUtils.isEmpty(host) || "null".equals(host)) {
                    throw new IllegalArgumentException("URI hostname is required");
                }
                int port;
                try {
                    // getPort can throw NumberFormatException on a malformed port; it is reported
                    // as IllegalArgumentException, like the other URI errors.
                    port = uri.getPort();
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Invalid port number: " + e.getMessage());
                }
                if ("tcp".equals(scheme)) {
                    if (port <= 0 || port > 65535) {
                        throw new IllegalArgumentException("Invalid required URI port: " + uri.getPort());
                    }
                    continue;
                }
                if (!"ping".equals(scheme)) {
                    throw new IllegalArgumentException("Unsupported required URI scheme: " + scheme);
                }
                if (port != -1) {
                    throw new IllegalArgumentException("Ping does not support port numbers");
                }
            }
            // Because the offset is clamped at 0, the start is at least 0 and the end is the start
            // plus 5, so both window checks pass.
            if (builder.zzal == -1L || builder.zzam == -1L) {
                throw new IllegalArgumentException("Must specify an execution window using setExecutionWindow.");
            }
            if (builder.zzal >= builder.zzam) {
                throw new IllegalArgumentException("Window start must be shorter than window end.");
            }
            OneoffTask task = new OneoffTask(builder);
            Logger logger = Logger.get();
            String.format("Scheduling %s with %s", workSpec, task);
            logger.debug();
            GcmNetworkManager networkManager = this.mNetworkManager;
            // Submitting the task and updating the map happen under the manager's lock, so other
            // callers that lock on it cannot interleave.
            synchronized (networkManager) {
                zzp trace = new zzp(new StringBuilder("nts:client:schedule:").append(String.valueOf(task.tag)).toString());
                try {
                    networkManager.zze(task.gcmTaskService);
                    // The per-service map in zzj is touched only when this call returns true, and
                    // only a tag already present is set to TRUE; no entry is added.
                    if (networkManager.zze().zzd(task)) {
                        Map<String, Boolean> taskMap = (Map)networkManager.zzj.getOrDefault(task.gcmTaskService, null);
                        if (taskMap != null) {
                            if (taskMap.containsKey(task.tag)) {
                                taskMap.put(task.tag, Boolean.TRUE);
                            }
                        }
                    }
                } catch (Throwable e) {
                    GcmNetworkManager.zzd(e, trace);
                    throw e;
                }
                GcmNetworkManager.zzd(null, trace);
            }
        }
    }
}
