/*
 * A FrameLayout that inflates setting_recent_task_layout, hands its nextButton a click listener,
 * and runs a countdown in seconds shown in count_down_text. setTimeCountDown stores the start
 * value and sends message 4097. The handler shows countDown, decrements it, and sends the message
 * again a second later while the value stays non-negative. When the EMUI property is
 * "EmotionUI_5.0" or contains "EmotionUI_5.0.", the start text is replaced with "点击".
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.note.R;

import app.common.lock.theme.element.storage.DiyElement;

public class SettingRecentTaskView extends FrameLayout {
    public LinearLayout nextLayout;
    public TextView countDownText;
    /**
     * Shared by setTimeCountDown and the handler; the handler is the only code that decrements it.
     */
    public int countDown = 0;

    public SettingRecentTaskView(Context context) {
        super(context);
        initView();
    }

    public SettingRecentTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingRecentTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView(){
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View settingRecentLayout = View.inflate(getContext(), R.layout.setting_recent_task_layout,
                null);
        addView(settingRecentLayout, layoutParams);
        nextLayout = settingRecentLayout.findViewById(R.id.nextButton);
        countDownText = settingRecentLayout.findViewById(R.id.count_down_text);
        TextView settingClickTextView = settingRecentLayout.findViewById(R.id
                .setting_start_text_view);
        // Reads the EMUI version system property and calls equals on the result directly.
        String systemEmui = DiyElement.getSystemProperty("ro.build.version.emui");
        if(systemEmui.equals("EmotionUI_5.0") || systemEmui.contains("EmotionUI_5.0.")){
            settingClickTextView.setText("点击");
        }
    }

    /**
     * Example: 3 shows 3, 2, 1, 0 at 0, 1, 2 and 3 s, then stops at -1. A second call while a
     * countdown is running starts another chain that decrements the same counter.
     */
    public void setTimeCountDown(int second){
        countDown = second;
        countDownText.setText("" + countDown);
        if(second >= 0){
            handler.sendEmptyMessage(4097);
        }
    }

    public void setNextOnClickListener(OnClickListener nextClickListener){
        // A null listener is ignored, so any earlier listener stays.
        if(nextClickListener != null){
            nextLayout.setOnClickListener(nextClickListener);
        }
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that built the
     * view.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 4097){
                countDownText.setText(""+countDown);
                countDown--;
                if(countDown >= 0){
                    handler.sendEmptyMessageDelayed(4097, 1000);
                }
            }
        }
    };
}
