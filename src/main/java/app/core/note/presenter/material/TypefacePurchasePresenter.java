package app.core.note.presenter.material;

import android.content.Context;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;

import app.diary.TypefaceStore;
import app.material.purchase.MaterialPurchasePresenter;
import app.ui.contract.listener.EditorListener;

//字体的购买按钮: 下载字体文件, 进度显示在按钮上
public class TypefacePurchasePresenter extends MaterialPurchasePresenter implements TypefaceStore.TypefaceListener {
    public TypefaceMaterialModel typeface;

    public TypefacePurchasePresenter(Context context, EditorListener view, BaseMaterialModel typeface) {
        super(context, view, typeface, "typeface");
        this.typeface = (TypefaceMaterialModel) typeface;
        TypefaceStore.getInstance().addListener(this);
    }

    @Override
    public boolean isReady() {
        return TypefaceStore.getInstance().exists2(typeface.getTypefaceId());
    }

    @Override
    public void acquire() {
        if (isReady()) {
            unlock();
            return;
        }
        setState(6);
        view.onBack();
        TypefaceStore.getInstance().download(typeface);
    }

    @Override
    public float getPrice2() {
        return typeface.getPrice();
    }

    @Override
    public void onProgress(TypefaceMaterialModel model, float progress, long total, boolean done) {
        if (model.getTypefaceId() == typeface.getTypefaceId())
            view.onIndexChanged((int) (progress * 100));
    }

    @Override
    public void onDownloaded(TypefaceMaterialModel model) {
        if (model.getTypefaceId() == typeface.getTypefaceId())
            refreshState();
    }

    @Override
    public void onFailed(TypefaceMaterialModel model) {
        if (model.getTypefaceId() == typeface.getTypefaceId())
            refreshState();
    }

    @Override
    public void unsubscribeAll() {
        super.unsubscribeAll();
        TypefaceStore.getInstance().removeListener(this);
    }
}
