package com.pelbenor.bbs.util;

import android.support.v4.util.LruCache;

public class CacheUtil<K, V> {
    private LruCache<K, V> lruCache;

    public CacheUtil(int maxSize) {
        // LruCache counts each entry as 1, so maxSize is the number of entries kept.
        lruCache = new LruCache<K, V>(maxSize);
    }

    public void put(K k, V v) {
        if (k != null && v != null) {
            // LruCache rejects null keys and values, so pairs with either one null are dropped
            // here instead of stored.
            LogUtil.i("put cache -> k:" + k + "value:" + v);
            lruCache.put(k, v);
        }
    }

    public V get(K k) {
        LogUtil.i("get cache -> k:" + k + "value:" + lruCache.get(k));
        return lruCache.get(k);
    }
}
