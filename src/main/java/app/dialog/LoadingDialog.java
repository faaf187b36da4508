/*
 * Shows a loading dialog with a frame-animated image and a message line. The constructor inflates
 * the layout and loads the animation into the image. The animation runs only while the dialog is
 * attached to a window. show() without arguments picks a default size and delegates to show(width,
 * height), which applies the size after the window is shown. Title setters are overridden to do
 * nothing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrebex.note.R;

import app.util.ScreenUtils;

/**
 * 加载中弹窗
 *
 */
public class LoadingDialog extends Dialog {
    public TextView messageView;
    public AnimationDrawable animation;
    public ImageView imageView;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.sub_main_task_dialog);
    }

    public LoadingDialog(@NonNull Context context, int style) {
        super(context, style);
        initViews();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_progress, null);
        imageView = view.findViewById(R.id.im);
        messageView = view.findViewById(R.id.tv_load);
        // 获取动画
        animation = (AnimationDrawable) this.getContext().getResources().getDrawable(R.drawable.loading_anim);
        imageView.setImageDrawable(animation);
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        // 不显示标题
    }

    @Override
    public void setTitle(int id) {
        // 不显示标题
    }

    public void setMessage(CharSequence message) {
        if (messageView != null) {
            // messageView is checked but message is not, so a null message throws
            // NullPointerException at toString.
            messageView.setText(message.toString());
        }
    }

    /**
     * 展示提示框
     */
    public void show(int width, int height) {
        // super.show runs first so the window attributes exist; gravity and size are applied after
        // it.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attrparams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attrparams.width = width;
        attrparams.height = height;
        window.setAttributes(attrparams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting on attach and stopping on detach means the frames only run while the dialog is
        // on screen.
        animation.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animation.stop();
    }

    @Override
    public void show() {
        // For example, on a 1080 px screen, if dpToPx(160) returns 480 and dpToPx(93) returns 279,
        // the window is 600 × 279.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(160);
        int height = ScreenUtils.dpToPx(93);
        show(width, height);
    }
}
