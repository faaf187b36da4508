/*
 * Lists typefaces in a list and a pager and hands a chosen typeface back to the text editor. When
 * an item is selected, TypefaceManager decides what happens: a typeface that is not downloaded
 * starts a download, one that is downloading is left alone, and a downloaded one is sent, after
 * this host closes, in a bundle whose keys TextEditFragment.initFromBundle reads. restoreSelection
 * reads the selected id and the starting page from the bundle, both when the views are built and
 * whenever the bundle changes. Back and the detail view reopen the same editor tab with the flag
 * that stops TextEditFragment from resetting its state.
 */
package com.elrebex.note.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.manager.TypefaceManager;
import com.elrebex.note.ui.material.typeface.TypefaceListAdapter;
import com.elrebex.note.ui.material.typeface.TypefacePagerAdapter;

public class TypefaceListFragment extends BaseMaterialFragment
{
    /**
     * The id read from the bundle; 0 when the bundle lacks the key.
     */
    private long selectedTypefaceId;
    @Override
    public void createAdapters()
    {
        listAdapter = new TypefaceListAdapter(getContext());
        pagerAdapter = new TypefacePagerAdapter(getContext());
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs after super.initViews() because it moves viewPager and may update listAdapter.
        restoreSelection();
    }

    @Override
    protected boolean isSearchable()
    {
        return false;
    }

    @Override
    public void initData() {
        loadMaterials(getMaterialType());
    }

    @Override
    protected String getMaterialType()
    {
        return "typeface";
    }

    @Override
    public void onItemClicked(String action, View view, IModel model, int moduleId)
    {
        // A click only previews the item; applying a typeface is handled in onItemSelected.
        if(TextUtils.equals(action, "click") && model instanceof TypefaceMaterialModel)
        {
            onItemPreview(view, (TypefaceMaterialModel)model, moduleId);
        }
    }

    @Override
    public void onItemSelected(String action, View view, IModel model, int moduleId)
    {
        if(TextUtils.equals(action, "click") && model instanceof TypefaceMaterialModel)
        {
            handleItemClick(view, (TypefaceMaterialModel)model, moduleId);
        }
    }

    @Override
    public void onItemDetailClick(IModel model)
    {
        Bundle bundle = new Bundle();
        // Uses the same keys as useTypeface plus EXTRA_FROM_MATERIAL_DETAIL, which makes
        // TextEditFragment refresh its typeface panel. If TypefaceManager has no typeface for the
        // id, TextEditFragment.applyTypeface resets the panel's selection.
        bundle.putSerializable("KEY_TYPEFACE_SELECTED", model);
        bundle.putInt("TEXT_EDIT_FRAGMENT_TAB", 1);
        bundle.putBoolean("EXTRA_FROM_MATERIAL_DETAIL", true);
        bundle.putBoolean("EXTRA_FROM_TYPEFACE_FRAGMENT", true);
        closeHost();
        startLauncherForResult(1, bundle);
    }

    public void handleItemClick(View view, TypefaceMaterialModel typefaceMaterialModel, int moduleId)
    {
        // The manager's download record overrides the model's status, so a model marked DOWNLOADED
        // whose typeface the manager does not report as downloaded is treated as NO_DOWNLOAD.
        if(!TypefaceManager.getInstance().isDownloaded(typefaceMaterialModel.getTypefaceId()))
        {
            typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
        }
        switch(typefaceMaterialModel.getStatus())
        {
            case NO_DOWNLOAD:
                TypefaceManager.getInstance().download(typefaceMaterialModel);
                break;
            case DOWNLOADING:
                break;
            case DOWNLOADED:
                useTypeface(typefaceMaterialModel, moduleId);
                break;
        }
        // The adapter is told about status changes in every case, including when a download has
        // just started.
        TypefaceListAdapter typefaceListAdapter = (TypefaceListAdapter) listAdapter;
        typefaceListAdapter.notifyStatusChanged();
    }

    public void onItemPreview(View view, TypefaceMaterialModel typefaceMaterialModel, int moduleId)
    {
        // The preview ignores the view and the model and opens the material page with no bundle.
        openMaterialPage(null, false, moduleId);
    }

    public void useTypeface(TypefaceMaterialModel typefaceMaterialModel, int moduleId)
    {
        //使用字体
        Bundle bundle = new Bundle();
        // TextEditFragment reads this key as a serializable TypefaceMaterialModel and selects tab
        // 1. The from-typeface flag stops it from resetting the text and style.
        bundle.putSerializable("KEY_TYPEFACE_SELECTED", typefaceMaterialModel);
        bundle.putInt("TEXT_EDIT_FRAGMENT_TAB", 1);
        bundle.putBoolean("EXTRA_FROM_TYPEFACE_FRAGMENT", true);
        closeHost();
        startLauncherForResult(1, bundle);
        TypefaceListAdapter typefaceListAdapter = (TypefaceListAdapter) listAdapter;
        // The adapter's selection is updated after the launch, to the newly used id.
        typefaceListAdapter.setSelectedTypefaceId(typefaceMaterialModel.getTypefaceId());

    }

    private void restoreSelection()
    {
        Bundle bundle = getBundle();
        if(bundle == null)
        {
            return;
        }
        // Read as a long; 0 when the key is absent.
        selectedTypefaceId = bundle.getLong("KEY_TYPEFACE_SELECTED", 0);
        // Guarded because the adapter may not exist yet.
        if(listAdapter != null)
        {
            ((TypefaceListAdapter)listAdapter).setSelectedTypefaceId(selectedTypefaceId);
        }
        int selectedTab = bundle.getInt("EXTRA_MATERIAL_SELECTED_TAB", 0);
        // Any nonzero tab opens page 1, so only pages 0 and 1 can be reached from the bundle.
        if(selectedTab == 0)
        {
            viewPager.setCurrentItem(0);
        }
        else
        {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // After the base back handling, the editor is reopened on tab 1 with the from-typeface
        // flag, so its text and style are kept. No typeface key is sent, so its typeface stays
        // unchanged.
        super.onBackPressed();
        Bundle bundle = new Bundle();
        bundle.putInt("TEXT_EDIT_FRAGMENT_TAB", 1);
        bundle.putBoolean("EXTRA_FROM_TYPEFACE_FRAGMENT", true);
        startLauncherForResult(1, bundle);
    }

    @Override
    public void onBundleUpdated()
    {
        restoreSelection();
    }

    @Override
    public void onDataChanged(IModel model)
    {
        // The adapter refreshes before the base class handles the change.
        TypefaceListAdapter typefaceListAdapter = (TypefaceListAdapter) listAdapter;
        typefaceListAdapter.refresh();
        super.onDataChanged(model);
    }
}
