package com.rentadex.android.prod.api;

import com.rentadex.android.prod.model.aces.Conversation;
import com.rentadex.android.prod.model.aces.Message;
import com.rentadex.android.prod.model.aces.QuickResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The chat calls (RentaDexClient.acesApi), on the aces host: RuntimeInformation.getAcesV2Url().
 * A booking's concierge chat and the customer-support chat are both conversations there.
 */
public interface AcesApiV2 {

    /** Joins (or opens) the signed-in guest's conversation: body ht_booking_id, or question_id and section. */
    @POST("conversations")
    Call<Conversation> joinConversation(@Body Map<String, String> body);

    /** One page of the conversation's messages, newest first. */
    @GET("conversations/{id}/messages")
    Call<Message[]> getMessages(@Path("id") String conversationId, @Query("page") int page);

    /** Sends a message (body content) and answers it as stored. */
    @POST("conversations/{id}/messages")
    Call<Message> sendMessage(@Path("id") String conversationId, @Body Map<String, String> body);

    @GET("quick_responses")
    Call<QuickResponse[]> getQuickResponses();
}
