/*
 * Holds a size limit and hit and miss counters and formats them in toString; sizes below 1 are
 * rejected.
 */
package app.common;

import java.util.LinkedHashMap;

public class LruCache2<K, V> {
    public int maxSize;
    public int hitCount;
    public int missCount;

    public LruCache2(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        new LinkedHashMap<K, V>(0, 0.75f, true);
    }

    @Override
    public final synchronized String toString() {
        int n = 0;
        int n2 = this.hitCount + this.missCount;
        // Zero lookups leave the rate at 0; otherwise 3 hits and 1 miss give 300 / 4 = 75,
        // truncated.
        if (n2 != 0) {
            n = 100 * this.hitCount / n2;
        }
        return String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]", this.maxSize, this.hitCount, this.missCount, n);
    }
}
