/*
 * Push model that adds image and target URL strings as public fields.
 */
package com.elrebex.note.lock.com.yy.only.base.notification;

public class NewsPushModel extends PushModel {
    public String img_url;
    public String target_url;
}
