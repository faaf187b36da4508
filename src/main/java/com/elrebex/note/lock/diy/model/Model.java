/*
 * Serializable base holding a version field that starts at ELEMENT_ID_MIN_VERSION, which is 2, and
 * has no setter here.
 */
package com.elrebex.note.lock.diy.model;

import java.io.Serializable;

public abstract class Model implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int ELEMENT_ID_MIN_VERSION = 2;

    private int mVersion = ELEMENT_ID_MIN_VERSION;

    public int getVersion() {
        return mVersion;
    }
}
