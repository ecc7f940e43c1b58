/*
 * Key-value cache contract for raw bytes and Serializable objects, with removal of one key or of
 * every entry.
 */
package com.rentadex.android.prod.util.cache;

import java.io.Serializable;

public interface Cacheable {
    byte[] get(String key);

    void put(String key, byte[] data);

    void clear();

    void clear(String key);

    <T extends Serializable> T get(String key, Class<T> klass);

    <T extends Serializable> void put(String key, T data);
}
