/*
 * Serves two unrelated roles. As a SingleOnSubscribe it requests the Firebase messaging token and
 * emits either the token or the task's error. As a BiFunction it replaces the current search
 * controls model with one built wholly from an update action's fields.
 */
package com.rentadex.android.prod.zetta.api

import com.google.firebase.messaging.FirebaseMessaging
import com.rentadex.android.prod.activity.hotels.hotel_list.SearchControlsUiModel
import com.rentadex.android.prod.activity.hotels.hotel_list.SearchControlsUpdateAction
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.BiFunction

internal class MessagingTokenSingle : SingleOnSubscribe<String> ,
                                      BiFunction<SearchControlsUiModel , Any , SearchControlsUiModel> {
    override fun apply(
        t1: SearchControlsUiModel ,
        t2: Any ,
    ): SearchControlsUiModel {
        // The previous model t1 is never read, so every field of the result comes from t2, and any
        // other kind of t2 throws.
        return when (t2) {
            is SearchControlsUpdateAction -> SearchControlsUiModel(
                t2.timezone ,
                t2.session ,
                t2.shouldShowLocationTitle ,
                t2.maxCheckIn ,
                t2.maxCheckOut ,
                t2.hasPriceBuckets ,
                t2.place ,
                t2.bookingWindowMessage ,
                t2.inventoryTitle ,
                t2.chosenRoomCount ,
                t2.maxRoomCount ,
                t2.priceBucketDescription ,
                t2.priceBucketsExplanation ,
                t2.priceBuckets ,
                t2.amenities
            )
            else                          -> throw IllegalArgumentException("Unknown SearchControlsResult: $t2")
        }
    }

    override fun subscribe(emitter:SingleEmitter<String>) {

        // Success reaches the emitter through GetMessagingTokenCallback wrapped in
        // Function1Consumer as an OnSuccessListener. Failure goes to emitter.onError, so either
        // outcome of the task ends the Single.
        FirebaseMessaging.getInstance().token.apply {
            val callback : GetMessagingTokenCallback = GetMessagingTokenCallback(emitter)
            addOnSuccessListener(Function1Consumer(callback)).addOnFailureListener { error -> emitter.onError(error) }
        }
    }

}
