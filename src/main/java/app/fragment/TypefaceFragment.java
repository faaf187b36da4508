/*
 * Typeface picker with no bottom sheet. A tap in the first pager applies a typeface, and a tap in
 * the second pager opens a detail preview. Pending arguments restore the selected typeface id and
 * the starting tab, both in initView and whenever new arguments arrive. A downloaded typeface is
 * marked selected at once; 100ms later the fragment saves and sends a local broadcast carrying the
 * typeface id. If the typeface file is absent, its status is reset to not downloaded and a
 * download starts. Detail results refresh the first pager's list, and the save happens 100ms
 * afterwards.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.fragment.BaseMaterialFragment;

import app.diary.TypefaceStore;
import app.ui.material.typeface.TypefaceBasePage;
import app.ui.material.typeface.TypefaceMultiCategoryPager;

public class TypefaceFragment extends BaseMaterialFragment {
    /**
     * Copied from KEY_TYPEFACE_SELECTED in the pending arguments; it is 0 when the key is absent.
     */
    public long mSelectedTypefaceId;

    @Override
    public void dispatchMaterialResult(IModel data) {
        ((TypefaceBasePage) firstMaterialPager).refreshList();
        super.dispatchMaterialResult(data);
    }

    @Override
    public void save() {
        super.save();
    }

    @Override
    public void initData() {
        trackEvent("typeface");
    }

    @Override
    public void initView() {
        super.initView();

        restoreSelection();
    }

    @Override
    public void onMaterialResult(IModel data) {
        // The save is deferred by 100ms rather than running inside the result callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                save();
            }
        }, 100L);
    }

    @Override
    public void handleArguments() {
        restoreSelection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void restoreSelection() {
        Bundle intent = getPendingBundle();
        if (intent == null){
            return;
        }
        // Typeface
        long selectedTypeId = intent.getLong("KEY_TYPEFACE_SELECTED", 0L);
        mSelectedTypefaceId = selectedTypeId;
        // The id is kept in the field even when the pager has not been created yet.
        if(firstMaterialPager != null) {
            ((TypefaceBasePage)firstMaterialPager).setTypefaceId(selectedTypeId);
        }

        int selectedTabIndex = intent.getInt("EXTRA_MATERIAL_SELECTED_TAB", 0);

        // Tab index 0 selects the first page, and any other value, such as 3, selects the second,
        // so only two pages are ever chosen.
        if(selectedTabIndex == 0){
            contentViewPager.setCurrentItem(0);
        } else {
            contentViewPager.setCurrentItem(1);
        }
    }

    public void onTypefaceClicked(View view, TypefaceMaterialModel model, int position) {
        TypefaceStore typefaceStore = TypefaceStore.getInstance();
        // A stored DOWNLOADED status is not trusted by itself: when the store reports no file for
        // the id, the status is forced to NO_DOWNLOAD, which leads to a download below.
        if (!typefaceStore.exists2(model.getTypefaceId())) {
            model.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
        }

        TypefaceMaterialModel.Status status = model.getStatus();
        switch (status) {
            case DOWNLOADED:
                sendFontSelectBroadcast(model, position);
                break;
            case NO_DOWNLOAD:
                typefaceStore.download(model);
                break;
            // Any other status only leads to the adapter refresh that follows.
            default:
                break;
        }
        ((TypefaceBasePage) firstMaterialPager).refreshAdapter();
    }

    public void onTypefaceSelected(View view, TypefaceMaterialModel model, int position) {
        // 打开预览
        openMaterialDetailFromPager(null, false, position);
    }

    public void sendFontSelectBroadcast(final TypefaceMaterialModel model, int position) {
        ((TypefaceBasePage) firstMaterialPager).setTypefaceId(model.getTypefaceId());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                save();
                Intent intent2 = new Intent();
                intent2.setAction("com.yy.only.ACTION_LOCK_FONT_SELECT_ACTIVITY");
                intent2.putExtra("KEY_TYPEFACE_ID", model.getTypefaceId());
                // LocalBroadcastManager delivers only to receivers registered within this app
                // process, using the application context.
                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent2);
            }
        }, 100L);
    }

    @Override
    public void setupPagers() {
        // The casts to TypefaceBasePage elsewhere in this class rely on the first pager being
        // created here.
        firstMaterialPager = new TypefaceBasePage(getContext());
        secondMaterialPager = new TypefaceMultiCategoryPager(getContext());
    }

    @Override
    public void onFirstPagerItemEvent(String event, View view, IModel model, int position) {
        if (TextUtils.equals(event, "click")) {
            if (model instanceof TypefaceMaterialModel) {
                onTypefaceClicked(view, (TypefaceMaterialModel) model, position);
            }
        }
    }

    @Override
    public void onSecondPagerItemEvent(String event, View view, IModel model, int position) {
        if (TextUtils.equals(event, "click")) {
            if (model instanceof TypefaceMaterialModel) {
                onTypefaceSelected(view, (TypefaceMaterialModel) model, position);
            }
        }
    }

    @Override
    public String getMaterialType() {
        return "typeface";
    }

    @Override
    public boolean hasBottomSheet() {
        return false;
    }
}
