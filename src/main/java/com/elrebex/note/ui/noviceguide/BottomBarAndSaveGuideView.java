/*
 * Runs a six-step guide over the edit screen. Steps 0 to 4 point at the bottom menu bar's tabs by
 * index, and step 5 points at the save icon. setOperatingView looks up both targets and posts
 * highlightTarget. highlightTarget turns the current target's bounds into a circle in path, then
 * has setIconPosition load that step's icon and label bitmaps, place them and move hintImageView.
 * Clicking hintImageView or the view itself advances step until step 5, where a further click
 * calls finishListener. onDraw paints the two bitmaps over the base drawing.
 */
package com.elrebex.note.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.elrebex.note.R;
import com.elrebex.note.ui.edit.MenuBottomBar;

import app.util.ScreenUtils;

/**
 * 编辑页面新手引导：  底部菜单栏和保存按钮
 */
public class BottomBarAndSaveGuideView extends NoviceGuideView
{
    /**
     * Both stay null until setOperatingView looks them up, so highlightTarget must not run before
     * that call.
     */
    public MenuBottomBar menuBar;
    public ImageView saveIcon;

    /**
     * Replaced by loadBitmaps on every step change; they hold only the current step's pair.
     */
    public Bitmap iconBitmap;
    public Bitmap labelBitmap;

    /**
     * Pixel positions in the space built by highlightTarget. An iconY still at 0 tells onDraw that
     * nothing has been placed yet.
     */
    public int iconX;
    public int iconY;
    public int labelX;
    public int labelY;

    //当前步骤
    public int step;

    public BottomBarAndSaveGuideView(Context context) {
        super(context);
        step = 0;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * Picks tab number step for steps 0 to 4 and the save icon from step 5 on. The radius is half
     * the shorter side, so a 100 x 60 tab gets a circle of radius 30 centred on the tab.
     */
    public final void highlightTarget() {
        View target;
        if (step <= 4) {
            target = menuBar.getTabView(step);
        } else {
            target = saveIcon;
        }

        int width = target.getWidth();
        int height = target.getHeight();
        float radius = Math.min(width, height) / 2.0f;

        // Adds each ancestor's left and top until the parent is no longer a ViewGroup. For
        // example, a tab at left 20 inside a bar at left 10 gives 30. Scroll and translation
        // offsets are not counted.
        int left = target.getLeft();
        int top = target.getTop();
        ViewParent parent = target.getParent();
        while (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) parent;
            left += parentViewGroup.getLeft();
            top += parentViewGroup.getTop();
            parent = parentViewGroup.getParent();
        }

        // Clears the previous step's circle so that only the current target is outlined.
        path.reset();
        path.addCircle(left + width / 2.0f, top + height / 2.0f, radius, Path.Direction.CW);
        setIconPosition(new Rect(left, top, left + width, top + height));
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view goes to the base class handling.
        if (v == hintImageView || v == this) {
            // 对前面几个资源的引导
            if (step >= 5) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                return;
            }
            step++;
            highlightTarget();
        }else {
            super.onClick(v);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until setIconPosition has run. A placement that works out to exactly 0 is
        // also skipped.
        if (iconY == 0 || iconBitmap == null) {
            return;
        }
        //绘制提示图片
        canvas.drawBitmap(iconBitmap, iconX, iconY, null);
        //绘制提示文字
        canvas.drawBitmap(labelBitmap, labelX, labelY, null);
    }

    /**
     * Loads the step's bitmaps first, because every position below depends on their sizes. For
     * steps 0 to 4 the icon sits above the target, with its left edge at the target's centre and a
     * 5 dp gap. For example, with top 500, icon height 40 and dp2px(5) of 10, iconY is 450. The
     * label then sits the same gap above the icon.
     */
    private void setIconPosition(Rect targetRect) {
        loadBitmaps();
        switch (step) {
            case 0: {
                iconX = targetRect.centerX();
                iconY = targetRect.top - iconBitmap.getHeight() - ScreenUtils.dp2px(5.0f);

                labelX = iconX;
                labelY = iconY - labelBitmap.getHeight() - ScreenUtils.dp2px(5.0f);

                break;
            }
            case 1: {
                iconX = targetRect.centerX();
                iconY = targetRect.top - iconBitmap.getHeight() - ScreenUtils.dp2px(5.0f);

                labelX = targetRect.left;
                labelY = iconY - labelBitmap.getHeight() - ScreenUtils.dp2px(5.0f);

                break;
            }
            case 2: {
                iconX = targetRect.centerX();
                iconY = targetRect.top - iconBitmap.getHeight() - ScreenUtils.dp2px(5.0f);

                labelX = targetRect.left - ScreenUtils.dp2px(5.0f);
                labelY = iconY - labelBitmap.getHeight() - ScreenUtils.dp2px(5.0f);

                break;
            }
            // Shifts the icon one icon-width left of the centre, and the label two thirds of its
            // own width further left. A 90 px label therefore starts 60 px left of the icon.
            case 3:
            case 4: {
                iconX = targetRect.centerX() - iconBitmap.getWidth();
                iconY = targetRect.top - iconBitmap.getHeight() - ScreenUtils.dp2px(5.0f);

                labelX = iconX - labelBitmap.getWidth() * 2 / 3;
                labelY = iconY - labelBitmap.getHeight() - ScreenUtils.dp2px(5.0f);

                break;
            }
            // The save icon is handled below its target: the icon goes under it and the label
            // under the icon, centred across the screen width. Steps above 5 use the same
            // placement.
            case 5: {
                iconX = targetRect.centerX() - iconBitmap.getWidth();
                iconY = targetRect.bottom + ScreenUtils.dp2px(5.0f);

                labelX = (ScreenUtils.getScreenWidth() - labelBitmap.getWidth()) / 2;
                labelY = iconY + iconBitmap.getHeight() + ScreenUtils.dp2px(5.0f);
                break;
            }
            default:{
                iconX = targetRect.centerX() - iconBitmap.getWidth();
                iconY = targetRect.bottom + ScreenUtils.dp2px(5.0f);

                labelX = (ScreenUtils.getScreenWidth() - labelBitmap.getWidth()) / 2;
                labelY = iconY + iconBitmap.getHeight() + ScreenUtils.dp2px(5.0f);
            }
        }
        // Places hintImageView 53 dp left of the label's horizontal centre, since it adds half the
        // label width minus half of 106 dp.
        hintImageView.setX(labelX + (labelBitmap.getWidth() - ScreenUtils.dp2px(106)) / 2.0f);
        // For tab steps the label is above the target, so the hint goes above the label. For the
        // save step it goes below the label.
        if (step <= 4) {
            hintImageView.setY(labelY - ScreenUtils.dp2px(81));
        } else {
            hintImageView.setY(labelY + labelBitmap.getHeight() + ScreenUtils.dp2px(43));
        }
        invalidate();
    }

    /**
     * Decodes a fresh pair for the current step. A step outside 0 to 5 leaves the previous pair in
     * place.
     */
    public final void loadBitmaps() {
        switch (step) {
            case 0: {
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_note_style);
                labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tv_note_style);
                break;
            }
            case 1: {
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_note_paper);
                labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tv_note_paper);
                break;
            }
            case 2: {
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker);
                labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tv_sticker);
                break;
            }
            case 3: {
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_group);
                labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tv_group);
                break;
            }
            case 4: {
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addon);
                labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tv_addon);
                break;
            }
            case 5: {
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_save);
                labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tv_save);
                break;
            }
        }
    }

    @Override
    public void setOperatingView(View operatingView) {
        super.setOperatingView(operatingView);
        menuBar = operatingView.findViewById(R.id.bottom_menu_bar);
        saveIcon = operatingView.findViewById(R.id.iv_save);
        // Posting defers highlightTarget until the queued runnable runs. By then the targets
        // normally have their laid-out sizes and positions, which getWidth and getLeft need to be
        // non-zero.
        operatingView.post(new Runnable() {
            @Override
            public void run() {
                highlightTarget();
            }
        });
    }
}
