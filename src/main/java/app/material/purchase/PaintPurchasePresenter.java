/*
 * Presents paint materials: the price comes from PaintMaterialModel, and readiness requires every
 * download URL to be in TemplateCache. acquire unlocks a ready paint or starts
 * TemplateCache.downloadAll, whose callbacks clear the progress text and re-run refreshState so
 * the button can move from download to use.
 */
package app.material.purchase;

import android.content.Context;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.PaintMaterialModel;

import app.util.ToastUtils2;
import app.diary.LoadCallback;
import app.diary.TemplateCache;
import app.ui.contract.listener.EditorListener;

import java.util.List;

public class PaintPurchasePresenter extends MaterialPurchasePresenter {
    /**
     * The same object as material, cast in the constructor; a model of another class throws
     * ClassCastException there.
     */
    public PaintMaterialModel paint;

    public PaintPurchasePresenter(Context context, EditorListener view, BaseMaterialModel paint) {
        super(context, view, paint, "paint");
        this.paint = (PaintMaterialModel) paint;
    }

    @Override
    public boolean isReady() {
        // An empty URL list counts as ready, since the loop then never sets allExists to false.
        List<String> urlList = paint.getDownloadUrl();
        boolean allExists = true;
        for (String url : urlList) {
            if (!TemplateCache.getInstance().isCached(url)) {
                allExists = false;
                break;
            }
        }
        return allExists;
    }

    public final void downloadPaint() {
        view.onText("下载中...");
        List<String> urls = paint.getDownloadUrl();
        TemplateCache.getInstance().downloadAll(urls, new LoadCallback() {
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
        // Skips the download when every URL is already cached.
        if (isReady()) {
            unlock();
        } else downloadPaint();
    }

    @Override
    public float getPrice2() {
        return paint.getPrice();
    }
}
