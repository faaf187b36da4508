/*
 * Plain data holder for a share entry's code, label, title and URL.
 */
package app.bitmap.cache;

public class ShareInfo {
    public int code;
    public String label;
    public String title;
    public String url;
}
