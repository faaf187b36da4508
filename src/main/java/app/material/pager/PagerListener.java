/*
 * Callback through which pagers send, track and report named events with optional extras.
 */
package app.material.pager;

public interface PagerListener
{
    void sendEvent(String event, Object ... extras);
    void trackEvent(String event, Object ... extras);
    void reportEvent(String token, Object ... vals);
}
