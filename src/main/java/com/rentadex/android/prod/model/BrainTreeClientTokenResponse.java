/*
 * A response carrying the Braintree client token from the client_token JSON key. When that key is
 * absent, getClientToken returns null.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrainTreeClientTokenResponse extends RentaDexResponse implements Serializable {

    static final long serialVersionUID = 1L;
    
    @SerializedName("client_token")
    private String mClientToken;
    
    
    public BrainTreeClientTokenResponse() {
    }
    
    public String getClientToken() {
        return mClientToken;
    }

    
}
