package com.app.note.presenter.material;

import android.content.Context;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;

import app.diary.LoadCallback;
import app.diary.MaterialFileStore;
import app.material.purchase.MaterialPurchasePresenter;
import app.ui.contract.listener.EditorListener;
import app.util.ToastUtils2;

//壁纸的购买按钮: 壁纸图片下载到素材目录后才能使用
public class WallpaperPurchasePresenter extends MaterialPurchasePresenter {
    public WallpaperMaterialModel wallpaper;

    public WallpaperPurchasePresenter(Context context, EditorListener view, BaseMaterialModel wallpaper) {
        super(context, view, wallpaper, "wallpaper");
        this.wallpaper = (WallpaperMaterialModel) wallpaper;
    }

    @Override
    public boolean isReady() {
        for (String url : wallpaper.getDownloadUrl()) {
            if (!MaterialFileStore.getInstance().isCached(url)) {
                return false;
            }
        }
        return true;
    }

    public final void downloadWallpaper() {
        view.onText("下载中...");
        MaterialFileStore.getInstance().downloadAll(wallpaper.getDownloadUrl(), new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtils2.showMessage("下载失败,请重试");
                view.onCancel();
                refreshState();
            }

            @Override
            public void onComplete() {
                view.onCancel();
                refreshState();
            }
        });
    }

    @Override
    public void acquire() {
        if (isReady()) {
            unlock();
        } else downloadWallpaper();
    }

    @Override
    public float getPrice2() {
        return wallpaper.getPrice();
    }
}
