/*
 * Lists wallpaper materials on BaseMaterialFragment, whose material type here is "wallpaper".
 * onItemAction first sends non-VIP users who pick VIP-only material to the detail page, then
 * routes the color, custom and click actions. applyModel applies a choice: color models open the
 * color dialog, custom models start the custom-wallpaper picker with request code 1020, and
 * anything else is converted and passed to the edit host. Apply paths hide the panel afterwards.
 */
package com.elrebex.note.fragment;

import android.text.TextUtils;
import android.view.View;

import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.IntentUtil;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.ColorWallpaperModel;
import com.elrebex.m_model.model.CustomizeWallpaperModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.activity.NewMaterialDetailActivity;
import com.elrebex.note.ui.dialog.VipDialogs;
import com.elrebex.note.ui.material.MaterialListAdapter2;
import com.elrebex.note.ui.material.MaterialGridAdapter;
import com.elrebex.note.user.UserManager;
import com.elrebex.note.util.VipChecker;

public class WallpaperFragment extends BaseMaterialFragment {

    @Override
    public void initListeners() {
        initMember("wallpaper");
    }

    @Override
    protected int getItemHeight() {
        // Each item is 54% of the screen height: a 2000 px screen gives 1080.
        return (int) (DensityUtil.getScreenHeight() * 0.54f);
    }

    @Override
    protected void initAdapters() {
        materialListAdapter = new MaterialListAdapter2(mContext);
        materialGridAdapter = new MaterialGridAdapter(getContext());
    }

    @Override
    protected String getMaterialType() {
        return "wallpaper";
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void onItemAction(String action, View v, IModel model, int position) {
        // 需要会员的首先跳转到素材详情页去提示
        if (model instanceof WallpaperMaterialModel) {
            // This runs before the action is checked, so every action on such an item goes to the
            // detail page.
            if (!UserManager.getInstance().isVip() && ((WallpaperMaterialModel) model).getNeedVip() == 1) {
                NewMaterialDetailActivity.start(getContext(), ((WallpaperMaterialModel) model).getMaterialId(), "wallpaper");
                return;
            }
        }

        if (TextUtils.equals(action, "color_wallpaper")) {
            hidePanel();
            showColorWallpaperDialog();
        } else if (TextUtils.equals(action, "custom_wallpaper")) {
            hidePanel();

            if (isAdded() && getActivity() != null) {
                getActivity().startActivityForResult(IntentUtil.getCustomWallpaperIntent(), 1020);
            }
        } else if (TextUtils.equals(action, "click")) {
            onWallpaperClick(model, position);
        }
    }

    private void onWallpaperClick(IModel data, int position) {
        // When VipChecker flags the material, a VIP dialog is shown and nothing is applied.
        if (VipChecker.isVipMaterial(data)) {
            VipDialogs.INSTANCE.showVipDialog(getContext());
        } else {
            applyWallpaper(data);
        }
    }

    private void applyWallpaper(IModel data) {
        applyModel(data);

        hidePanel();
    }

    private void onWallpaperItemClick(WallpaperMaterialModel model, int position) {
        // Only marks the item at this position selected; nothing is applied here.
        selectItem(null, false, position);
    }

    private void applyModel(IModel data) {
        if (data == null) {
            return;
        }

        // 选择的是纯色背景 需要显示弹框
        if (data instanceof ColorWallpaperModel) {
            showColorWallpaperDialog();
        }
        // 自定义壁纸
        else if (data instanceof CustomizeWallpaperModel) {
            // Uses the same request code 1020 as the custom action in onItemAction.
            getActivity().startActivityForResult(IntentUtil.getCustomWallpaperIntent(), 1020);
        }
        // 素材壁纸
        else {
            // Any model that is neither a color nor a custom wallpaper is treated as wallpaper
            // material and converted before it reaches the edit host.
            WallpaperMaterialModel wallpaperMaterialModel = (WallpaperMaterialModel) data;
            getEditHost().setWallpaper(wallpaperMaterialModel.converToWallpaperModel(), true);
        }
    }

    @Override
    public void onItemClick(String action, View v, IModel model, int position) {
        // Actions other than "click" are ignored.
        if (!TextUtils.equals(action, "click")) {
            return;
        }

        onWallpaperItemClick((WallpaperMaterialModel) model, position);
    }

    @Override
    public void onModelSelected(IModel model) {
        // 选中的是素材中的壁纸
        if (model instanceof WallpaperMaterialModel) {
            applyWallpaper(model);
        }
    }
}
