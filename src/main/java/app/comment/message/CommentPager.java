/*
 * Comment message pager that calls the BaseMessagePager constructor with the integer 0.
 */
package app.comment.message;

import android.content.Context;

import com.elrebex.note.ui.message.BaseMessagePager;

public class CommentPager extends BaseMessagePager {

    public CommentPager(Context context) {
        super(context, 0);
    }
}
