/*
 * Shows template materials in a list and a pager, and turns a chosen template into the start of a
 * diary. A click on an item opens the material page with this fragment's bundle. Selecting a VIP
 * template without VIP status opens its detail page. Selecting a diary model or a blank template
 * starts DiaryActivity for result, with the bundle's extras plus the model or the template's
 * wallpaper. Each page change tells NavigationUtil whether the first page is showing.
 */
package com.elrebex.note.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.BlankTemplateModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.activity.DiaryActivity;
import com.elrebex.note.activity.NewMaterialDetailActivity;
import com.elrebex.note.ui.material.MaterialListAdapter;
import com.elrebex.note.ui.material.MaterialPagerAdapter;
import com.elrebex.note.user.UserManager;
import com.elrebex.note.util.NavigationUtil;

public class TemplateFragment extends BaseMaterialFragment
{
    @Override
    protected void createAdapters()
    {
        // listAdapter is built with the inherited context field, while the pager adapter uses
        // getContext().
        listAdapter = new MaterialListAdapter(context);
        pagerAdapter = new MaterialPagerAdapter(getContext());
    }

    @Override
    public void initViews()
    {
        super.initViews();
        // The listener is added after super.initViews() so the base setup runs first. Only
        // position 0 reports true, so moving from page 0 to page 1 and back flips the flag twice.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                if(position == 0)
                {
                    NavigationUtil.setFirstPageSelected(TemplateFragment.this, true);
                }
                else
                {
                    NavigationUtil.setFirstPageSelected(TemplateFragment.this, false);
                }
            }
        });
    }

    @Override
    protected boolean isSearchable()
    {
        // Template lists offer no search.
        return false;
    }

    @Override
    protected String getMaterialType()
    {
        // This key is used by initData to load materials and by the VIP branch to open the detail
        // page.
        return "template";
    }

    @Override
    public void onItemClicked(String action, View view, IModel model, int moduleId)
    {
        // Only the "click" action opens the material page, with this fragment's bundle passed as
        // is; other actions are ignored.
        if(TextUtils.equals(action, "click"))
        {
            openMaterialPage(getBundle(), false, moduleId);
        }
    }

    @Override
    public void onItemSelected(String action, View view, IModel model, int moduleId)
    {
        // Returns early when the fragment is not attached, since the code below needs getContext()
        // and getActivity().
        if(!isAdded())
        {
            return;
        }

        if(TextUtils.equals(action, "click"))
        {
            Intent intent = new Intent(getContext(), DiaryActivity.class);
            if(model instanceof TemplateMaterialModel)
            {
                TemplateMaterialModel templateMaterialModel = (TemplateMaterialModel) model;
                // Worked case: a non-VIP user picking a template whose isVipTemplate() returns 1
                // goes to the material detail page instead of the editor. Any other value, or a
                // VIP user, falls through.
                if(!UserManager.getInstance().isVip() && templateMaterialModel.isVipTemplate() == 1)
                {
                    NewMaterialDetailActivity.launch(getContext(), ((TemplateMaterialModel) model).getMaterialId(), getMaterialType());
                    return;
                }
            }
            // Only DiaryModel and BlankTemplateModel start the editor; for other model types the
            // intent is built but never started.
            if(model instanceof DiaryModel)
            {
                DiaryModel diaryModel = (DiaryModel) model;
                Bundle bundle = new Bundle();
                // The fragment's own bundle is copied first so its extras reach DiaryActivity
                // together with the new keys. A null bundle just means only the new keys are sent.
                if(getBundle() != null)
                {
                    bundle.putAll(getBundle());
                }
                bundle.putSerializable("EXTRA_DIARY_MODEL", diaryModel);
                bundle.putBoolean("EXTRA_IS_TEMPLATE", true);
                intent.putExtras(bundle);
                // The result goes to the hosting activity, because startActivityForResult is
                // called on getActivity() rather than on the fragment.
                getActivity().startActivityForResult(intent, 1014);
            }
            else if(model instanceof BlankTemplateModel)
            {
                BlankTemplateModel blankTemplateModel = (BlankTemplateModel) model;
                Bundle bundle = new Bundle();
                if(getBundle() != null)
                {
                    bundle.putAll(getBundle());
                }
                WallpaperMaterialModel wallpaperMaterialModel = blankTemplateModel.getWallpaperMaterialModel();
                // The wallpaper extra is optional; a blank template without one sends only the
                // copied bundle.
                if(wallpaperMaterialModel != null)
                {
                    bundle.putSerializable("EXTRA_WALLPAPER_MODEL", wallpaperMaterialModel);
                }
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, 1014);
            }
        }
    }

    @Override
    public String getTitle()
    {
        return "模版";
    }

    @Override
    void clickClose()
    {
        // When the fragment is detached there is no activity to finish, so nothing happens.
        if(getActivity() != null)
        {
            getActivity().finish();
        }
    }

    @Override
    public void initData() {
        // Loads the "template" materials through the inherited loader.
        loadMaterials(getMaterialType());
    }
}
