package com.rentadex.lib_floodgate.util;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeOptions;
import com.apptimize.ApptimizeTestInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the Apptimize tests this device is enrolled in, without waiting for a metadata update.
 */
final class ApptimizeTests {

    private ApptimizeTests() {
    }

    /**
     * Test name to enrolled variant name, or null while Apptimize has no test info yet.
     */
    static Map<String, String> enrolledVariants() {
        ApptimizeOptions options = new ApptimizeOptions();
        options.setUpdateMetadataTimeout(0);
        Map<String, ApptimizeTestInfo> tests = Apptimize.getTestInfo(options);
        if (tests == null) {
            return null;
        }
        Map<String, String> variants = new LinkedHashMap<>(tests.size());
        for (Map.Entry<String, ApptimizeTestInfo> entry : tests.entrySet()) {
            variants.put(entry.getKey(), entry.getValue().getEnrolledVariantName());
        }
        return variants;
    }
}
