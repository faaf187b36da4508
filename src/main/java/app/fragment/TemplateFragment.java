/*
 * Template picker with blank templates in the first pager and template tabs in the second. A click
 * on a DiaryModel or BlankTemplateModel in the first pager starts DiaryActivity for a result. It
 * carries the pending arguments plus the diary flagged as a template, or the blank template's
 * wallpaper. A VIP template clicked by a non-VIP user opens its detail page instead. There is no
 * bottom sheet, and close finishes the host activity.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.BlankTemplateModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.activity.DiaryActivity;
import com.elrebex.note.activity.NewMaterialDetailActivity;
import com.elrebex.note.fragment.BaseMaterialFragment;

import app.common.ToolbarUtils;
import app.material.pager.BlankTemplatePager;
import app.material.pager.TemplateTabPager;
import app.user.UserManager;

public class TemplateFragment extends BaseMaterialFragment
{
    @Override
    public void initData()
    {
        resetTagId("template");
    }

    @Override
    public void initView()
    {
        super.initView();

        // The toolbar's right view shows only while the first page is selected.
        contentViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                if(position == 0)
                {
                    ToolbarUtils.setFragmentRightViewVisible(TemplateFragment.this, true);
                }
                else
                {
                    ToolbarUtils.setFragmentRightViewVisible(TemplateFragment.this, false);
                }
            }
        });
    }

    @Override
    public void clickClose()
    {
        // 终止界面
        if(getActivity() != null)
        {
            // Close ends the whole activity; after detach getActivity is null and nothing happens.
            getActivity().finish();
        }
    }

    @Override
    public void setupPagers()
    {
        firstMaterialPager = new BlankTemplatePager(context);

        secondMaterialPager = new TemplateTabPager(getContext());
    }

    @Override
    public void onFirstPagerItemEvent(String action, View view, IModel model, int position)
    {
        // Clicks arriving after detach are dropped, since later steps need the context and
        // activity.
        if(!isAdded()) return;
        if(TextUtils.equals(action, "click"))
        {
            Intent intent = new Intent(getContext(), DiaryActivity.class);
            // For a user without VIP, getIsVipTemplate() == 1 locks the template; the detail page
            // opens with type template and the editor is not started.
            if(model instanceof TemplateMaterialModel && !UserManager.getInstance().isVip())
            {
                TemplateMaterialModel templateMaterialModel = (TemplateMaterialModel) model;
                if(templateMaterialModel.getIsVipTemplate() == 1)
                {
                    // vip模版锁住
                    NewMaterialDetailActivity.launch(getContext(), ((TemplateMaterialModel) model).getMaterialId(),
                            "template");
                    return;
                }
            }

            if(model instanceof DiaryModel)
            {
                DiaryModel diaryModel = (DiaryModel) model;
                // Pending arguments are copied first, so the extras put after them win on equal
                // keys.
                Bundle bundle = new Bundle();
                if(getPendingBundle() != null)
                {
                    bundle.putAll(getPendingBundle());
                }
                bundle.putSerializable("EXTRA_DIARY_MODEL", diaryModel);
                bundle.putBoolean("EXTRA_IS_TEMPLATE", true);
                intent.putExtras(bundle);
                // Started from the host activity, so the result goes to the activity's
                // onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(intent, 1014);
            }
            else if(model instanceof BlankTemplateModel)
            {
                Bundle bundle = new Bundle();
                if(getPendingBundle() != null)
                {
                    bundle.putAll(getPendingBundle());
                }

                // The wallpaper is optional; without it only the pending arguments reach the
                // editor.
                WallpaperMaterialModel wallpaperMaterialModel = ((BlankTemplateModel) model).getWallpaperMaterialModel();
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
    public void onSecondPagerItemEvent(String action, View view, IModel model, int position)
    {
        if(TextUtils.equals(action, "click"))
        {
            // Unlike the first pager, second-pager clicks skip the VIP check and pass the pending
            // arguments to the detail page.
            openMaterialDetailFromPager(getPendingBundle(), false, position);
        }
    }

    @Override
    public String getMaterialType()
    {
        return "template";
    }

    @Override
    public String getSecondTabTitle()
    {
        return "模版";
    }

    @Override
    public boolean hasBottomSheet()
    {
        // This picker is shown without a bottom sheet.
        return false;
    }
}
