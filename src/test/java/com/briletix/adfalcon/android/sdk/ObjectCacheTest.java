/*
 * Tests ObjectCache's rules. put never replaces a live entry, an entry that reports itself expired
 * is dropped on get and stays gone even if it later reports live again, and put over an expired
 * entry stores the new value. Once full, the cache evicts the entry read the fewest times.
 */
package com.briletix.adfalcon.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.briletix.adfalcon.android.sdk.cache.ObjectCache;
import com.briletix.adfalcon.android.sdk.util.Expirable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectCacheTest {

    /**
     * An Expirable whose expiry the test flips by hand.
     */
    private static class Timed implements Expirable {
        boolean expired;

        public boolean isExpired() {
            return expired;
        }
    }

    @Test
    public void liveEntriesAreKeptAndExpiredOnesGo() {
        ObjectCache cache = new ObjectCache();
        cache.put("plain", "first");
        cache.put("plain", "second");
        // The second put of a live key is ignored.
        assertEquals("first", cache.get("plain"));

        Timed timed = new Timed();
        cache.put("timed", timed);
        cache.put("timed", "newer");
        assertSame(timed, cache.get("timed"));
        timed.expired = true;
        assertNull(cache.get("timed"));
        timed.expired = false;
        // Once dropped as expired, the entry does not come back when it stops being expired.
        assertNull(cache.get("timed"));

        cache.put("timed", timed);
        timed.expired = true;
        // An expired entry does not block a put; the new value takes its place.
        cache.put("timed", "fresh");
        assertEquals("fresh", cache.get("timed"));
    }

    @Test
    public void pastTenEntriesTheLeastHitIsEvicted() {
        ObjectCache cache = new ObjectCache();
        // Twelve distinct keys are put in all and eleven remain: k3, the only key never read, is
        // the one evicted.
        for (int i = 0; i <= 10; i++) {
            cache.put("k" + i, i);
            if (i != 3) {
                cache.get("k" + i);
            }
        }
        cache.put("new", 11);
        assertNull(cache.get("k3"));
        for (int i = 0; i <= 10; i++) {
            assertEquals(i == 3 ? null : i, cache.get("k" + i));
        }
        assertEquals(11, cache.get("new"));
    }
}
