package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;

import app.note.adapter.ModelListAdapter;
import app.ui.material.bgm.BgmMaterialPager;

/**
 * 选择手帐本的背景音乐: 推荐(BGM 素材)/本地两页; 点击一首音乐即选中并返回
 * (结果 DIARY_SELECTED_BGM_MODEL), 点击播放按钮试听. 传入当前音乐 DIARY_SELECTED_BGM_MODEL.
 */
public class BgmSelectedActivity extends BaseActivity implements ModelListAdapter.ItemEventListener {

    public BgmMaterialPager bgmPager;
    // 试听
    public MediaPlayer previewPlayer;
    public String previewUrl;

    @Override
    protected void initData() {
        super.initData();
        setContentView(R.layout.activity_bgm_selected);
    }

    @Override
    protected void initViews() {
        super.initViews();
        BgmModel selectedBgm = (BgmModel) getIntent().getSerializableExtra("DIARY_SELECTED_BGM_MODEL");
        bgmPager = new BgmMaterialPager(this, this, getIntent().getLongExtra("EXTRA_DIARY_BOOK_ID", 0)); // the book whose own music the local page shows
        bgmPager.setAdapterListener(this);
        bgmPager.setBgmModel(selectedBgm);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(bgmPager.getContentView());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position) {
        if (!(model instanceof BgmModel)) {
            return;
        }
        BgmModel bgmModel = (BgmModel) model;
        if ("play".equals(event)) {
            togglePreview(bgmModel.getMusicUrl());
        } else if ("click".equals(event)) {
            bgmPager.setBgmModel(bgmModel);
            Intent data = new Intent();
            data.putExtra("DIARY_SELECTED_BGM_MODEL", bgmModel);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    public final void togglePreview(String url) {
        boolean same = TextUtils.equals(url, previewUrl);
        stopPreview();
        if (same || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            previewUrl = url;
            previewPlayer = new MediaPlayer();
            previewPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            previewPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            previewPlayer.setDataSource(url);
            previewPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopPreview();
        }
    }

    public final void stopPreview() {
        if (previewPlayer != null) {
            previewPlayer.release();
            previewPlayer = null;
        }
        previewUrl = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bgmPager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPreview();
    }
}
