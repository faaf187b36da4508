/*
 * A RelativeLayout that inflates setting_click_layout at full size and keeps its
 * setting_click_view child so setMarginTop can set that child's height. The height is the given
 * margin minus 50 dp and the status bar height. Example with 1 dp = 3 px: 600 - 150 - 72 gives 378
 * px.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elrebex.note.R;

import app.util.ScreenUtils;

public class SettingClickTipsView extends RelativeLayout {
    public View tipsView;

    public SettingClickTipsView(Context context) {
        super(context);
        initView();
    }

    public SettingClickTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingClickTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView(){
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View settingClickLayout = View.inflate(getContext(), R.layout.setting_click_layout,
                null);
        addView(settingClickLayout, layoutParams);
        // The only inflated child kept; setMarginTop resizes it.
        tipsView = settingClickLayout.findViewById(R.id.setting_click_view);
        ImageView clickTipsIV = settingClickLayout.findViewById(R.id
                .setting_start_image);
    }

    /**
     * Looks up the platform dimen status_bar_height by name; if no such resource exists the
     * identifier is 0 and the method returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setMarginTop(int marginTop) {
        ViewGroup.LayoutParams layoutParams = tipsView.getLayoutParams();
        // A marginTop no larger than 50 dp plus the status bar gives zero or a negative height.
        layoutParams.height = marginTop - ScreenUtils.dp(50.0F) - getStatusBarHeight();
        tipsView.setLayoutParams(layoutParams);
    }

}
