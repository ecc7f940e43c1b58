/*
 * Gson body with a single value, sent under the key customer_team_profile_id and set once in the
 * constructor.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

public class UpdateDefaultPaymentBody {
    @SerializedName("customer_team_profile_id")
    private String customerTeamProfileId;

    public UpdateDefaultPaymentBody(String customerTeamProfileId) {
        this.customerTeamProfileId=customerTeamProfileId;
    }

}
