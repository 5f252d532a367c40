package com.ellaza.android.net.cache;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache kept in memory (at most maxCacheSize entries, the least recently used dropped first)
 * over a folder of cache files, whose files the policy ejects when the folder is taken into use.
 * getStatus tells where a key's data is: 1 in memory, 3 not in memory (a subclass that keeps
 * files tells 2 for a key on disk).
 */
public class CacheBase<K, V> {

    public static final int STATUS_IN_MEMORY = 1;
    public static final int STATUS_ON_DISK = 2;
    public static final int STATUS_NONE = 3;

    private final DiskCachePolicy policy;
    private final LinkedHashMap<K, V> memory;
    private File cacheRoot;

    protected CacheBase(File cacheRoot, DiskCachePolicy policy, final int maxCacheSize) {
        this.policy = policy;
        // Access order (true) makes get and put move a key to the end, so the eldest entry is
        // always the least recently used one.
        this.memory = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Checked after each put: with maxCacheSize 2, a third key drops the least
                // recently used one.
                return size() > maxCacheSize;
            }
        };
        // Runs the policy once at construction; policy is assigned above because setCacheRoot
        // reads it.
        setCacheRoot(cacheRoot);
    }

    public synchronized File getCacheRoot() {
        return cacheRoot;
    }

    /** Takes a cache folder into use: creates it and deletes the files the policy ejects. */
    public synchronized void setCacheRoot(File cacheRoot) {
        this.cacheRoot = cacheRoot;
        if (cacheRoot == null) {
            return;
        }
        cacheRoot.mkdirs();
        File[] files = cacheRoot.listFiles();
        // listFiles is null when the folder can't be listed; without a policy nothing is deleted.
        if (files != null && policy != null) {
            for (File file : files) {
                if (file.isFile() && policy.eject(file)) {
                    file.delete();
                }
            }
        }
    }

    public synchronized V get(K key) {
        return memory.get(key);
    }

    public synchronized void put(K key, V value) {
        memory.put(key, value);
    }

    /** Empties the memory part of the cache. */
    public synchronized void removeAll() {
        memory.clear();
    }

    public synchronized int getStatus(K key) {
        // containsKey leaves the access order as it is; this class never answers STATUS_ON_DISK.
        return memory.containsKey(key) ? STATUS_IN_MEMORY : STATUS_NONE;
    }
}
