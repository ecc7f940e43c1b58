// Stand-in for com.threatmetrix.TrustDefender.THMStatusCode (ThreatMetrix SDK, private, not
// served): the statuses the stand-in TrustDefender gives, each with its description.
package com.threatmetrix.TrustDefender;

public enum THMStatusCode {
    THM_OK("Okay"),
    THM_Already_Initialised("Already initialised"),
    THM_NotYet("Not yet initialised"),
    THM_Invalid_Context("Invalid context"),
    THM_InvalidOrgID("Invalid org id"),
    THM_Blocked("Blocked");

    private final String desc;

    THMStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
