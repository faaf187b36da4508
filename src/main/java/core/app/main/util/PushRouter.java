package core.app.main.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elrebex.m_model.model.PushNotificationInfo;
import com.elrebex.note.activity.CommentDetailActivity;
import com.elrebex.note.activity.DynamicDetailActivity;
import com.elrebex.note.activity.NewDiaryDetailActivity;
import com.elrebex.note.activity.VipPrivilegeDetailActivity;
import com.elrebex.note.activity.WebViewActivity;
import com.elrebex.note.activity.WelraRexDetailActivity;
import com.google.gson.Gson;

import app.common.Navigator;

/**
 * 推送点击跳转: 解析友盟消息 body (PushNotificationInfo), 按 custom.info.type 打开对应页面,
 * 与消息中心 (BaseMessagePager) 的跳转规则一致
 */
public class PushRouter {

    public static void route(Context context, String body) {
        PushNotificationInfo.Body.Custom.Info info;
        try {
            PushNotificationInfo notification = new Gson().fromJson(body, PushNotificationInfo.class);
            info = notification.body.custom.info;
        } catch (Exception e) {
            info = null;
        }
        if (info == null) {
            return;
        }

        Intent intent;
        if (info.type == 7) {               // 评论 - 7
            intent = new Intent(context, CommentDetailActivity.class);
            if (info.welraRexId > 0) {
                intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "diary_book");
            } else if (info.userShareId > 0) {
                intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "dynamic");
            } else {
                intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "diary");
            }
            intent.putExtra("EXTRA_COMMENT_ID", info.parentDiscussId);
            intent.putExtra("EXTRA_REPLY_ID", info.discussId);
            intent.putExtra("EXTRA_FROM_NOTIFICATION", true);
        } else if (info.type == 6) {        // 跳转web页面 - 6
            if (TextUtils.isEmpty(info.targetUrl)) {
                return;
            }
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("KEY_URL", info.targetUrl);
            intent.putExtra("KEY_SHOW_BACK", true);
        } else if (info.type == 3) {        // 打开用户主页 - 3
            if (info.userId > 0) {
                Navigator.openUserHomeById(context, info.userId);
            }
            return;
        } else if (info.type == 10) {       // vip - 10
            intent = new Intent(context, VipPrivilegeDetailActivity.class);
        } else if (info.welraRexId > 0) {   // 以上都不是，则按日记本、动态、日记跳转
            intent = new Intent(context, WelraRexDetailActivity.class);
            intent.putExtra("EXTRA_DIARY_BOOK_ID", info.welraRexId);
        } else if (info.userShareId > 0) {
            intent = new Intent(context, DynamicDetailActivity.class);
            intent.putExtra("EXTRA_DYNAMIC_ID", info.userShareId);
        } else if (info.diaryId > 0) {
            intent = new Intent(context, NewDiaryDetailActivity.class);
            intent.putExtra("EXTRA_DIARY_ID", info.diaryId);
        } else {
            return;
        }
        context.startActivity(intent);
    }
}
