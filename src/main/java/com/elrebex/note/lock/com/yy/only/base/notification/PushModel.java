/*
 * Abstract serializable base for push payloads: id, ticker, title, content and the vibrate, lights
 * and sound flags, all held as public strings.
 */
package com.elrebex.note.lock.com.yy.only.base.notification;

import java.io.Serializable;

public abstract class PushModel implements Serializable
{
    public String notification_id;
    public String ticker;
    public String title;
    public String content;
    public String play_vibrate;
    public String play_lights;
    public String play_sound;
}
