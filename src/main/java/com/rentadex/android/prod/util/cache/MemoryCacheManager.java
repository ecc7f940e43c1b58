/*
 * Keeps cache entries as byte arrays in an in-memory LRU map capped at a tenth of the app's memory
 * class in bytes. Object entries are Java-serialised into the same map and deserialised on read.
 * Failures in either direction are swallowed. A component callback registered on the application
 * empties the whole cache on low memory and on every trim level but one.
 */
package com.rentadex.android.prod.util.cache;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import androidx.collection.LruCache;
import android.text.format.Formatter;

import com.rentadex.android.prod.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MemoryCacheManager implements Cacheable {
	private LruCache<String, byte[]> cache;
	
	public MemoryCacheManager(Context applicationContext) {
		// For example, a memory class of 64 gives 67,108,864 bytes and a cap of about 6,710,886
		// bytes, roughly 6.4 MB.
		int cacheSize = getCacheSize(applicationContext);
		cache = new ByteCache(cacheSize);
        // Trim callbacks through ComponentCallbacks2 exist only from API 14, so older versions get
        // no automatic clearing.
        if (Build.VERSION.SDK_INT >= 14) {
            Application application = (Application) applicationContext.getApplicationContext();
            application.registerComponentCallbacks(new LowMemoryListener());
        }
	}

	static int getCacheSize(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = am.getMemoryClass();
		// Convert to bytes:
		int autoCalculatedMaxSize = memoryClass * 1024 * 1024;
		// Use 10% of our previously derived size:
		int cacheSize = (int) ((float) autoCalculatedMaxSize * .1f);
		LogUtils.debug("Setting a max cache size of " + Formatter.formatFileSize(context, cacheSize) + " out of " + Formatter.formatFileSize(context, autoCalculatedMaxSize));
		return cacheSize;
	}
	
	@Override
	public byte[] get(String key) {
		// Null when the key is absent or was evicted.
		return cache.get(key);
	}

	@Override
	public void put(String key, byte[] data) {
		// LruCache rejects a null key or value with NullPointerException, and an entry larger than
		// the cap is evicted straight away.
		cache.put(key, data);
	}

	@Override
	public void clear() {
		cache.evictAll();
	}
	
	@Override
	public void clear(String key) {		
		cache.remove(key);
	}

	@Override
	public <T extends Serializable> T get(String key, Class<T> klass) {
		T serializedReturn = null;
		
		try {
			// A missing key gives null bytes, so the ByteArrayInputStream constructor throws
			// NullPointerException, and the catch turns that into a null return.
			ByteArrayInputStream bis = new ByteArrayInputStream(this.get(key));
			ObjectInput in = new ObjectInputStream(bis);
			// Unchecked cast; klass is not used.
			serializedReturn = (T) in.readObject();
			bis.close();
			in.close();
		} catch (Exception e) {
			// Do nothing. If we cannot rehydrate the serialized version,
			// null will be returned.
		}
		return serializedReturn;
	}

	@Override
	public <T extends Serializable> void put(String key, T data) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		try {
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(data);
			// A serialised copy is stored, so later changes to the object do not show up in the
			// cache.
			this.put(key, bos.toByteArray());
			out.close();
			bos.close();
		} catch (Exception e) {
			// Do nothing; the data will not be cached
		}
	}

	private static class ByteCache extends LruCache<String, byte[]> {
		public ByteCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected int sizeOf(String key, byte[] value) {
			// Size is counted in array bytes, which matches the byte cap from getCacheSize.
			return value.length;
		}
	}

    /**
     * Not static, so clear() acts on the owning manager's cache.
     */
    class LowMemoryListener implements ComponentCallbacks2 {

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // nothing
        }

        @Override
        public void onLowMemory() {
            clear();
        }

        @Override
        public void onTrimMemory(int level) {
            // Every trim level except the UI merely being hidden empties the cache
            switch (level) {
                // Levels such as TRIM_MEMORY_RUNNING_LOW or TRIM_MEMORY_BACKGROUND reach the
                // default branch and clear the cache.
                case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                    break;
                default:
                    clear();
                    break;
            }

        }
    }
}
