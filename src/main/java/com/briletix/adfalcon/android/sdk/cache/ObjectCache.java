/*
 * A process-wide cache, created lazily by getInstance, that maps string keys to values held by
 * soft references, so the garbage collector may reclaim them. Each successful lookup raises an
 * entry's hit count, and put evicts the entry with the fewest hits once the table is over its
 * limit. Values implementing Expirable are dropped once isExpired reports true. Both get and put
 * remove cleared or expired entries they come across.
 */
package com.briletix.adfalcon.android.sdk.cache;

import com.briletix.adfalcon.android.sdk.util.Expirable;

import java.lang.ref.SoftReference;
import java.util.Enumeration;
import java.util.Hashtable;

public class ObjectCache {
    private static ObjectCache instance = null;

    public static ObjectCache getInstance() {
        if (instance == null) {
            instance = new ObjectCache();
        }
        return instance;
    }


    private Hashtable<String, CacheEntry> entries;

    public ObjectCache() {
        entries = new Hashtable<String, CacheEntry>();
    }

    /**
     * Returns null for a missing key, a reclaimed value, an expired value, or any exception; the
     * hit is counted before those checks.
     */
    public Object get(String key) {
        try {
            if (entries.containsKey(key)) {
                CacheEntry cacheEntry = entries.get(key);
                cacheEntry.recordHit();
                if (cacheEntry.getValue().get() == null) {
                    entries.remove(key);
                } else {
                    if (!(cacheEntry.getValue().get() instanceof Expirable)) {
                        return cacheEntry.getValue().get();
                    } else if (!((Expirable) cacheEntry.getValue().get()).isExpired()) {
                        return cacheEntry.getValue().get();
                    } else {
                        entries.remove(key);
                    }
                }
            }
        } catch (Exception ex) {
        }

        return null;
    }

    public void put(String key, Object value) {
        // A live, unexpired value under the same key is kept, and the new value is silently not
        // stored.
        if (entries.containsKey(key)) {
            CacheEntry cacheEntry = entries.get(key);
            if (cacheEntry.getValue().get() == null) {
                entries.remove(key);
            } else {
                if (!(cacheEntry.getValue().get() instanceof Expirable)) {
                    return;
                } else if (!((Expirable) cacheEntry.getValue().get()).isExpired()) {
                    return;
                } else {
                    entries.remove(key);
                }
            }
        }

        // Evict the least used entry when the cache is full
        if (entries.size() > 10) {
            String candidateKey = entries.keySet().toArray()[0].toString();
            CacheEntry candidateEntry = entries.get(candidateKey);
            String entryKey;
            CacheEntry entry;

            Enumeration<String> en = entries.keys();
            while (en.hasMoreElements()) {
                entryKey = en.nextElement();
                entry = entries.get(entryKey);
                // The strict comparison keeps the first entry seen among ties, so with hit counts
                // 3, 0, 0 the first zero-hit entry in enumeration order goes.
                if (candidateEntry.getHits() > entry.getHits()) {
                    candidateKey = entryKey;
                    candidateEntry = entry;
                }
            }
            entries.remove(candidateKey);
        }

        entries.put(key, new CacheEntry(value));
    }

    private class CacheEntry {
        private int hits;
        private SoftReference<Object> value;

        public CacheEntry(Object value) {

            setValue(value);
        }

        public int getHits() {
            return hits;
        }

        public void recordHit() {
            this.hits++;
        }

        public SoftReference<Object> getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = new SoftReference<Object>(value);
        }
    }
}
