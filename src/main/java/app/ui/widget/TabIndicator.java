package app.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.util.ScreenUtils;

/**
 * 编辑面板 TabHost 的标签视图: 居中的标签文字, 当前标签文字加深
 */
public class TabIndicator {

    public static View create(Context context, String title) {
        TextView indicator = new TextView(context);
        indicator.setText(title);
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextSize(14);
        indicator.setPadding(0, ScreenUtils.dpToPx(10), 0, ScreenUtils.dpToPx(10));
        indicator.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{Color.parseColor("#333333"), Color.parseColor("#999999")}));
        return indicator;
    }
}
