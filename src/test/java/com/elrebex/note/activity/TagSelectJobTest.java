package com.elrebex.note.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elrebex.note.AppHost;
import com.elrebex.note.CommunityData;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;
import com.elrebex.note.ui.base.FlowLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hot topics of the stand-in show; of four typed tags three are picked and a fourth is refused. */
@RunWith(RobolectricTestRunner.class)
public class TagSelectJobTest {

    @Test
    public void hotTopicsShowAndAtMostThreeTagsArePicked() throws Exception {
        BackendServer server = CommunityData.start();
        try {
            TagSelectActivity tags = (TagSelectActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TagSelectActivity.class));
            assertTrue(AppHost.until(() -> tags.mHotFlowLayout.getTagStringList().size() == 2));
            assertEquals(List.of("#春天#", "#旅行#"), tags.mHotFlowLayout.getTagStringList()); // the topic with a diary first
            CommunityData.tap(tags.mHotFlowLayout.findTag("#旅行#").getView());
            assertEquals(List.of("#旅行#"), tags.mHotFlowLayout.getSelectedTagStringList());

            tags.mEtAddTag.setText("海边 日落 晚风 星空");
            CommunityData.tap(tags.findViewById(R.id.iv_add_tag));
            FlowLayout recent = tags.mRecentFlowLayout;
            assertEquals(List.of("#海边", "#日落", "#晚风"), recent.getSelectedTagStringList());
            FlowLayout.TagItemView fourth = recent.findTag("#星空");
            CommunityData.tap(fourth.getView());
            assertTrue(AppHost.until(() -> "最多只能选择3个标签".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(fourth.isSelected());

            CommunityData.tap(tags.findViewById(R.id.tv_confirm));
            assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
            assertArrayEquals(new String[]{"#海边", "#日落", "#晚风"}, shadowOf(tags).getResultIntent().getStringArrayExtra("EXTRA_TAG_LIST"));
            assertArrayEquals(new String[]{"#旅行#"}, shadowOf(tags).getResultIntent().getStringArrayExtra("EXTRA_TOPIC_LIST"));
        } finally {
            server.stop();
        }
    }
}
