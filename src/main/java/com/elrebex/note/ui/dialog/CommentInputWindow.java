/*
 * Shows a full-width input dialog anchored to the bottom of the screen, with the soft keyboard
 * raised, for writing a comment or a reply. The constructor binds the views, sets a length filter
 * and a watcher that recolours the send button, and then configures the window. showForTarget
 * stores the model being answered, clears any old text, picks a hint from that model's user and
 * shows the dialog. A send tap passes the raw text and the stored target to the listener, and
 * blank input is refused with a toast.
 */
package com.elrebex.note.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;

import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.common.TextLengthFilter;

public class CommentInputWindow extends Dialog {
    @BindView(R.id.et_comment_input)
    public EditText mEtCommentInput;
    @BindView(R.id.tv_send)
    public TextView mTvSend;
    //弹窗显示的内容View
    public View contentView;
    /**
     * Assigned by showForTarget and handed back unchanged in onCommentSend. It can be null, in
     * which case the general hint is shown.
     */
    public IModel target;
    public CommentInputListener listener;

    public interface CommentInputListener {
        /**
         * 发表评论或回复别人
         *
         * @param commentContent 评论或回复内容
         * @param target         评论或回复的对象
         */
        void onCommentSend(String commentContent, IModel target);
    }

    public View getContentView() {
        return contentView;
    }

    public void setListener(CommentInputListener l) {
        listener = l;
    }

    public CommentInputWindow(Context context) {
        super(context);
        // initView binds mEtCommentInput and mTvSend, so showForTarget and clickSend can use them
        // as soon as construction finishes.
        initView();
        configureWindow();
    }

    public final void configureWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // A transparent window background means only the inflated layout draws around the input
        // row.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // STATE_VISIBLE asks for the keyboard when the window gains focus. ADJUST_RESIZE shrinks
        // the window so the input row stays above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public final void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.comment_input_holder, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // How the 140 limit is counted is decided by TextLengthFilter.
        mEtCommentInput.setFilters(new InputFilter[]{new TextLengthFilter(140)});
        mEtCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace-only input keeps the blank-state colour,
                // which matches the emptiness test in clickSend.
                String content = mEtCommentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    mTvSend.setTextColor(Color.parseColor("#bbbbbb"));
                } else {
                    mTvSend.setTextColor(Color.parseColor("#3fb59d"));
                }
            }
        });
    }

    @OnClick(R.id.tv_send)
    public void clickSend() {
        // With no listener set, a tap does nothing at all, not even the empty-content toast.
        if (listener != null) {
            String content = mEtCommentInput.getText().toString();
            if (TextUtils.isEmpty(content.trim())) {
                ToastUtils2.show("内容不能为空~");
                return;
            } else {
                // The untrimmed text is sent, so "  hi " reaches the listener as is. The dialog is
                // not closed here, which leaves closing to the caller.
                listener.onCommentSend(content, target);
            }
        }
    }

    public void showForTarget(View view, IModel target) {
        this.target = target;
        // Clearing the text drops a draft written for an earlier target. It also fires
        // afterTextChanged, which resets the send colour.
        mEtCommentInput.setText("");

        UserInfo userInfo = null;
        // Only CommentModel and ReplyCommentModel supply a user to name in the hint. Any other
        // model, or null, gets the general hint.
        if (target instanceof CommentModel) {
            userInfo = ((CommentModel) target).getUser();
        } else if (target instanceof ReplyCommentModel) {
            userInfo = ((ReplyCommentModel) target).getUser();
        }

        if (userInfo != null) {
            mEtCommentInput.setHint("回复@" + userInfo.getName());
        } else {
            mEtCommentInput.setHint("友善评论，让今天的心情更美好！");
        }

        super.show();
    }
}
