package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 text for the Basic authorization header, and the config entries of a feature of the
 * feature config in force.
 */
public class Base64Encoder {

    /**
     * UTF-8 bytes of the string in Base64, on one line. Null or empty input returns null.
     */
    public static String stringToBase64(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        return Base64.encodeToString(string.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * The keysOverride entries of the named feature, or null when the config has no such feature
     * or its priority is not a supported version.
     */
    public static ConfigEntry[] getConfigEntries(String featureName) {
        FeatureInfo featureInfo = ConfigStore.findFeatureInfo(featureName);
        if (featureInfo == null || featureInfo.hasUnsupportedPriority()) {
            return null;
        }
        return featureInfo.keys;
    }
}
