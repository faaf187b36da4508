package app.report;

import android.content.Context;

import com.elrebex.m_common.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件上报 (友盟 MobclickAgent)
 */
public class Analytics
{
    public static void reportEvent(String eventId)
    {
        reportEventWithParams(eventId, new HashMap<String, String>());
    }

    public static void reportEventWithParams(String eventId, Map<String, String> params)
    {
        Context context = BaseApplication.getAppContext();
        if (context == null)
        {
            return;
        }
        MobclickAgent.onEvent(context, eventId, params);
    }

    /**
     * 手帐上传失败: 原因和本地文件
     */
    public static void report(String message, String filePath)
    {
        Map<String, String> params = new HashMap<>();
        params.put("message", String.valueOf(message));
        params.put("file_path", String.valueOf(filePath));
        reportEventWithParams("diary_upload_error", params);
    }

    /**
     * 购买素材失败
     */
    public static void reportMaterialError(String materialType)
    {
        Map<String, String> params = new HashMap<>();
        params.put("material_type", String.valueOf(materialType));
        reportEventWithParams("buy_material_error", params);
    }

    /**
     * 新建本子: 手帐本 (welraRexType 0) 或便签本
     */
    public static void logNewBookType(boolean diaryBook)
    {
        Map<String, String> params = new HashMap<>();
        params.put("book_type", diaryBook ? "diary" : "note");
        reportEventWithParams("create_book", params);
    }

    /**
     * 便签保存到云端: 存进手帐本 (welraRexType 0) 或便签本
     */
    public static void onDiaryUploaded(boolean diaryBook)
    {
        Map<String, String> params = new HashMap<>();
        params.put("book_type", diaryBook ? "diary" : "note");
        reportEventWithParams("upload_note", params);
    }

    /**
     * 看过别人的笔记
     */
    public static void recordDiaryView(long diaryId)
    {
        Map<String, String> params = new HashMap<>();
        params.put("diary_id", String.valueOf(diaryId));
        reportEventWithParams("view_diary", params);
    }
}
