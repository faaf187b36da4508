/*
 * Same countdown view as the recent-task one, built on setting_time_layout and without the EMUI
 * text change. setTimeCountDown shows the start value and sends message 4097. Each time the
 * handler gets that message it shows countDown, decrements it, and sends it again after 1000 ms
 * until the value drops below zero.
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

public class SettingTimeDownView extends FrameLayout {
    public LinearLayout nextLayout;
    public TextView countDownText;
    /**
     * Counter shown on screen; the handler decrements it after each display.
     */
    public int countDown = 0;

    public SettingTimeDownView(Context context) {
        super(context);
        initView();
    }

    public SettingTimeDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingTimeDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView(){
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View settingTimeLayout = View.inflate(getContext(), R.layout.setting_time_layout,
                null);
        addView(settingTimeLayout, layoutParams);
        nextLayout = settingTimeLayout.findViewById(R.id.nextButton);
        countDownText = settingTimeLayout.findViewById(R.id.count_down_text);
    }

    /**
     * A negative start value is shown once and no countdown starts.
     */
    public void setTimeCountDown(int second){
        countDown = second;
        countDownText.setText("" + countDown);
        if(second >= 0){
            // The first tick is sent right away, so the start value is shown again at once and
            // then drops a second later.
            handler.sendEmptyMessage(4097);
        }
    }

    public void setNextOnClickListener(OnClickListener nextClickListener){
        // Null leaves any previously set listener in place.
        if(nextClickListener != null){
            nextLayout.setOnClickListener(nextClickListener);
        }
    }

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 4097){
                countDownText.setText(""+countDown);
                countDown--;
                // Example: starting at 2 shows 2, 1, 0, one second apart; after 0 the counter
                // becomes -1 and nothing is sent again.
                if(countDown >= 0){
                    handler.sendEmptyMessageDelayed(4097, 1000);
                }
            }
        }
    };
}
