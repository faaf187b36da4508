/*
 * Shows a modal upload progress dialog with a cancel action. The constructor inflates the layout,
 * binds it and makes the dialog non-cancelable. Callers push progress through setProgress, and
 * show() sizes and centers the window once it is displayed.
 */
package com.elrebex.note.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;
import com.elrebex.note.ui.edit.UploadProgressView;

import app.util.ScreenUtils;
import app.util.ToastUtils2;

public class UploadDialog extends Dialog {

    @BindView(R.id.uplaod_progress)
    public UploadProgressView mUploadProgressView;

    public UploadDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
        initView();
    }

    public final void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upload, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Back presses and outside taps cannot close it; only the cancel action or a call from
        // code does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setProgress(int progress) {
        mUploadProgressView.setProgress(progress);
    }

    @OnClick(R.id.tv_cancel)
    public void clickCancel() {
        // cancel() notifies a cancel listener, if one was set, before dismissing; the toast is
        // shown afterward.
        cancel();
        ToastUtils2.show("取消上传");
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Width is the screen width less 136dp, and the height is fixed at 112dp. For example,
            // on a 1080px screen where dp2px(136) is 408, the width is 672px.
            layoutParams.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(136.0f);
            layoutParams.height = ScreenUtils.dp2px(112.0f);
            window.setAttributes(layoutParams);
        }
    }
}
