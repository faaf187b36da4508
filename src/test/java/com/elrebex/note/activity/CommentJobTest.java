package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.note.AppHost;
import com.elrebex.note.CommunityData;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comment on a diary (an empty one refused), reply to the comment, and delete the reply on the comment's page. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    @Test
    public void commentReplyAndDeleteTheReply() throws Exception {
        BackendServer server = CommunityData.start();
        try {
            CommunityData.login(server, 1);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDiaryDetailActivity.class);
            intent.putExtra("EXTRA_DIARY_ID", 100L);
            NewDiaryDetailActivity detail = (NewDiaryDetailActivity) AppHost.start(intent);
            assertTrue(AppHost.until(() -> detail.diary != null));

            CommunityData.tap(detail.findViewById(R.id.iv_comment));
            Dialog input = ShadowDialog.getLatestDialog();
            CommunityData.tap(input.findViewById(R.id.tv_send));
            assertTrue(AppHost.until(() -> "内容不能为空~".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(stored(server, "") == null);
            ((EditText) input.findViewById(R.id.et_comment_input)).setText("好看!");
            CommunityData.tap(input.findViewById(R.id.tv_send));
            assertTrue(AppHost.until(() -> indexOf(detail.picDataManager.getItems(), CommentModel.class) >= 0));
            JsonObject comment = stored(server, "好看!");
            assertEquals(100L, comment.get("diaryId").getAsLong());
            assertEquals(1L, comment.get("userId").getAsLong());

            // tap the comment, 回复, write the reply
            RecyclerView.ViewHolder row = row(detail.mRvDiaryPic, indexOf(detail.picDataManager.getItems(), CommentModel.class));
            CommunityData.tap(row.itemView);
            CommunityData.clickMenuItem("回复");
            Dialog replyInput = ShadowDialog.getLatestDialog();
            ((EditText) replyInput.findViewById(R.id.et_comment_input)).setText("谢谢");
            CommunityData.tap(replyInput.findViewById(R.id.tv_send));
            assertTrue(AppHost.until(() -> stored(server, "谢谢") != null));
            JsonObject reply = stored(server, "谢谢");
            assertEquals(comment.get("discussId").getAsLong(), reply.get("parentDiscussId").getAsLong());
            assertEquals(100L, reply.get("diaryId").getAsLong());

            // all replies of the comment, then delete the reply there
            assertTrue("the comment shows its reply", AppHost.until(() -> {
                RecyclerView.ViewHolder h = detail.mRvDiaryPic.findViewHolderForAdapterPosition(indexOf(detail.picDataManager.getItems(), CommentModel.class));
                return h != null && h.itemView.findViewById(R.id.ll_reply_container).isShown();
            }));
            row = row(detail.mRvDiaryPic, indexOf(detail.picDataManager.getItems(), CommentModel.class));
            CommunityData.tap(row.itemView.findViewById(R.id.ll_reply_container));
            CommentDetailActivity replies = (CommentDetailActivity) AppHost.follow(detail);
            assertTrue(AppHost.until(() -> indexOf(replies.presenter.getItems(), ReplyCommentModel.class) >= 0));
            CommunityData.tap(row(replies.mRvComment, indexOf(replies.presenter.getItems(), ReplyCommentModel.class)).itemView);
            CommunityData.clickMenuItem("删除");
            CommunityData.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));
            assertTrue(AppHost.until(() -> stored(server, "谢谢") == null));
            assertTrue(stored(server, "好看!") != null);
            assertTrue(AppHost.until(() -> indexOf(replies.presenter.getItems(), ReplyCommentModel.class) == -1));
        } finally {
            server.stop();
        }
    }

    private static int indexOf(List<?> items, Class<? extends IModel> type) {
        for (int i = 0; i < items.size(); i++) {
            if (type.isInstance(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The row the user sees for the item at this position, scrolled to. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        AppHost.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static JsonObject stored(BackendServer server, String content) {
        synchronized (server.store) {
            for (JsonElement e : server.store.comments) {
                if (content.equals(e.getAsJsonObject().get("discussContent").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
