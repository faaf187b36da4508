/*
 * Detail screen for a template. It lists the template's page images, plus horizontal lists of its
 * typefaces and sticker groups supplied by the template purchase presenter. Confirming either
 * sends a user without VIP rights to the VIP page, or opens DiaryActivity with the template and
 * this screen's extras. extras is assigned only after the base constructor, so it is still null
 * while createPresenter and initRootView run; it is available from setupViews onward.
 */
package com.elrebex.note.ui.materialdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.DiaryPicModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.DiaryActivity;
import com.elrebex.note.activity.VipPrivilegeDetailActivity;
import com.elrebex.note.ui.base.ProgressButton;

import app.note.adapter.ModelListAdapter;
import app.material.purchase.MaterialPurchasePresenter;
import app.material.purchase.TemplatePurchasePresenter;
import app.user.UserManager;
import app.common.ModelUtils;
import app.common.RecyclerDecorations;

import java.util.ArrayList;
import java.util.List;

public class TemplateDetailView extends BaseDetailView {

    @BindView(R.id.rv_template)
    public RecyclerView mRvTemplate;
    @BindView(R.id.ll_tips)
    public LinearLayout mLlTips;
    @BindView(R.id.mark)
    public View mMark;
    //字体
    @BindView(R.id.rv_typeface)
    public RecyclerView mRvTypeface;
    //贴纸组合
    @BindView(R.id.rv_sticky_group)
    public RecyclerView mRvStickyGroup;

    public Bundle extras;

    public TemplateDetailView(Context context, BaseMaterialModel templateModel, Bundle extras, boolean enabled) {
        super(context, templateModel, enabled);
        this.extras = extras;
        setupViews();
    }

    @Override
    public void setLocked(boolean locked) {
        // The tips row shows only while unlocked; setupViews starts it hidden.
        mLlTips.setVisibility(locked ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onConfirm() {
        if (materialModel instanceof TemplateMaterialModel) {
            // A VIP-only template is blocked only when the user is not VIP and the material has no
            // ad-free unlock. A blocked user goes to the VIP page and this screen stays open.
            if (ModelUtils.isVipRequired(materialModel)) {
                if (!UserManager.getInstance().isVip() && !ModelUtils.isAdFreeUnlocked(materialModel)) {
                    Intent intent = new Intent(getContext(), VipPrivilegeDetailActivity.class);
                    getContext().startActivity(intent);
                    return;
                }
            }
        }
        Intent intent = new Intent(context, DiaryActivity.class);
        // The incoming extras are copied first, so the model and template flag written next
        // replace any keys of the same name.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("EXTRA_DIARY_MODEL", materialModel);
        intent.putExtra("EXTRA_IS_TEMPLATE", true);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    @Override
    public void setEnabledState(boolean status) {
        super.setEnabledState(status);
        // Every enabled-state change is treated as a confirm and runs the same VIP gate and
        // navigation.
        onConfirm();
    }

    @Override
    public MaterialPurchasePresenter createPresenter() {
        // The model must be a DiaryModel. This cast runs inside the base constructor.
        return new TemplatePurchasePresenter(context, this, (DiaryModel) materialModel);
    }

    @Override
    public void initRootView(IModel iModel) {
        rootView = inflateView(R.layout.view_template_detail);
    }

    @Override
    public void bindData() {
        ((TemplatePurchasePresenter) presenter).loadDiaryMaterials();
    }

    public final void setupViews() {
        ((ProgressButton) mBtnBuyOrUse).setNeedProgress(true);
        mLlTips.setVisibility(View.GONE);
        LinearLayoutManager typefaceLlm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRvTypeface.setLayoutManager(typefaceLlm);
        mRvTypeface.setAdapter(((TemplatePurchasePresenter) presenter).getTypefaceAdapter());
        RecyclerDecorations.addHorizontalMargin(mRvTypeface);
        LinearLayoutManager stickyManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRvStickyGroup.setLayoutManager(stickyManager);
        mRvStickyGroup.setAdapter(((TemplatePurchasePresenter) presenter).getStickyAdapter());
        RecyclerDecorations.addHorizontalMargin(mRvStickyGroup);
        //模板
        List<String> imgUrlList = ((DiaryModel) materialModel).getImgUrlList();
        if (imgUrlList != null) {
            List<IModel> list = new ArrayList<>();
            for (String imgUrl : imgUrlList) {
                DiaryPicModel pic = new DiaryPicModel();
                if (materialModel instanceof DiaryModel) {
                    pic.setRatioType(((DiaryModel) materialModel).getType());
                }
                if (materialModel instanceof TemplateMaterialModel) {
                    pic.setNeeVip(((TemplateMaterialModel) materialModel).getIsVipTemplate() == 1);
                }
                pic.setDiaryPicUrl(imgUrl);
                list.add(pic);
            }
            ModelListAdapter adapter = new ModelListAdapter(list);
            mRvTemplate.setAdapter(adapter);
            mRvTemplate.setNestedScrollingEnabled(false);
            mRvTemplate.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public String getTypeName() {
        return "template";
    }
}
