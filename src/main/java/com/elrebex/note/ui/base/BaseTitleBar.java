/*
 * Builds a title bar from an inflated layout holding a centre title, a left icon and a right icon
 * or text, and exposes setters for each. Both constructors inflate and bind before anything else,
 * and every other method uses the bound fields, so none may run before initView has finished. The
 * title gets a fixed width of half the screen, and the background colour goes to the inner
 * container rather than this frame.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.ScreenUtils;
import com.elrebex.note.R;

public class BaseTitleBar extends FrameLayout {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.iv_right)
    public ImageView mIvRight;

    @BindView(R.id.tv_right)
    public TextView mTvRight;

    @BindView(R.id.iv_left)
    public ImageView mIvLeft;

    @BindView(R.id.title_bar_container)
    public View mContainer;

    public BaseTitleBar(@NonNull Context context) {
        super(context);
        initView();
    }

    public BaseTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Inflates into this FrameLayout and then binds, so the fields refer to children of this
        // bar.
        FrameLayout.inflate(getContext(), 2131493137, this);
        ButterKnife.bind(this);
        //获取标题栏标题文字TextView布局参数
        ViewGroup.LayoutParams params = mTvTitle.getLayoutParams();
        // Reuses the layout's own params when present and changes only the width; otherwise it
        // builds new params with wrap-content height. On a 1080px-wide screen the title is 540px
        // wide.
        if (params != null) {
            params.width = ScreenUtils.getScreenWidth() / 2;
        } else {
            params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //设置titlebar标题文字TextView的宽度为屏幕宽度的一半
        mTvTitle.setLayoutParams(params);
    }

    public ImageView getLeftIconView() {
        return mIvLeft;
    }

    public ImageView getRightIconView() {
        return mIvRight;
    }

    public TextView getRightTextView() {
        return mTvRight;
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        mContainer.setBackgroundColor(color);
    }

    public void setLeftIcon(Drawable drawable) {
        mIvLeft.setImageDrawable(drawable);
    }

    public void setLeftIconOnClickListener(OnClickListener clickListener) {
        mIvLeft.setOnClickListener(clickListener);
    }

    public void setLeftIconVisibility(boolean visibility) {
        // false uses GONE, so the hidden icon frees its space in the bar.
        mIvLeft.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 0 shows only the right text, 1 shows only the right icon, and any other value hides both.
     */
    public void setMode(int mode) {
        mTvRight.setVisibility(mode == 0 ? VISIBLE : GONE);
        mIvRight.setVisibility(mode == 1 ? VISIBLE : GONE);
    }

    public void setRightIcon(Drawable drawable) {
        mIvRight.setImageDrawable(drawable);
    }

    public void setRightIconOnClickListener(OnClickListener clickListener) {
        mIvRight.setOnClickListener(clickListener);
    }

    public void setRightIconVisibility(boolean visibility) {
        mIvRight.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
    }

    public void setRightTextOnClickListener(OnClickListener clickListener) {
        mTvRight.setOnClickListener(clickListener);
    }

    public void setRightTextVisibility(boolean visibility) {
        mTvRight.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, so the previous title stays visible.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }
}
