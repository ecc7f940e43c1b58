/*
 * Stores the cache as one file per key in the app's cache directory. Byte entries go straight to
 * and from disk through FileCopyUtils. Object entries are Java-serialised to bytes first and then
 * stored through the same byte methods. Failures are logged and become null reads or skipped
 * writes instead of thrown exceptions.
 */
package com.rentadex.android.prod.util.cache;

import android.content.Context;

import com.rentadex.android.prod.util.FileCopyUtils;
import com.rentadex.android.prod.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileSystemCacheManager implements Cacheable {

	private Context context;
	
	public FileSystemCacheManager(Context context) {
		this.context = context;
	}
	
	@Override
	public byte[] get(String key) {
		byte[] bytes = null;
		
		try {
			File cacheDir = context.getCacheDir();
			// The key becomes a path relative to the cache directory, so a key containing
			// separators points into a subdirectory.
			File file = new File(cacheDir, key);
			bytes = FileCopyUtils.copyToByteArray(file);
		} catch (FileNotFoundException ignored) {
			/* (no-op) */
		} catch (IOException e) {
			// TODO Consider reporting IOExceptions via Analytics
			LogUtils.error(e);
		}
		
		// Null both when the file does not exist and when reading it failed; callers cannot tell
		// the two apart.
		return bytes;
	}

	@Override
	public void put(String key, byte[] data) {
		try {
			File cacheDir = context.getCacheDir();
			File file = new File(cacheDir, key);
			FileCopyUtils.copy(data, file);
		} catch (IOException e) {
			// TODO Consider reporting IOExceptions via Analytics
			LogUtils.error(e);
		}
	}

	@Override
	public void clear() {
		File cacheDir = context.getCacheDir();
		
		// Only direct children are deleted, and File.delete does not remove a non-empty directory,
		// so such subdirectories stay.
		if (cacheDir.isDirectory()) {
			File[] children = cacheDir.listFiles();
			
			for (File f : children) {
				f.delete();
			}
		}
	}
	
	@Override
	public void clear(String key) {
		File cacheDir = context.getCacheDir();
		File file = new File(cacheDir, key);
		// A missing file is not an error here; delete just returns false.
		file.delete();
	}

	@Override
	public <T extends Serializable> T get(String key, Class<T> klass) {
		T serializedReturn = null;
		// Reuses the byte get, so a missing or unreadable file yields null without any attempt to
		// deserialise.
		byte[] cachedBytes = get(key);
		
		if (cachedBytes != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream(cachedBytes);
			
			try {
				ObjectInput in = new ObjectInputStream(bis);
				// The cast is unchecked and klass is never consulted, so the object comes back
				// with whatever type was stored.
				serializedReturn = (T) in.readObject();
				bis.close();
				in.close();
			} catch (Exception e) {
				LogUtils.error(e);
				// If we cannot rehydrate the serialized version,
				// null will be returned.
				return null;
			}
		}
		
		return serializedReturn;
	}

	@Override
	public <T extends Serializable> void put(String key, T data) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		try {
			ObjectOutput out = new ObjectOutputStream(bos);
			// Every object reachable from data must be Serializable; otherwise writeObject throws,
			// the catch logs it, and nothing is written.
			out.writeObject(data);
			put(key, bos.toByteArray());
			out.close();
			bos.close();
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}
}
