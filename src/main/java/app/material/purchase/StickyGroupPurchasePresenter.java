/*
 * Presents sticky groups: the price comes from StickyGroupModel, and readiness is always true, so
 * an owned group resolves to state 5 and acquire only unlocks.
 */
package app.material.purchase;

import android.content.Context;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;

import app.ui.contract.listener.EditorListener;

public class StickyGroupPurchasePresenter extends MaterialPurchasePresenter {

    public StickyGroupPurchasePresenter(Context context, EditorListener view, BaseMaterialModel group) {
        super(context, view, group, "stickyGroup");
    }

    @Override
    public float getPrice2() {
        // Casting assumes the constructor was given a StickyGroupModel.
        return ((StickyGroupModel) material).getPrice();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void acquire() {
        unlock();
    }
}
