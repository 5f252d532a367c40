/*
 * Keeps serializable objects under string keys in two layers: the in-memory store inherited from
 * CacheBase, and Java-serialized files under a cache root, each named by the MD5 hex of its key.
 * saveData writes to both layers. loadData checks memory first, then reads the file and puts the
 * result back into memory. Two shared instances exist: a one-day instance with maxCacheSize 30,
 * and a thirty-day instance with maxCacheSize 10; later getInstance calls only point the existing
 * instance at the given root. Disk and serialization errors are swallowed, so callers see only
 * null or a missing entry.
 */
package com.ellaza.android.net.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

public class HttpDataCache extends CacheBase<String, Object> {

	private static final String TAG = HttpDataCache.class.getSimpleName();

	private HttpDataCache(File cacheRoot, DiskCachePolicy policy, int maxCacheSize) {
		super(cacheRoot, policy, maxCacheSize);
	}

	/**
	 * 缓存1天的数据，最多缓存30个
	 */
	private static final long ONE_WEEK_IN_MILLIS = 1 * 24 * 60 * 60 * 1000;
	/**
	 * The 30L makes the product a long; in int arithmetic 2,592,000,000 would exceed
	 * Integer.MAX_VALUE (2,147,483,647).
	 */
	private static final long ONE_MONTH_IN_MILLIS = 30L * 24 * 60 * 60 * 1000;
	private static int MAX_CACHE_SIZE = 30;
	private static int ONE_MONTH_MAX_CACHE_SIZE = 10;
	private static HttpDataCache instance;
	private static HttpDataCache instance_m;
	private static DiskCachePolicy policy = new DiskCachePolicy() {
		public boolean eject(File cacheFile) {
			// ONE_WEEK_IN_MILLIS is 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, so a file
			// last modified more than a day ago is reported for ejection.
			return System.currentTimeMillis() - cacheFile.lastModified() > ONE_WEEK_IN_MILLIS;
		}
	};

	/**
	 * 获取缓存
	 * 
	 * @param cacheRoot
	 * @return
	 */
	public static HttpDataCache getInstance(File cacheRoot) {
		// Only the first call fixes the policy and size; later calls keep them and just swap the
		// cache root on the one shared object.
		if (instance != null){
			instance.setCacheRoot(cacheRoot);
		} else {
			instance = new HttpDataCache(cacheRoot, policy, MAX_CACHE_SIZE);
		}
		return instance;
	}
	
	public static HttpDataCache getInstance_m(File cacheRoot) {
		if (instance_m != null){
			instance_m.setCacheRoot(cacheRoot);
		} else {
			instance_m = generateInstance(cacheRoot, ONE_MONTH_IN_MILLIS, ONE_MONTH_MAX_CACHE_SIZE);
		}
		return instance_m;
	}
	
	/**
	 * 获取个性化配置的缓存
	 * 
	 * @param cacheRoot
	 * @param shelfLife
	 * @param maxCacheSize
	 * @return
	 */
	public static HttpDataCache generateInstance(File cacheRoot, final long shelfLife, int maxCacheSize) {
		// shelfLife is captured by the anonymous policy, so each generated instance measures file
		// age against its own limit.
		return new HttpDataCache(cacheRoot, new DiskCachePolicy() {
			public boolean eject(File cacheFile) {
				return System.currentTimeMillis() - cacheFile.lastModified() > shelfLife;
			}
		}, maxCacheSize);
	}

	/**
	 * Clears and drops only the getInstance singleton, so the next getInstance call builds a fresh
	 * one; instance_m is left as is.
	 */
	public static void destory() {
		if (instance != null) {
			instance.removeAll();
			instance = null;
		}
	}

	/**
	 * 对字符串进行md5处理
	 * 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	protected static synchronized String md5(String data) throws Exception {
		// The key's bytes in the platform default charset are hashed, and the hex text becomes the
		// cache file name, so any key maps to a flat name of hex characters.
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(data.getBytes());
		byte[] hashCode = md.digest();
		StringBuffer sb = new StringBuffer();
		int size = hashCode.length;
		for (int i = 0; i < size; i++) {
			// & 0xFF turns the signed byte into 0..255 before formatting, so a byte of -1 becomes
			// "ff" rather than "ffffffff".
			sb.append(Integer.toHexString(hashCode[i] & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * 获取缓存数据保存路径
	 * 
	 * @param data
	 * @return
	 */
	public static File buildCachedPath(File cacheRoot, String data) throws Exception {
		final String cachedFileName = md5(data);
		File file = new File(cacheRoot, cachedFileName);
		return file;
	}

	@Override
	public int getStatus(String key) {
		int status = super.getStatus(key);
		// A file on disk for the key turns status 3 into 2; any error while building the path
		// leaves 3 unchanged.
		if (status == 3) {
			if (getCacheRoot() != null) {
				try {
					final File cachedFile = buildCachedPath(key);
					if (cachedFile.exists()) {
						status = 2;
					}
				} catch (Throwable e) {
				}
			}
		}
		return status;
	}

	public File buildCachedPath(String data) throws Exception {
		// Null when no root is set; the callers in this class check the root first, so they never
		// get null here.
		if (getCacheRoot() == null) {
			return null;
		}
		return buildCachedPath(getCacheRoot(), data);
	}

	public Object loadData(String key) {
		// On a memory miss the file is deserialized and put back into memory for the next call; a
		// null result from a missing or unreadable file is not stored.
		Object returnData = get(key);
		if (returnData == null) {
			if (getCacheRoot() != null) {
				try {
					final File cachedFile = buildCachedPath(key);
					if (cachedFile.exists()) {
						returnData = loadDataFromFile(cachedFile);
						if (returnData != null) {
							put(key, returnData);
						}
					}
				} catch (Throwable e) {
				}
			}
		}
		return returnData;
	}

	/**
	 * 保存数据
	 * 
	 * @param key
	 *            保存的key
	 * @param data
	 *            保存的数据
	 */
	public void saveData(String key, Object data) {
		// Null data is ignored. Memory is updated before disk, so a failed file write still leaves
		// the value in memory for this process.
		if (data != null) {
			put(key, data);
			if (getCacheRoot() != null) {
				try {
					saveDataToFile(data, buildCachedPath(key));
				} catch (Throwable e) {
				}
			}
		}
	}

	private void saveDataToFile(Object data, File cachedFile) {
		if (getCacheRoot() == null || data == null) {
			return;
		}
		ObjectOutputStream out = null;
		try {
			// FileOutputStream replaces any earlier file for the key, which also renews its
			// last-modified time and restarts its age under the eject policy.
			out = new ObjectOutputStream(new FileOutputStream(cachedFile));
			out.writeObject(data);
		} catch (Exception e) {
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Any read or class error yields null; the stream is closed in finally either way.
	 */
	private Object loadDataFromFile(File cachedFile) {
		Object data = null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(cachedFile));
			data = in.readObject();
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return data;
	}

}
