/*
 * Shows a follow-task list item. The constructor inflates its layout into this LinearLayout and
 * binds the coin text and the follow button. setXhsTaskInfo fills the coin reward text from the
 * task data, and a follow click reports to the callback given to setListener. The listener and
 * task info start null, so clicks before setListener do nothing.
 */
package com.elrebex.note.ui.welfare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;
import com.elrebex.note.model.WelfareTaskInfoModel;

import app.diary.WelfareTaskManager;

public class WelfareXhsView extends LinearLayout
{
    @BindView(R.id.tv_xhs_attention_coin_desc)
    public TextView mAttentionCoinDescTxtView;

    public WelfareTaskManager.WelfareCallback listener;
    public WelfareTaskInfoModel taskInfo;

    public WelfareXhsView(@NonNull Context context)
    {
        this(context, null);
    }

    public WelfareXhsView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WelfareXhsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        listener = null;
        taskInfo = null;

        // Inflation must come before bind so the bound ids exist among this view's children;
        // passing this as root attaches the inflated content directly.
        LayoutInflater.from(context).inflate(R.layout.view_welfare_list_item_xhs, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_welfare_follow)
    public void OnAttentionClick()
    {
        if (listener != null)
        {
            // Passes the fixed task code 5, a success flag and no payload to the callback.
            listener.onTaskResultMessage(5, true, null);
        }
    }

    /**
     * 任务完成回调接口
     *
     * @param listener WelfareCallback
     */
    public void setListener(WelfareTaskManager.WelfareCallback listener)
    {
        this.listener = listener;
    }

    public void setXhsTaskInfo(WelfareTaskInfoModel info)
    {
        // A null argument keeps the previous task info and text.
        if (info == null) return;
        taskInfo = info;
        // Only the first coin entry is shown; with an empty list the text keeps its current
        // content.
        if (taskInfo.coinObject.size() > 0)
        {
            mAttentionCoinDescTxtView.setText(String.format(getResources().getString(R.string.watch_attention_xhs_tips), taskInfo.coinObject.get(0).coin));
        }
    }
}
