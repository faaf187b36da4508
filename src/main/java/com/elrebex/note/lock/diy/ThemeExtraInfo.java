/*
 * Serializable metadata record holding a minimum version that defaults to 1, a client version, a
 * title, an author, an author contact, typeface ids and a hasLolPlugin flag.
 */
package com.elrebex.note.lock.diy;

import java.io.Serializable;

public class ThemeExtraInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int minVersion = 1;
    public String clientVersion;
    public String title;
    public String author;
    public String authorContact;
    public long[] typefaceIds;
    public boolean hasLolPlugin = false;
}
