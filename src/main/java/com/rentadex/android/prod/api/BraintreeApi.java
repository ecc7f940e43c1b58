/*
 * Retrofit declaration that form-encodes the given field map, posts it to a URL supplied at call
 * time, and parses the reply as a CreditCardResponse.
 */
package com.rentadex.android.prod.api;

import com.rentadex.android.prod.model.CreditCardResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BraintreeApi {

    @FormUrlEncoded
    @POST
    Call<CreditCardResponse> confirmAddCreditCard(@Url String url,
                                                  @FieldMap Map<String,Object> fields);

}
