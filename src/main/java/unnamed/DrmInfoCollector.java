package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads DRM properties and, from API 28, DRM metrics for up to three crypto schemes, as listed in
 * the "dri" config. Every step swallows its own failures, so no collection method throws to its
 * caller.
 */
public final class DrmInfoCollector {

    public static final UUID uuidCk = new UUID(-2129748144642739255L, 8654423357094679310L);  // ClearKey DRM
    public static final UUID uuidWv = new UUID(-1301668207276963122L, -6645017420763422227L);  // wideVine DRM
    public static final UUID uuidPr = new UUID(-7348484286925749626L, -6083546864340672619L);  // Play-ready DRM

    @Nullable
    public static String getDrmProperty(@NonNull MediaDrm drm, @NonNull String prop, @NonNull String type) {
        try {
            if ("str".equals(type)) {
                return drm.getPropertyString(prop);
            } else if ("bArr".equals(type)) {
                byte[] barr = drm.getPropertyByteArray(prop);
                return barr != null ? Base64.encodeToString(barr, Base64.NO_WRAP) : "";
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Null-tolerant so it can run in finally blocks reached before any MediaDrm was created.
     */
    public static void releaseDrm(@Nullable MediaDrm drm) {
        if (drm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                drm.release();
            } else
                drm.release();
        }
    }

    @NonNull
    public static JSONArray getDrmEngines(@NonNull Context context) {

        JSONArray drmEngines = new JSONArray();
        DrmManagerClient drmManagerClient = null;
        try {
            drmManagerClient = new DrmManagerClient(context);
            String[] drmEnginesArray = drmManagerClient.getAvailableDrmEngines();
            if (!ValueUtils.isEmpty(drmEnginesArray)) {
                for (String drmEngine : drmEnginesArray) {
                    if (!TextUtils.isEmpty(drmEngine))
                        drmEngines.put(drmEngine);
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (drmManagerClient != null)
                drmManagerClient.close();
        }
        return drmEngines;
    }

    @Nullable
    public static JSONObject collectDrmInfo() {

        JSONObject drm = new JSONObject();
        try {
            ConfigEntry[] drmInfoConfig = Base64Encoder.getConfigEntries("dri");
            if (drmInfoConfig == null)
                return null;
            JSONObject wV = ConfigUtils.getJsonObjectConfig(drmInfoConfig, "wV");
            JSONObject cK = ConfigUtils.getJsonObjectConfig(drmInfoConfig, "cK");
            JSONObject pR = ConfigUtils.getJsonObjectConfig(drmInfoConfig, "pR");
            // Minimum API level per scheme: 18 for Widevine and PlayReady, 21 for ClearKey.
            JSONObject wVObject = wV != null ? collectDrmScheme(wV, uuidWv, Build.VERSION_CODES.JELLY_BEAN_MR2) : null;
            JSONObject cKObject = cK != null ? collectDrmScheme(cK, uuidCk, Build.VERSION_CODES.LOLLIPOP) : null;
            JSONObject pRObject = pR != null ? collectDrmScheme(pR, uuidPr, Build.VERSION_CODES.JELLY_BEAN_MR2) : null;
            try {
                if (null != wVObject)
                    drm.put("wV", wVObject);
                if (null != cKObject)
                    drm.put("cK", cKObject);
                if (null != pRObject)
                    drm.put("pR", pRObject);
            } catch (JSONException e) {
            }
            return drm;
        } catch (Throwable ignored) {
        }
        return drm;
    }

    @NonNull
    @SuppressLint({"NewApi", "WrongConstant"})
    public static JSONObject collectDrmScheme(
            @NonNull JSONObject settings, @NonNull UUID uuid, int minSdkVersion) {
        JSONObject drm = new JSONObject();
        try {
            String errorString = null;
            if (Build.VERSION.SDK_INT >= minSdkVersion && MediaDrm.isCryptoSchemeSupported(uuid)) {
                MediaDrm mediaDrm = null;
                JSONArray props = settings.optJSONArray("props");
                JSONArray metrics = settings.optJSONArray("metrics");
                JSONArray levels = settings.optJSONArray("securityLevels");
                // With no props and no metrics nothing is opened, and the result is an empty
                // object without "error".
                if (!ValueUtils.isEmpty(props) || !ValueUtils.isEmpty(metrics)) {
                    if (uuidWv.equals(uuid) && !ValueUtils.isEmpty(levels)) {
                        for (int i = 0; i < levels.length(); i++) {
                            try {
                                String level = levels.optString(i);
                                if (!TextUtils.isEmpty(level)) {
                                    // A fresh instance per level, released in finally, so a level
                                    // set here never carries into the next iteration.
                                    mediaDrm = new MediaDrm(uuid);
                                    String secLevel = null;
                                    try {
                                        secLevel = mediaDrm.getPropertyString("securityLevel");
                                    } catch (Throwable ignored) {
                                    }
                                    // If the current level cannot be read, this level is skipped
                                    // without recording an error.
                                    if (secLevel != null) {  // supported security level only
                                        boolean levelSet = true;
                                        if (!level.equals(secLevel)) {
                                            try {
                                                // A refused level leaves levelSet false and is
                                                // skipped without an error entry.
                                                mediaDrm.setPropertyString("securityLevel", level);
                                            } catch (Throwable ignored) {
                                                levelSet = false;
                                            }
                                        }
                                        if (levelSet)
                                            collectDrmData(mediaDrm, props, metrics, drm, level);
                                    }
                                }
                            } catch (Throwable e) {
                                errorString = e.toString();
                            } finally {
                                releaseDrm(mediaDrm);
                            }
                            // Any other exception stops the loop. The default-level fallback is
                            // then skipped, and the message is stored only if no level produced
                            // data.
                            if (errorString != null)
                                break;
                        }
                        // Data from earlier levels wins. It is returned even when a later level
                        // failed, and then no "error" key is added.
                        if (drm.length() > 0) {
                            // "cleanProps" collapses a per-level object to one value when all
                            // levels agree: {"L1":"x","L3":"x"} becomes "x", while differing
                            // values keep the object. "metrics" is excluded because its children
                            // are metric names, not levels.
                            if (settings.optBoolean("cleanProps")) {
                                for (Iterator<String> iterator = drm.keys(); iterator.hasNext(); ) {
                                    String mediaDrmLevel = iterator.next();
                                    if (!"metrics".equals(mediaDrmLevel)) {
                                        JSONObject mediaDrmProps = drm.optJSONObject(mediaDrmLevel);
                                        Object value = null;
                                        if (mediaDrmProps != null) {
                                            for (Iterator<String> propIterator = mediaDrmProps.keys(); propIterator.hasNext(); ) {
                                                String propKey = propIterator.next();
                                                Object propValue = mediaDrmProps.opt(propKey);
                                                // A null value marks the first entry. A mismatch
                                                // resets it to null, so nothing is collapsed.
                                                if (value != null && !value.equals(propValue)) {
                                                    value = null;
                                                    break;
                                                }
                                                value = propValue;
                                            }
                                        }
                                        if (null != value) {
                                            try {
                                                drm.put(mediaDrmLevel, value);
                                            } catch (JSONException ignored) {
                                            }
                                        }
                                    }
                                }
                            }
                            return drm;
                        }
                    }
                    // no level produced data: fall back to the default security level
                    if (errorString == null) {
                        try {
                            mediaDrm = new MediaDrm(uuid);
                            collectDrmData(mediaDrm, props, metrics, drm, null);
                        } catch (Throwable e) {
                            errorString = e.toString();
                        } finally {
                            releaseDrm(mediaDrm);
                        }
                    }
                }
            } else {
                errorString = "not supported";
            }
            if (errorString != null) {
                try {
                    drm.put("error", errorString);
                } catch (JSONException ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return drm;
    }

    /**
     * Properties go straight into collectedDrm. Metrics are merged into one shared "metrics"
     * object, so repeated calls per level add to it instead of replacing it.
     */
    public static void collectDrmData(
            @NonNull MediaDrm mediaDrm,
            @Nullable JSONArray props,
            @Nullable JSONArray metrics,
            @NonNull JSONObject collectedDrm,
            @Nullable String prefix
    ) {
        if (!ValueUtils.isEmpty(props))
            collectDrmProperties(mediaDrm, props, collectedDrm, prefix);
        if (!ValueUtils.isEmpty(metrics) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                PersistableBundle bundle = mediaDrm.getMetrics();
                if (bundle != null) {
                    JSONObject collectedMetrics = collectedDrm.optJSONObject("metrics");
                    if (collectedMetrics == null)
                        collectedMetrics = new JSONObject();
                    collectDrmProperties(bundle, metrics, collectedMetrics, prefix);
                    collectedDrm.put("metrics", collectedMetrics);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * obj is either a MediaDrm (types "str" and "bArr") or, on API 28+, a metrics
     * PersistableBundle (types "long" and "lArr"). Entries with another pairing, an empty name or
     * a device mismatch are skipped.
     */
    public static void collectDrmProperties(
            @NonNull Object obj,
            @NonNull JSONArray properties,
            @NonNull JSONObject collectedProperties,
            @Nullable String prefix
    ) {
        for (int i = 0; i < properties.length(); i++) {
            JSONObject property = properties.optJSONObject(i);
            if (property != null) {
                String propName = property.optString("name");
                String propType = property.optString("type");
                if (!TextUtils.isEmpty(propName)
                        && ((obj instanceof MediaDrm && ("str".equals(propType) || "bArr".equals(propType)))
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && obj instanceof PersistableBundle && ("long".equals(propType) || "lArr".equals(propType))))
                        && JsonValues.matchesDevice(property)) {
                    Object propValue = null;
                    if (obj instanceof MediaDrm) {
                        propValue = getDrmProperty((MediaDrm) obj, propName, propType);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && obj instanceof PersistableBundle) {
                        PersistableBundle bundle = (PersistableBundle) obj;
                        try {
                            if ("long".equals(propType)) {
                                // A missing metric is recorded as -1 rather than skipped.
                                propValue = bundle.getLong(propName, -1);
                            } else if ("lArr".equals(propType)) {
                                long[] barr = bundle.getLongArray(propName);
                                propValue = barr != null ? new JSONArray(barr) : new JSONArray();
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    // Null means the read failed, and such properties are omitted entirely.
                    if (null != propValue) {
                        JsonValues.putFilteredValue(propName, propValue, propType, prefix, property, collectedProperties);
                    }
                }
            }
        }
    }
}
