/*
 * Message pager that passes the integer 1 to BaseMessagePager and replaces the empty-list tip with
 * a fixed message.
 */
package app.comment.message;

import android.content.Context;

import com.elrebex.note.ui.message.BaseMessagePager;

public class EmptyCommentPager extends BaseMessagePager {

    public EmptyCommentPager(Context context) {
        super(context, 1);
    }

    @Override
    public String getEmptyTip() {
        return "小伙伴还没有评论你哦！";
    }
}
