/*
 * Material panel that sets the editor's wallpaper from two pagers: the first one's events include
 * color and custom wallpaper choices, the second lists wallpaper categories. Events from both
 * pagers arrive here, are gated by VIP status, and the chosen model is applied to the edit host as
 * a stage color, a picked image or a material wallpaper. The custom image pick is started on the
 * hosting activity with request code 1020, so its result goes to that activity's onActivityResult.
 */
package app.fragment;

import android.text.TextUtils;
import android.view.View;

import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.ColorWallpaperModel;
import com.elrebex.m_model.model.CustomizeWallpaperModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.activity.NewMaterialDetailActivity;
import com.elrebex.note.fragment.BaseMaterialFragment;

import app.common.ModelUtils;
import app.user.UserManager;
import app.dialog.VipTipDialog;
import app.material.pager.ColorWallpaperPager;
import app.material.pager.MaterialCategoryPager;
import app.util.ImagePickIntents;
import app.util.ScreenUtils;
import com.elrebex.note.eidtor.WallpaperColorMenu;

public class WallpaperFragment extends BaseMaterialFragment
{

    @Override
    public int getPeekHeight()
    {
        // The panel peeks at 54% of the screen height, e.g. 2000 px gives 1080.
        return (int)(ScreenUtils.getScreenHeight() * 0.54F);
    }

    @Override
    public void initData()
    {
        trackEvent("wallpaper");
    }

    @Override
    public void initView()
    {
        super.initView();
    }

    @Override
    public void setupPagers() {
        firstMaterialPager = new ColorWallpaperPager(context);
        secondMaterialPager = new MaterialCategoryPager(getContext());
    }

    @Override
    public void onFirstPagerItemEvent(String event, View view, IModel iModel, int position) {
        // A non-VIP user tapping a material that needs VIP and lacks an ad-free unlock is sent to
        // its detail screen and no event below runs; VIP users skip this check.
        if (iModel instanceof WallpaperMaterialModel && !UserManager.getInstance().isVip()) {
            WallpaperMaterialModel materialModel = (WallpaperMaterialModel) iModel;
            // 需要会员并且没有解锁
            if (materialModel.getNeedVip() == 1
                    && !ModelUtils.isAdFreeUnlocked(iModel)) {
                NewMaterialDetailActivity.launch(getContext(), materialModel.getMaterialId(), "wallpaper");
                return;
            }
        }

        // "color_wallpaper" and "custom_wallpaper" refresh first and then open the color menu or
        // the image picker; "click" goes through handleItemClick; any other event is ignored.
        if (TextUtils.equals(event, "color_wallpaper")) {
            refresh();
            openColorPicker();
        } else if (TextUtils.equals(event, "custom_wallpaper")) {
            refresh();
            if (isAdded() && getActivity() != null) {
                getActivity().startActivityForResult(ImagePickIntents.getPickImageIntent(), 1020);
            }
        } else if (TextUtils.equals(event, "click")) {
            handleItemClick(iModel, position);
        }
    }

    /**
     * 纯色背景: 在编辑页底部弹出颜色菜单, 选中的颜色设为画布颜色 (VIP 颜色只给会员)
     */
    public void openColorPicker() {
        // Without an edit host no menu is shown.
        if (getEditHost() == null) {
            return;
        }
        WallpaperColorMenu colorMenu = new WallpaperColorMenu(getContext(), getEditHost());
        colorMenu.setOnColorSelectListener((color, isVip) -> {
            // A VIP color chosen by a non-VIP user shows the VIP tip and leaves the stage color
            // unchanged.
            if (isVip && !UserManager.getInstance().isVip()) {
                VipTipDialog.VipAdNotifier.show(getContext());
                return;
            }
            getEditHost().setStageColor(color);
        });
        getEditHost().showElementMenu(colorMenu.getRootView(), 0, false);
    }

    public final void handleItemClick(IModel iModel, int position) {
        // 是付费制品，并且没有解锁免广告
        if (ModelUtils.isVipRequired(iModel) && !ModelUtils.isAdFreeUnlocked(iModel)) {
            VipTipDialog.VipAdNotifier.show(getContext());
        } else {
            applyWallpaper(iModel);
        }
    }

    @Override
    public void onSecondPagerItemEvent(String event, View view, IModel iModel, int position) {
        if (!TextUtils.equals(event, "click")) {
            return;
        }

        // The cast expects every second-pager click to carry a WallpaperMaterialModel.
        onWallpaperClick((WallpaperMaterialModel) iModel, position);
    }

    public final void onWallpaperClick(WallpaperMaterialModel iModel, int position) {
        // The detail screen is opened by pager position.
        openMaterialDetailFromPager(null, false, position);

    }
    @Override
    public void onMaterialResult(IModel iModel) {
        // Only wallpaper materials coming back from the detail screen are applied; other types are
        // ignored.
        if (iModel instanceof WallpaperMaterialModel) {
            applyWallpaper(iModel);
        }
    }

    public final void applyWallpaper(IModel iModel) {
        applyModel(iModel);
        refresh();
    }

    public final void applyModel(IModel iModel) {
        if (iModel == null) {
            return;
        }

        // Color and custom models reopen the color menu or image picker; any other model is cast
        // to WallpaperMaterialModel, converted, and set with the second argument true.
        if (iModel instanceof ColorWallpaperModel) {
            openColorPicker();
        } else if (iModel instanceof CustomizeWallpaperModel) {
            getActivity().startActivityForResult(ImagePickIntents.getPickImageIntent(), 1020);
        } else {
            WallpaperMaterialModel wallpaperMaterialModel = (WallpaperMaterialModel) iModel;
            getEditHost().setWallpaper(wallpaperMaterialModel.converToWallpaperModel(), true);
        }
    }

    @Override
    public String getMaterialType() {
        return "wallpaper";
    }
}
