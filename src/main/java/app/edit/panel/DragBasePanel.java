package app.edit.panel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.diy.element.BaseElementView;
import app.util.BitmapCache;
import lock.diy.element.text.DragLockElementView;

/**
 * 拖动解锁元素的面板基类: 展开(expanded)时编辑被拖动的图标(source), 收起时编辑目标图标(dest);
 * 点元素上的两个图标切换, 相册/裁剪结果用到当前编辑的图标上
 */
public abstract class DragBasePanel extends BasePanel {
    public DragLockElementView editor;
    public boolean expanded;
    // 当前编辑图标的遮罩形状路径, 为空时可在裁剪页选形状
    public String imagePath;

    public DragBasePanel(ElementRegistry registry) {
        super(registry);
    }

    public abstract void expand();

    public abstract void collapse();

    public abstract void loadUri(Uri uri);

    @Override
    public void showPanel(BaseElementView element, boolean isNew) {
        editor = (DragLockElementView) element;
        expanded = false;
        editor.showPanels();
        editor.sourceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
        editor.destLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
        refreshLayout();
    }

    public void refreshLayout() {
        editor.sourceLayout.setSelected(expanded);
        editor.destLayout.setSelected(!expanded);
        imagePath = expanded ? editor.sourceMaskPath : editor.destMaskPath;
    }

    @Override
    public void onRelease() {
        editor.sourceLayout.setOnClickListener(null);
        editor.destLayout.setOnClickListener(null);
        editor.resetState();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                loadUri(data.getData());
            }
            return true;
        }
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                String imageId = data.getExtras().getString("KEY_IMAGE_ID");
                Bitmap bitmap = BitmapCache.getInstance().get(imageId);
                BitmapCache.getInstance().remove(imageId);
                String mask = data.getStringExtra("EXTRA_MASK_PATH_STRING");
                if (bitmap != null) {
                    if (expanded) {
                        editor.setSourceMaskImage(bitmap, mask);
                    } else {
                        editor.setDestMaskImage(bitmap, mask);
                    }
                    refreshLayout();
                }
            }
            return true;
        }
        return false;
    }
}
