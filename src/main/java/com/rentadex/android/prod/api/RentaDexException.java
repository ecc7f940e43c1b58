package com.rentadex.android.prod.api;

import androidx.annotation.StringRes;

import com.rentadex.android.prod.model.ErrorDetails;

import java.util.Collections;
import java.util.Map;

/**
 * The error every API call reports: the fields of the server's error body (model/ErrorResponse),
 * or a string resource for failures that never reached the server (no connection, unknown host).
 */
public class RentaDexException extends RuntimeException {

    private static final int NO_MESSAGE_RESOURCE = 0;

    private final int mMessageResId;
    private String mError;
    private String mCode;
    private String mErrorClass;
    private ErrorDetails mErrorDetails;
    private Map<String, ?> mMetaData = Collections.emptyMap();

    public RentaDexException() {
        super();
        mMessageResId = NO_MESSAGE_RESOURCE;
    }

    public RentaDexException(String message) {
        super(message);
        mMessageResId = NO_MESSAGE_RESOURCE;
        mError = message;
    }

    public RentaDexException(Throwable cause) {
        super(cause);
        mMessageResId = NO_MESSAGE_RESOURCE;
    }

    public RentaDexException(@StringRes int messageResId, Throwable cause) {
        super(cause);
        mMessageResId = messageResId;
    }

    public boolean hasMessageResource() {
        return mMessageResId != NO_MESSAGE_RESOURCE;
    }

    @StringRes
    public int getMessageResId() {
        return mMessageResId;
    }

    public String getError() {
        return mError;
    }

    public void setError(String error) {
        mError = error;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getErrorClass() {
        return mErrorClass;
    }

    public void setErrorClass(String errorClass) {
        mErrorClass = errorClass;
    }

    public ErrorDetails getErrorDetails() {
        return mErrorDetails;
    }

    public void setErrorDetails(ErrorDetails errorDetails) {
        mErrorDetails = errorDetails;
    }

    /** The magic link request the error's metadata carries (its auth_send_url, as the link lookup names it), or null. */
    public String getMetaData() {
        Object request = mMetaData.get("auth_send_url");
        return request == null ? null : request.toString();
    }

    public void setMetaData(Map<String, ?> metaData) {
        mMetaData = metaData == null ? Collections.<String, Object>emptyMap() : metaData;
    }

    /**
     * The server's error text when there is one, else the message given at construction (or the
     * cause's).
     */
    @Override
    public String getMessage() {
        if (mError != null && !mError.isEmpty()) {
            return mError;
        }
        return super.getMessage();
    }
}
