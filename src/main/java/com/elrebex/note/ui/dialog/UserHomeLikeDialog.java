/*
 * Modal that shows how many likes a user has, with the count highlighted in the red_e7594e color
 * inside a sentence whose wording depends on the count. It also has a close icon. The constructor
 * inflates and binds the layout and sizes the window. setLikeNum needs the bound TextView, so it
 * is called after construction.
 */
package com.elrebex.note.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.DiffColorTextView;

import app.util.ScreenUtils;

public class UserHomeLikeDialog extends Dialog {
    @BindView(R.id.tv_like_num)
    public DiffColorTextView mTvLikeNum;

    public UserHomeLikeDialog(@NonNull Context context) {
        super(context, R.style.SpaceAwareDialog);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_home_like, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is the screen width minus a 41dp margin on each side; for a 1080px screen at
            // 3x density that is 1080 - 123*2 = 834px. Height is fixed at 266dp.
            layoutParams.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(41) * 2;
            layoutParams.height = ScreenUtils.dp2px(266);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Zero shows a plain encouragement line with no number. Counts from 1 to 99, and any negative
     * count, use the first phrasing; 100 and above use the second. For 150 the highlighted part is
     * "150 ", placed between the prefix and the suffix.
     */
    public void setLikeNum(int likeCount) {
        if (likeCount == 0) {
            mTvLikeNum.setText("小伙伴刚开始加入，去鼓励下她吧~");
            return;
        }

        String prefixStr = "";
        String appendStr = "";
        if (likeCount < 100) {
            prefixStr = "小伙伴已经获得 ";
            appendStr = "个喜欢，你也可以哦~";
        } else {
            prefixStr = "小伙伴已获得 ";
            appendStr = "个喜欢，喜提大神称号~";
        }
        mTvLikeNum.appendHighlightTextWithSuffix(prefixStr, likeCount + " ", appendStr, getContext().getResources().getColor(R.color.red_e7594e));
    }

    @OnClick(R.id.iv_close)
    public void clickClose() {
        // cancel runs any registered cancel listener and then dismisses, unlike a bare dismiss.
        cancel();
    }
}
