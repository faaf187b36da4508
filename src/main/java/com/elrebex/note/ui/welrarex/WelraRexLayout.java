/*
 * Displays one notebook card inflated from a layout: cover image, title, diary count and a type
 * icon, filled from a WelraRexModel by bindData. ButterKnife binds the child views in initView
 * before bindData first runs, and bindData runs again whenever a model is set. Taps on the cover
 * and on the settings icon go to an optional listener together with mPosition. Both taps are
 * ignored while no model is present.
 */
package com.elrebex.note.ui.welrarex;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;

import app.core.common.ImageLoader;
import app.diary.DiaryFiles;

public class WelraRexLayout extends FrameLayout {
    /**
     * Position handed back to the listener; nothing in this class assigns it, so it stays 0 unless
     * written from outside.
     */
    public int mPosition;
    @BindView(R.id.iv_diary_book_cover)
    public ImageView mIvWelraRexCover;
    @BindView(R.id.iv_diary_book_setting)
    public ImageView mIvWelraRexSetting;
    @BindView(R.id.tv_diary_book_name)
    public TextView mTvWelraRexName;
    @BindView(R.id.iv_diary_book_type)
    public ImageView mIvWelraRexType;
    @BindView(R.id.tv_diary_number)
    public TextView mTvDiaryNumber;

    public WelraRexModel mWelraRexModel;
    public OnWelraRexLayoutListener mListener;

    public WelraRexLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_diary_book_item, this);
        ButterKnife.bind(this);

        // The model is still null during construction, so this call returns early; real binding
        // happens in setWelraRexModel.
        bindData();
    }

    public final void bindData() {
        if (mWelraRexModel == null) {
            return;
        }

        String coverUrl = mWelraRexModel.getWelraRexCover();
        // A null or empty cover URL falls back to getLocalWelraRexCoverId's value, so the loader
        // receives either that value or the URL.
        ImageLoader.with(getContext()).load(TextUtils.isEmpty(coverUrl) ? mWelraRexModel.getLocalWelraRexCoverId() : coverUrl).into(mIvWelraRexCover);

        mTvWelraRexName.setText(mWelraRexModel.getWelraRexTitle());

        // For type 3, the count comes from DiaryFiles.countDiaries() instead of the model's own
        // diary count.
        if (mWelraRexModel.getWelraRexType() == 3) {
            mTvDiaryNumber.setText(String.valueOf(DiaryFiles.countDiaries()));
        } else {
            mTvDiaryNumber.setText(String.valueOf(mWelraRexModel.getDiaryCount()));
        }

        // 显示笔记本图标
        switch (mWelraRexModel.getWelraRexType()) {
            // Types 1 and 0 set an icon, and types 2 and 3 hide it. Any other type leaves the icon
            // view as it was, and nothing here makes a hidden icon visible again.
            case 1:
                mIvWelraRexType.setImageDrawable(getResources().getDrawable(R.drawable.icon_diary_book_open_text));
                break;
            case 0:
                mIvWelraRexType.setImageDrawable(getResources().getDrawable(R.drawable.icon_diary_book_sketch));
                break;
            case 3:
            case 2:
                mIvWelraRexType.setVisibility(GONE);
                break;
        }
    }

    public WelraRexModel getWelraRexModel() {
        return mWelraRexModel;
    }

    public void setWelraRexModel(WelraRexModel welraRexModel) {
        mWelraRexModel = welraRexModel;
        bindData();
    }

    /**
     * Called through the debounced listener set up in WelraRexLayout_ViewBinding; it does nothing
     * while no model is set.
     */
    @OnClick(R.id.iv_diary_book_cover)
    public void onWelraRexCoverClick() {
        if (mWelraRexModel == null) {
            return;
        }

        if (mListener != null) {
            mListener.onCoverClick(this, mPosition);
        }
    }

    /**
     * Same guard as the cover tap: no model means no callback, and a missing listener is skipped.
     */
    @OnClick(R.id.iv_diary_book_setting)
    public void onWelraRexSettingClick() {
        if (mWelraRexModel == null) {
            return;
        }

        if (mListener != null) {
            mListener.onSettingClick(this, mPosition);
        }
    }

    public void setOnWelraRexLayoutListener(OnWelraRexLayoutListener listener) {
        mListener = listener;
    }

    public interface OnWelraRexLayoutListener {
        void onCoverClick(WelraRexLayout welraRexLayout, int position);

        void onSettingClick(WelraRexLayout welraRexLayout, int position);
    }
}
