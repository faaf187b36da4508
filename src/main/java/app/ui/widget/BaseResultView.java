package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.note.lock.com.yy.only.base.view.StickyImageViewPager;

import app.util.ScreenUtils;

/**
 * 贴纸图片选择面板: 顶部一排分类标题(titles, 第i个标题对应贴纸分类i), 下面分页显示该分类的贴纸,
 * 选中的图片经 onBitmapResult 交给监听者.
 */
public class BaseResultView {
    public String[] titles;
    public OnBitmapSelectedListener listener;
    public LinearLayout root;
    public LinearLayout titleBar;
    public StickyImageViewPager pager;

    public interface OnBitmapSelectedListener {
        void onBitmapSelected(Bitmap bitmap, boolean full);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setOnBitmapSelectedListener(OnBitmapSelectedListener listener) {
        this.listener = listener;
    }

    // 贴纸图片按原色、不平铺使用
    public void onBitmapResult(Bitmap bitmap, boolean full) {
        if (listener != null) {
            listener.onBitmapSelected(bitmap, full);
        }
    }

    public View createView(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (titles != null && titles.length > 0) {
            titleBar = new LinearLayout(context);
            titleBar.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < titles.length; i++) {
                final int category = i;
                TextView titleView = new TextView(context);
                titleView.setText(titles[i]);
                titleView.setGravity(Gravity.CENTER);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCategory(category);
                    }
                });
                titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ScreenUtils.dpToPx(40), 1));
            }
            root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        showCategory(0);
        return root;
    }

    public final void showCategory(int category) {
        if (titleBar != null) {
            for (int i = 0; i < titleBar.getChildCount(); i++) {
                ((TextView) titleBar.getChildAt(i)).setTextColor(i == category ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            }
        }
        if (pager != null) {
            root.removeView(pager);
        }
        pager = new StickyImageViewPager(root.getContext());
        pager.setCategory(category);
        pager.setOnImageSelectListener(new StickyImageViewPager.StickyPagerImageSelectListener() {
            @Override
            public void onImageSelected(Bitmap bitmap) {
                onBitmapResult(bitmap, false);
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(134)));
    }
}
