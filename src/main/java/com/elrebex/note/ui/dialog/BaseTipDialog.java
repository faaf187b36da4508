/*
 * Shows a confirmation dialog with a message and either one or two buttons, and reports which
 * button was tapped. The constructor inflates the layout, binds the views and sets a default
 * width, so setTexts and the setters can be used any time after construction. setTexts switches
 * between a two-button and a single-button layout depending on whether a left label is given. Each
 * click first cancels the dialog when dismissOnClick is set and then calls the listener.
 */
package com.elrebex.note.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ScreenUtils;
import com.elrebex.note.R;

public class BaseTipDialog extends Dialog {
    @BindView(R.id.tv_content)
    public TextView mTvContent;
    @BindView(R.id.tv_give_up)
    public TextView mTvGiveUp;
    @BindView(R.id.tv_save)
    public TextView mTvSave;
    @BindView(R.id.divider)
    public View mDivider;

    /**
     * Set by setListener. While it is null, a click only cancels the dialog.
     */
    public OnTipClickListener listener;
    /**
     * Defaults to true, so a click closes the dialog unless the caller turns this off and closes
     * it from the listener.
     */
    public boolean dismissOnClick = true;

    /**
     * 点击时是否自动dismiss dialog
     *
     * @param dismissOnClick dismiss标志位
     */
    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    /**
     * 设置弹窗水平间距
     *
     * @param horizontalMargin 水平间距值
     */
    public void setHorizontalMargin(int horizontalMargin) {
        Window window = getWindow();
        // Nothing changes when the dialog has no window.
        if (window == null)
            return;

        WindowManager.LayoutParams params = window.getAttributes();
        // Uses the same margin on both sides. For example, a 1080 px screen with a 60 px margin
        // gives a width of 960 px.
        params.width = ScreenUtils.getScreenWidth() - 2 * horizontalMargin;
        window.setAttributes(params);
    }


    public interface OnTipClickListener {
        void onLeftClick();

        void onRightClick();
    }

    public void setListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    public BaseTipDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogStyle);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip, null);
        // Binding must happen here because setTexts and the click methods rely on these fields
        // being set.
        ButterKnife.bind(this, contentView);

        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The default width leaves 41 dp on each side. For example, if dpToPx(41) returns 82,
            // a 1080 px screen gives 916 px. setHorizontalMargin can override this later.
            params.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(41.0f) * 2;
            window.setAttributes(params);
        }

    }

    @OnClick(R.id.tv_give_up)
    public void clickLeftButton() {
        // The cancel happens before the listener call, so the listener runs with the dialog
        // already cancelled. With dismissOnClick false the dialog stays open.
        if (dismissOnClick) {
            cancel();
        }

        if (listener != null) {
            listener.onLeftClick();
        }
    }

    @OnClick(R.id.tv_save)
    public void clickRightButton() {
        if (dismissOnClick) {
            cancel();
        }

        if (listener != null) {
            listener.onRightClick();
        }
    }

    public void setTexts(String content, String leftText, String rightText) {
        mTvContent.setText(content);
        mTvSave.setText(rightText);
        // A null or empty left label gives the single-button layout. It hides the left button and
        // the divider and gives the right button a standalone background.
        if (TextUtils.isEmpty(leftText)) {
            mTvGiveUp.setVisibility(View.GONE);
            mTvSave.setBackground(getContext().getResources().getDrawable(R.drawable.shape_solid_theme_ovel));
            mDivider.setVisibility(View.GONE);
        } else {
            // Visibility and background are restored explicitly, because the same dialog may have
            // been switched to single-button mode earlier.
            mTvGiveUp.setText(leftText);
            mTvGiveUp.setVisibility(View.VISIBLE);
            mTvSave.setBackground(getContext().getResources().getDrawable(R.drawable.bg_tips_save_border));
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
