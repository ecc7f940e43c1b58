/*
 * An IOException type for timeouts, created with or without a cause.
 */
package com.rentadex.android.prod.api;

import java.io.IOException;

public class TimeoutError extends IOException {
    public TimeoutError() {
        super();
    }

    public TimeoutError(Throwable throwable) {
        super(throwable);
    }

    private static final long serialVersionUID = -6469766654369165864L;
}
