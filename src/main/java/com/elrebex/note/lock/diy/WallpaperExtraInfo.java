/*
 * Serializable record holding a title, an author and an author contact, all null by default.
 */
package com.elrebex.note.lock.diy;

import java.io.Serializable;

public class WallpaperExtraInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String author;
    public String authorContact;
}
