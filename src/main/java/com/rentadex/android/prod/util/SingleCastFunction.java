/*
 * RxJava mapping function returning its input cast to Single; non-Single input throws
 * ClassCastException.
 */
package com.rentadex.android.prod.util;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class SingleCastFunction implements Function {

    @Override
    public Object apply(Object o) {
        return (Single) o;
    }
}
