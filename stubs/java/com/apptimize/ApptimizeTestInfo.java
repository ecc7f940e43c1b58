// Stand-in for com.apptimize.ApptimizeTestInfo (Apptimize SDK, private, not served): a test this
// device is enrolled in.
package com.apptimize;

public final class ApptimizeTestInfo {
    private final String enrolledVariantName;

    ApptimizeTestInfo(String enrolledVariantName) {
        this.enrolledVariantName = enrolledVariantName;
    }

    public String getEnrolledVariantName() {
        return enrolledVariantName;
    }
}
