/*
 * Runnable base holding its reference weakly; weakRef.get() returns null once that object is
 * collected.
 */
package com.rentadex.android.prod.util;

import java.lang.ref.WeakReference;

public abstract class WeakRunnable<T> implements Runnable {
    public WeakReference<T> weakRef;
    
    public WeakRunnable(T reference) {
        weakRef = new WeakReference<>(reference);
    }
}
