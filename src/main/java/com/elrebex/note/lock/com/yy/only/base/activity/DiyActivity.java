package com.elrebex.note.lock.com.yy.only.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.note.R;

import app.diy.edit.DiyMenuPanel;
import app.diy.element.StageView;
import app.util.ScreenUtils;

/**
 * 锁屏主题DIY编辑页: 全屏的编辑舞台, 底部主菜单(DiyMenuPanel)和编辑面板, 顶部返回/壁纸/自由编辑按钮.
 * 带 KEY_THEME_ID 打开时载入该主题, 否则编辑新主题(默认背景和解锁元素).
 */
public class DiyActivity extends BaseDiyActivity {
    public FrameLayout rootLayout;
    public FrameLayout stageContainer;
    public FrameLayout menuContainer;
    public FrameLayout panelContainer;
    public View backButton;
    public View wallpaperButton;
    public View freeEditButton;
    public StageView stage;
    public DiyMenuPanel menuPanel;
    public String themeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeId = getIntent().getStringExtra("KEY_THEME_ID");
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootLayout = new FrameLayout(this);
        stageContainer = new FrameLayout(this);
        stageContainer.setId(View.generateViewId());
        rootLayout.addView(stageContainer, new FrameLayout.LayoutParams(match, match));
        menuContainer = new FrameLayout(this);
        rootLayout.addView(menuContainer, new FrameLayout.LayoutParams(match, getResources().getDimensionPixelSize(R.dimen.diy_main_menu_height), Gravity.BOTTOM));
        panelContainer = new FrameLayout(this);
        rootLayout.addView(panelContainer, new FrameLayout.LayoutParams(match, 0, Gravity.BOTTOM));

        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.ic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backButton = back;
        rootLayout.addView(backButton, new FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP | Gravity.LEFT));
        wallpaperButton = createTextButton("壁纸", Gravity.TOP | Gravity.RIGHT);
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPanel.onBackgroundClick();
            }
        });
        freeEditButton = createTextButton("自由编辑", Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        freeEditButton.setVisibility(View.INVISIBLE);
        setContentView(rootLayout);

        stage = new StageView(this, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        try {
            stage.loadTheme(themeId);
        } catch (Exception e) {
            finish();
            return;
        }
        stage.setMode(0);
        stageContainer.addView(stage.getContainer(), new FrameLayout.LayoutParams(match, match));
        menuPanel = new DiyMenuPanel(this);
        menuPanel.setup();
        menuPanel.onLayoutAttached(menuContainer);
    }

    public final View createTextButton(String text, int gravity) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        int padding = ScreenUtils.dpToPx(12);
        button.setPadding(padding, padding, padding, padding);
        rootLayout.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (menuPanel != null) {
            menuPanel.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stage != null) {
            stage.clear();
        }
    }

    public StageView getStage() {
        return stage;
    }

    @Override
    public StageView getStageView() {
        return stage;
    }

    public View getStageContainer() {
        return stageContainer;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getWallpaperButton() {
        return wallpaperButton;
    }

    public View getFreeEditButton() {
        return freeEditButton;
    }

    // 没有载入已有主题时为新建主题
    public boolean isNewTheme() {
        return TextUtils.isEmpty(themeId);
    }

    // 舞台四周(状态栏、面板后)衬上舞台背景的颜色
    public void applyBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
        getWindow().setStatusBarColor(color);
    }

    @Override
    public FrameLayout getPanelContainer() {
        return panelContainer;
    }

    @Override
    public String getStatusBarColor() {
        return stage.getStageId();
    }

    @Override
    public void showPanel(View view, int height) {
        panelContainer.removeAllViews();
        panelContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        panelContainer.getLayoutParams().height = height;
        panelContainer.requestLayout();
        menuContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismissPanel() {
        panelContainer.removeAllViews();
        panelContainer.getLayoutParams().height = 0;
        panelContainer.requestLayout();
        menuContainer.setVisibility(View.VISIBLE);
    }
}
