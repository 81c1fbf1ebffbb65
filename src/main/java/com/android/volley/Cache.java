package com.android.volley;

import java.util.Collections;
import java.util.Map;

/**
 * An interface for a cache keyed by a String with a byte array as data.
 */
public interface Cache {
    /**
     * Retrieves an entry from the cache.
     *
     * @param key Cache key
     * @returns An {@link Entry} or null in case of cache miss.
     */
    public Entry get(String key);

    /**
     * Adds or replaces an entry to the cache.
     *
     * @param key   Cache key
     * @param entry Data to store and metadata for cache coherency, TTL and soft TTL
     */
    public void put(String key, Entry entry);

    /**
     * Initializes the cache.
     */
    void initialize();

    /**
     * Invalidate an entry in the cache.
     *
     * @param key        Cache key
     * @param fullExpire true to fully expire the entry, false to soft expire.
     */
    void invalidate(String key, boolean fullExpire);

    /**
     * Removes an entry from the cache.
     *
     * @param key Cache key
     */
    void remove(String key);

    /**
     * Empty the cache.
     */
    public void clear();

    /**
     * Data and metadata for an entry returned by the cache.
     */
    public static class Entry {
        /**
         * Cache data.
         */
        public byte[] data;
        /**
         * HTTP response headers
         */
        public Map<String, String> responseHeaders = Collections.emptyMap();


        public String etag;

        public long lastModified;

        /**
         * Server response date, in ms from the epoch.
         */
        public long serverDate;

        /**
         * Time in ms from the epoch when the cache entry will expire completely.
         */
        public long ttl;

        /**
         * Time in ms from the epoch when the cache entry softly
         * expires and may be refreshed.
         */
        public long softTtl;

        /**
         * True if the entry has expired completely.
         */
        public boolean isExpired() {
            // Strict wall-clock comparison: a ttl equal to the current time still counts as live,
            // and changing the device clock changes the result.
            return this.ttl < System.currentTimeMillis();
        }

        /**
         * Check if the entry should be refreshed
         */
        public boolean refreshNeeded() {
            // Compares only softTtl and never consults ttl, so this check and isExpired are
            // independent of each other.
            return this.softTtl < System.currentTimeMillis();
        }
    }

}
