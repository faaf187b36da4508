/*
 * Image button that turns raw touches into press, repeat, release and click callbacks on a
 * PressListener, using a Handler for timing. Holding past the tap timeout starts repeats every 150
 * ms until the finger lifts or the touch is cancelled. A lift within the timeout posts a click
 * that runs after onRelease.
 */
package com.elrebex.note.ui.edit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageButton;

public class CustomImageButton extends AppCompatImageButton{

    public int tapTimeout;
    public long lastDownTime;
    public long lastUpTime;

    public PressListener listener;

    /**
     * Message 0 calls onRepeat and schedules itself again, so repeats go on until
     * removeMessages(0) on up or cancel; message 1 calls onClick.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if(listener != null){
                        listener.onRepeat(CustomImageButton.this);
                    }
                    handler.sendEmptyMessageDelayed(0, 150);
                    break;
                case 1:
                    if(listener != null){
                        listener.onClick(CustomImageButton.this);
                    }
                    break;
            }
        }
    };

    public CustomImageButton(Context context) {
        super(context);
        initTapTimeout();
    }

    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTapTimeout();
    }

    public CustomImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTapTimeout();
    }

    public final void initTapTimeout(){
        // Read once per instance from the platform tap timeout.
        tapTimeout = ViewConfiguration.getTapTimeout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(listener != null){
                    listener.onPress();
                }
                lastDownTime = System.currentTimeMillis();
                // With a 100 ms timeout, holding for 400 ms gives repeats at about 100 and 250 ms,
                // and a 60 ms tap gives none.
                handler.sendEmptyMessageDelayed(0, tapTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                long currentTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                handler.removeMessages(0);
                lastUpTime = System.currentTimeMillis();
                // The click is posted rather than called, so onRelease below runs before onClick.
                if(lastUpTime - lastDownTime <= tapTimeout){
                    handler.sendEmptyMessage(1);
                }
                if(listener != null){
                    listener.onRelease();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel stops the repeats but sends neither onRelease nor a click.
                handler.removeMessages(0);
                break;
        }
        // Every event is consumed and the superclass handler is never called, so the standard
        // click and long-press handling does not run.
        return true;
    }

    public interface PressListener{
        void onPress();

        void onRepeat(View view);

        void onRelease();

        void onClick(View view);
    }

    /**
     * A null listener is allowed, because every callback checks it first.
     */
    public void setLisenter(PressListener listener){
        this.listener = listener;
    }
}
