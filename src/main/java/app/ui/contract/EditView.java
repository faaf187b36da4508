/*
 * Contract for the stage editor screen. It combines MaterialView's element selection and
 * ActivityNavView's navigation with wallpaper, element placement, menus, paint and typeface
 * materials, saving, guides and an upload callback. The two default methods both lead to
 * getDataSource, so an implementer supplies the StageEditor once and getWorkspace and
 * getElementController return that same object.
 */
package app.ui.contract;

import android.view.View;

import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.UploadDiaryResultModel;
import com.elrebex.m_model.serializeModel.WallpaperModel;
import com.elrebex.note.ui.edit.BackgroundImageView;
import com.elrebex.note.ui.edit.StageScrollView;

import app.diary.StageEditor;
import app.editor.element.BaseElement;

import java.util.List;

/**
 * Because it extends both contracts, an implementer also has to provide MaterialView's selector
 * methods and ActivityNavView's page methods besides those declared here.
 */
public interface EditView extends MaterialView, ActivityNavView{
    void showTip(String message, boolean longDuration);

    /**
     * 更新背景
     * @param wallpaper 背景信息
     */
    void setWallpaper(WallpaperModel wallpaper, boolean upload);

    /**
     * 获取背景信息
     */
    WallpaperModel getWallpaperModel();

    /**
     * 获取当前页
     */
    int getStageIndex();

    /**
     * 显示菜单
     */
    void showElementMenu(View view, int target, boolean lockable);

    /**
     * 选中某个元素
     */
    void selectElement(BaseElement element);

    /**
     * 清空页面
     */
    void clearStage();

    /**
     * 重置页面
     */
    void resetStage();

    /**
     * 刷新位置
     * @param rx x偏移
     * @param ry y偏移
     */
    void moveElement(BaseElement element, float rx, float ry);

    /**
     * 添加一个元素.
     */
    void addElement(BaseElement element);

    /**
     * 页面长按菜单
     */
    void showPaintMenu();

    /**
     * 页面取消
     */
    void onCancel2();

    /**
     * 背景图层
     */
    BackgroundImageView getBackgroundView();

    boolean isLocked();

    /**
     * 应用颜色画笔
     */
    void setPaintMaterial(PaintMaterialModel model);

    /**
     * 设置字体列表.
     */
    void setTypefaces(List<TypefaceMaterialModel> typefaces);

    /**
     * 关闭进度框
     */
    void dismissLoadingDialog();

    /**
     * 设置页面颜色
     */
    void setStageColor(int color);

    /**
     * 显示引导页.
     */
    void showGuide();

    /**
     * 隐藏引导页.
     */
    void hideGuide();

    /**
     * 撤销上一步操作.
     */
    void undoAction();

    /**
     * 隐藏进度框.
     */
    void hideProgress();

    void setSaving(boolean isSaving);

    /**
     * 保存草稿.
     */
    void saveDraft();

    /**
     * 设置是否可编辑.
     */
    void setEditable(boolean isEditable);

    /**
     * 获取页面滚动视图.
     */
    StageScrollView getStageView();

    /**
     * 文字元素编辑完成.
     */
    void onElementEdited(BaseElement element);

    /**
     * 获取画板编辑器.
     */
    default StageEditor getWorkspace() {
        // Delegates to MaterialView.getDataSource. Overriding one of the two without the other
        // lets them return different editors.
        return getDataSource();
    }

    /**
     * Follows the chain getElementController, then getWorkspace, then getDataSource, so overriding
     * getWorkspace also changes this result.
     */
    default StageEditor getElementController() {
        return getWorkspace();
    }

    /**
     * 上传成功.
     */
    void onUploadSuccess(UploadDiaryResultModel diary, long imageMd5);
}
