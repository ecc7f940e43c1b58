/*
 * Retrofit asks each registered factory for an adapter for every interface method. get answers
 * only for methods that carry @Retry, and it wraps whichever adapter would otherwise have handled
 * the method. isRetryable decides which failures are worth sending again.
 */
package com.rentadex.android.prod.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.BiPredicate;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;

/**
 * Gives the methods marked @Retry their retries: the Rx type that the next adapter returns is
 * resubscribed (which sends the request again) after an IOException or a 5xx answer, up to
 * Retry.value() times. Methods without @Retry are left to the other adapters.
 */
final class RetryCallAdapterFactory extends CallAdapter.Factory {

    static RetryCallAdapterFactory create() {
        return new RetryCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Retry retry = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof Retry) {
                retry = (Retry) annotation;
            }
        }
        // Returning null tells Retrofit that this factory declines the method, so Retrofit asks
        // the factories registered after it.
        if (retry == null) {
            return null;
        }
        // nextCallAdapter looks past this factory for the adapter that handles the return type.
        // The cast is unchecked because the factory API only yields wildcard types.
        @SuppressWarnings("unchecked")
        CallAdapter<Object, Object> next =
                (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, returnType, annotations);
        return new RetryingCallAdapter(next, retry.value());
    }

    static boolean isRetryable(Throwable error) {
        if (error instanceof IOException) {
            return true;
        }
        // Any 5xx status, such as 503, is retried. A 4xx status, such as 404 or 401, goes straight
        // to the subscriber.
        return error instanceof HttpException && ((HttpException) error).code() >= 500;
    }

    private static final class RetryingCallAdapter implements CallAdapter<Object, Object> {
        private final CallAdapter<Object, Object> mNext;
        private final int mRetries;

        RetryingCallAdapter(CallAdapter<Object, Object> next, int retries) {
            mNext = next;
            mRetries = retries;
        }

        @Override
        public Type responseType() {
            // Reporting the wrapped adapter's response type leaves body conversion exactly as it
            // would be without @Retry.
            return mNext.responseType();
        }

        @Override
        public Object adapt(Call<Object> call) {
            Object adapted = mNext.adapt(call);
            // The predicate receives the retry count, which is 1 on the first failure. With the
            // default value of 3, failures 1 to 3 resubscribe and the fourth reaches the
            // subscriber, so the request is sent at most 4 times. A value of 0 never retries.
            BiPredicate<Integer, Throwable> predicate =
                    (attempt, error) -> attempt <= mRetries && isRetryable(error);
            if (adapted instanceof Single) {
                return ((Single<?>) adapted).retry(predicate);
            } else if (adapted instanceof Observable) {
                return ((Observable<?>) adapted).retry(predicate);
            } else if (adapted instanceof Maybe) {
                return ((Maybe<?>) adapted).retry(predicate);
            } else if (adapted instanceof Completable) {
                return ((Completable) adapted).retry(predicate);
            }
            // Any other type, such as a plain Call, is returned as the wrapped adapter built it,
            // without retries.
            return adapted;
        }
    }
}
