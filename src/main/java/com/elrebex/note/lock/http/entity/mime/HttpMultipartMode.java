package com.elrebex.note.lock.http.entity.mime;

/**
 * Modes for formatting HTTP multipart content.
 */
public enum HttpMultipartMode {

    /**
     * Strict mode.
     */
    STRICT,

    /**
     * Browser-compatible mode.
     */
    BROWSER_COMPATIBLE,

    /**
     * Extended mode for richer character sets.
     */
    RFC6532
}
