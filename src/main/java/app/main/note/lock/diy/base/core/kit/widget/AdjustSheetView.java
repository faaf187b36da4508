package app.main.note.lock.diy.base.core.kit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elrebex.note.lock.com.yy.only.base.view.ColorSelectorBar;

import app.diy.resource.ShimmerResources;
import app.ui.widget.BaseResultView;
import app.util.ScreenUtils;

/**
 * 拖动解锁图标面板: 上面是单色图标的着色条, 下面是图标图片选择;
 * 状态 0 = 照片(遮罩图), 1 = 单色图标(可着色), 2 = 彩色图标
 */
public class AdjustSheetView {
    public Listener listener;
    public ColorSelectorBar colorBar;
    public int state = 2;

    public interface Listener {
        void onBitmapChanged(Bitmap bitmap, boolean isMono);

        void onValueChanged(int color);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public View createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        colorBar = new ColorSelectorBar(context);
        colorBar.setColors(ShimmerResources.colors);
        colorBar.setOnColorSelectListener(new ColorSelectorBar.OnColorSelectListener() {
            @Override
            public void onColorSelect(int color) {
                if (listener != null) {
                    listener.onValueChanged(color);
                }
            }
        });
        root.addView(colorBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(40)));
        BaseResultView picker = new BaseResultView();
        picker.setOnBitmapSelectedListener(new BaseResultView.OnBitmapSelectedListener() {
            @Override
            public void onBitmapSelected(Bitmap bitmap, boolean isMono) {
                if (bitmap != null && listener != null) {
                    listener.onBitmapChanged(bitmap, isMono);
                    setSheetState(isMono ? 1 : 2);
                }
            }
        });
        root.addView(picker.createView(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setSheetState(state);
        return root;
    }

    public void setSheetState(int state) {
        this.state = state;
        if (colorBar != null) {
            colorBar.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
