/*
 * Typeface picker with two pagers: the first downloads or applies typefaces directly, and the
 * second opens material detail. Choosing or leaving sends delegate message 1 with a bundle that
 * TextEditFragment.loadArguments reads. EXTRA_FROM_TYPEFACE_FRAGMENT stops that editor from
 * resetting, TEXT_EDIT_FRAGMENT_TAB reopens tab 1, and KEY_TYPEFACE_SELECTED carries the chosen
 * model. loadSelectedTypeface reads the incoming bundle from initView and handleArguments, setting
 * the highlighted id and the starting page.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.fragment.BaseMaterialFragment;

import app.ui.material.typeface.TypefaceBasePage;
import app.ui.material.typeface.TypefaceMultiCategoryPager;
import app.diary.TypefaceStore;

public class TypefaceMaterialFragment extends BaseMaterialFragment {

    /**
     * Highlighted id in the first pager; 0 when the incoming bundle lacks the key.
     */
    public long typefaceId;

    @Override
    public void initView() {
        super.initView();
        loadSelectedTypeface();
    }

    @Override
    public void save() {
        super.save();
        // Leaving without a choice omits KEY_TYPEFACE_SELECTED, so the text editor keeps its
        // typeface and just reopens tab 1.
        Bundle bundle = new Bundle();
        bundle.putInt("TEXT_EDIT_FRAGMENT_TAB", 1);
        bundle.putBoolean("EXTRA_FROM_TYPEFACE_FRAGMENT", true);
        sendDelegateMessage(1, bundle);
    }

    @Override
    public void handleArguments() {
        loadSelectedTypeface();
    }

    @Override
    public void setupPagers() {
        firstMaterialPager = new TypefaceBasePage(getContext());
        secondMaterialPager = new TypefaceMultiCategoryPager(getContext());
    }

    @Override
    public void onFirstPagerItemEvent(String event, View view, IModel model, int position) {
        // Only click events with a typeface model are acted on; all other events are ignored.
        if (TextUtils.equals(event, "click") && (model instanceof TypefaceMaterialModel)) {
            onItemDownloadClick(view, (TypefaceMaterialModel) model, position);
        }
    }

    @Override
    public void onSecondPagerItemEvent(String event, View view, IModel model, int position) {
        if (TextUtils.equals(event, "click") && (model instanceof TypefaceMaterialModel)) {
            onItemSelectClick(view, (TypefaceMaterialModel) model, position);
        }
    }

    public void onItemDownloadClick(View view, TypefaceMaterialModel model, int position) {
        // The status is forced to NO_DOWNLOAD when TypefaceStore.exists2 reports false, so a stale
        // DOWNLOADED status cannot apply a typeface whose file is absent. Any other status only
        // refreshes the list.
        if (!TypefaceStore.getInstance().exists2(model.getTypefaceId())) {
            model.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
        }

        TypefaceMaterialModel.Status status = model.getStatus();
        switch (status) {
            case NO_DOWNLOAD:
                TypefaceStore.getInstance().download(model);
                break;
            case DOWNLOADED:
                openEditorForTypeface(model, position);
                break;
            default:
                break;
        }

        // 刷新列表下载状态
        TypefaceBasePage pager = (TypefaceBasePage) firstMaterialPager;
        pager.refreshAdapter();
    }

    @Override
    public void onMaterialResult(IModel model) {
        // Same bundle as openEditorForTypeface plus EXTRA_FROM_MATERIAL_DETAIL, which makes the
        // text editor refresh its typeface list.
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TYPEFACE_SELECTED", model);
        bundle.putInt("TEXT_EDIT_FRAGMENT_TAB", 1);
        bundle.putBoolean("EXTRA_FROM_MATERIAL_DETAIL", true);
        bundle.putBoolean("EXTRA_FROM_TYPEFACE_FRAGMENT", true);
        refresh();
        sendDelegateMessage(1, bundle);
    }

    public void onItemSelectClick(View view, TypefaceMaterialModel model, int position) {
        // Opens detail for the clicked position only; the view and model arguments are not used.
        openMaterialDetailFromPager(null, false, position);
    }

    public void openEditorForTypeface(TypefaceMaterialModel model, int position) {
        Bundle bundle = new Bundle();
        // The model is sent as a Serializable, which TextEditFragment casts back to
        // TypefaceMaterialModel.
        bundle.putSerializable("KEY_TYPEFACE_SELECTED", model);
        bundle.putInt("TEXT_EDIT_FRAGMENT_TAB", 1);
        bundle.putBoolean("EXTRA_FROM_TYPEFACE_FRAGMENT", true);

        refresh();
        sendDelegateMessage(1, bundle);

        // 设置选中字体的id，刷新列表UI
        TypefaceBasePage pager = (TypefaceBasePage) firstMaterialPager;
        pager.setTypefaceId(model.getTypefaceId());
    }

    public final void loadSelectedTypeface() {
        // 读取所选择的字体ID
        Bundle bundle = getPendingBundle();
        if (bundle == null) {
            return;
        }
        // This key holds a long here, the id sent by TextEditFragment.onShowMoreTypefaces, unlike
        // the outgoing bundles, where it holds a model.
        typefaceId = bundle.getLong("KEY_TYPEFACE_SELECTED", 0);
        // The pager may not exist yet on the first call, so the id is still kept in the field.
        if (firstMaterialPager != null) {
            ((TypefaceBasePage) firstMaterialPager).setTypefaceId(typefaceId);
        }

        int item = bundle.getInt("EXTRA_MATERIAL_SELECTED_TAB", 0);
        // Any non-zero tab value opens the second page.
        if (item == 0) {
            contentViewPager.setCurrentItem(0);
        } else {
            contentViewPager.setCurrentItem(1);

        }
    }

    @Override
    public String getMaterialType() {
        return "typeface";
    }

    @Override
    public void initData() {
        trackEvent("typeface");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void dispatchMaterialResult(IModel model) {
        TypefaceBasePage pager = (TypefaceBasePage) firstMaterialPager;
        // The first pager's list is reloaded before the parent dispatches the result.
        pager.refreshList();
        super.dispatchMaterialResult(model);
    }

    @Override
    public boolean hasBottomSheet() {
        return false;
    }
}
