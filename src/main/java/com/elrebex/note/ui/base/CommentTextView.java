/*
 * Shows comment text built from clickable spans: user names that report the clicked user and a
 * content part that reports a plain content click. Each set method assembles a
 * SpannableStringBuilder, attaches a UserClickableSpan to each name and one with no user to the
 * content, then replaces the text. Clicks travel from LinkMovementMethod, set in every
 * constructor, to the span's onClick and then to the registered listener, if any.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.elrebex.m_model.model.UserInfo;

public class CommentTextView extends AppCompatTextView {

    public OnCommentClickListener listener;

    public CommentTextView(Context context) {
        super(context);
        initMovementMethod();
    }

    public CommentTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMovementMethod();
    }

    public CommentTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMovementMethod();
    }

    /**
     * With no listener set, clicks on the text are ignored.
     */
    public final void notifyUserClick(UserInfo user) {
        if (listener != null) {
            listener.onUserClick(user);
        }
    }

    public final void notifyContentClick() {
        if (listener != null) {
            listener.onContentClick();
        }
    }

    public final void initMovementMethod() {
        // Without this movement method, touches would not reach the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds "回复" + name + "：" + content. For a user named Ann and content "hi", the text is
     * "回复Ann：hi", with the user span over indices 2 to 5 and the content span over 6 to 8.
     */
    public void setReplyComment(UserInfo replyUser, String content) {
        String replyString = "回复";
        // A null user shows a placeholder name, and its span then has no user, so clicking it
        // counts as a content click and it is drawn grey.
        String replyUserName = (replyUser != null) ? replyUser.getName() : "user name";

        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(replyString);
        int startIndex = span.length();
        span.append(replyUserName);
        int endIndex = span.length();
        span.setSpan(new UserClickableSpan(replyUser), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.append("：");
        startIndex = span.length();
        span.append(content);
        span.setSpan(new UserClickableSpan(null), startIndex, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }

    /**
     * Builds fromName + " 回复 " + toName + "：" + content, with separate user spans for both names;
     * null users get different placeholder names.
     */
    public void setReplyToComment(UserInfo fromUser, UserInfo toUser, String content) {
        String fromUserName = (fromUser != null) ? fromUser.getName() : "user name";
        String replyToUserName = (toUser != null) ? toUser.getName() : "reply user name";

        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(fromUserName);
        // The name is the first text appended, so its span starts at 0.
        span.setSpan(new UserClickableSpan(fromUser), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.append(" 回复 ");
        int startIndex = span.length();
        span.append(replyToUserName);
        int endIndex = span.length();
        span.setSpan(new UserClickableSpan(toUser), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.append("：");
        startIndex = span.length();
        span.append(content);
        // A span with no user marks the content: clicking it calls onContentClick.
        span.setSpan(new UserClickableSpan(null), startIndex, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(span);
    }

    public void setUserComment(UserInfo fromUser, String content) {
        String fromUserName = (fromUser != null) ? fromUser.getName() : "user name";

        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(fromUserName);
        span.setSpan(new UserClickableSpan(fromUser), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.append("：");
        int startIndex = span.length();
        span.append(content);
        span.setSpan(new UserClickableSpan(null), startIndex, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);

    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inner rather than static, so onClick can reach the enclosing view's listener through
     * notifyUserClick and notifyContentClick.
     */
    public class UserClickableSpan extends ClickableSpan {
        public UserInfo user;

        public UserClickableSpan(UserInfo user) {
            this.user = user;
        }

        @Override
        public void onClick(View widget) {
            if (user != null) {
                notifyUserClick(user);
            } else {
                notifyContentClick();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // User spans are green and the content grey; underline and shadow are removed so the
            // spans look like normal text.
            ds.setColor(user != null ? Color.parseColor("#3fb59d") : Color.parseColor("#888888"));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    public interface OnCommentClickListener {
        void onUserClick(UserInfo user);

        void onContentClick();
    }
}
