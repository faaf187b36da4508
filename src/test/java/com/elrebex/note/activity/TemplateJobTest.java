package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;

import app.adapter.holder.BaseModelViewHolder;
import com.elrebex.note.ui.materialdetail.BaseDetailView;
import app.user.UserManager;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The template catalogue from the stand-in; a VIP template asks a non-VIP user for VIP, a free one is taken and opens the editor with its elements. */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobTest {
    static final String CONTENT = "{\"platform\":\"android\",\"type\":1,\"data\":{\"page\":1,\"canvasSize\":{\"width\":1080,\"height\":1600},"
            + "\"background\":{\"mode\":\"color\",\"color\":\"#FFFFF0F0\"},\"brush\":[],\"content\":["
            + "{\"type\":\"text\",\"index\":0,\"text\":\"今日计划\",\"fontSize\":20,\"textColor\":\"#FF333333\",\"transform\":{\"left\":40,\"top\":60,\"width\":400,\"height\":80,\"scale\":1,\"alpha\":1}},"
            + "{\"type\":\"text\",\"index\":1,\"text\":\"心情\",\"fontSize\":16,\"textColor\":\"#FF333333\",\"transform\":{\"left\":40,\"top\":300,\"width\":300,\"height\":60,\"scale\":1,\"alpha\":1}}]}}";

    @Test
    public void pickATemplateAndTheEditorOpensWithItsElements() throws Exception {
        BackendServer server = Session.start("{'users':[{'userId':7,'userName':'Ann','phoneNumber':'13800000007'}],"
                + "'templateCategories':[{'templateCategoryId':1,'templateCategoryName':'日常','essayType':1},{'templateCategoryId':2,'templateCategoryName':'便签','essayType':3}],"
                + "'templates':[{'diaryId':501,'templateCategoryId':1,'diaryTitle':'会员周记','isVipTemplate':1},"
                + "{'diaryId':502,'templateCategoryId':1,'diaryTitle':'计划','content':" + CONTENT + "}]}");
        try {
            AppHost.loginAs(server, 7);
            Activity templates = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class));
            ViewPager pager = DiaryEditJobTest.views(templates.getWindow().getDecorView(), ViewPager.class, new ArrayList<>()).get(0);
            DiaryEditJobTest.tapText(templates, "模版");
            DiaryEditJobTest.settle(pager);
            assertTrue(AppHost.until(() -> items(templates, TemplateMaterialModel.class).size() == 2));

            // the VIP template: its detail asks a non-VIP user for VIP, and the stand-in adds nothing
            AppHost.tap(items(templates, TemplateMaterialModel.class).get(0));
            NewMaterialDetailActivity detail = (NewMaterialDetailActivity) AppHost.follow(templates);
            AppHost.tap(shownDetail(detail).mBtnVipFree);
            assertEquals(VipPrivilegeDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
            AppHost.tap(detail.findViewById(R.id.btn_back));

            // the free one: taken ("免费使用"), then used: the editor opens with its texts and paper
            AppHost.tap(items(templates, TemplateMaterialModel.class).get(1));
            NewMaterialDetailActivity detail2 = (NewMaterialDetailActivity) AppHost.follow(templates);
            BaseDetailView free = shownDetail(detail2);
            assertEquals("计划", ((TemplateMaterialModel) free.materialModel).getDiaryTitle());
            AppHost.tap(free.mBtnBuyOrUse);
            assertTrue(AppHost.until(() -> server.store.myMaterials.get(7L).get("template").contains(502L)));
            AppHost.run(300);
            AppHost.tap(free.mBtnBuyOrUse);
            DiaryActivity editor = (DiaryActivity) AppHost.follow(detail2);
            assertTrue(AppHost.until(() -> DiaryEditJobTest.texts(editor.getDataSource()).size() == 2));
            assertEquals(List.of("今日计划", "心情"), DiaryEditJobTest.texts(editor.getDataSource()));
            assertEquals("#FFFFF0F0", editor.getWallpaperModel().getColor());
            assertTrue(server.store.myMaterials.get(7L).get("template").equals(List.of(502L)));
        } finally {
            UserManager.getInstance().clearUserInfo();
            server.stop();
        }
    }

    static BaseDetailView shownDetail(NewMaterialDetailActivity detail) throws Exception {
        AppHost.run(500);
        return detail.mDetailViews.get(detail.mVpMaterialDetail.getCurrentItem());
    }

    /** the item views showing a given kind of model, in the lists on screen */
    static List<View> items(Activity activity, Class<?> model) {
        List<View> items = new ArrayList<>();
        for (RecyclerView list : DiaryEditJobTest.views(activity.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof BaseModelViewHolder && model.isInstance(((BaseModelViewHolder<?>) holder).mModel)) {
                    items.add(holder.itemView);
                }
            }
        }
        return items;
    }
}
