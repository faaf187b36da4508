/*
 * Builds and fires Intents for the app's screens: diary and note editors, user pages, notebook
 * pages, material details, web pages, the store listing and a WeChat mini program. Most methods
 * keep no state and start an Activity directly. A few first read shared singletons (login state,
 * app config, the notebook list, permission state) to decide where to go. Editor launches use
 * request code 1014, material detail uses 1010 and the permission screen uses 1004, so the calling
 * Activity's onActivityResult must match on these codes.
 */
package app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrebex.note.lock.com.yy.only.base.activity.PermissionActivity;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.DiaryActivity;
import com.elrebex.note.activity.MusicWelraRexWebActivity;
import com.elrebex.note.activity.NewMaterialDetailActivity;
import com.elrebex.note.activity.NoteEditActivity;
import com.elrebex.note.activity.SignActivity;
import com.elrebex.note.activity.UserActivity;
import com.elrebex.note.activity.UserHomeActivity;
import com.elrebex.note.activity.WebViewActivity;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.diary.AppConfigManager;
import app.diary.WelraRexManager;
import app.user.UserManager;
import app.util.PermissionUtils;
import app.util.ToastUtils2;

import java.io.Serializable;
import java.util.List;

public class Navigator
{
    /**
     * Picks the editor from the diary type: 3 opens NoteEditActivity, 0 lets the user choose
     * through a dialog, and any other value opens DiaryActivity. A null model does nothing.
     */
    public static void startDiaryEdit(Activity activity, DiaryModel diaryModel)
    {
        if (null == diaryModel)
        {
            return;
        }

        // A one-element array lets the dialog's anonymous listener assign the Intent, because
        // captured locals must be effectively final.
        final Intent[] intent = new Intent[1];
        if (diaryModel.getType() == 3)
        {
            intent[0] = new Intent(activity, NoteEditActivity.class);
        }
        else
        {
            if (diaryModel.getType() == 0) // 未知类型，让用户选择打开方式
            {
                // The left button opens the diary editor and the right button opens the note
                // editor, both with the same extra and request code as the direct path.
                BaseTipDialog tipDialog = new BaseTipDialog(activity);
                tipDialog.setTexts("当前草稿未知类型，请选择打开方式", "手账", "便签");
                tipDialog.setListener(new BaseTipDialog.OnTipClickListener()
                {
                    @Override
                    public void onLeftClick()
                    {
                        intent[0] = new Intent(activity, DiaryActivity.class);
                        intent[0].putExtra("EXTRA_DIARY_MODEL", diaryModel);
                        activity.startActivityForResult(intent[0], 1014);
                    }

                    @Override
                    public void onRightClick()
                    {
                        intent[0] = new Intent(activity, NoteEditActivity.class);
                        intent[0].putExtra("EXTRA_DIARY_MODEL", diaryModel);
                        activity.startActivityForResult(intent[0], 1014);
                    }
                });
                tipDialog.show();
                // This return is required: intent[0] stays null until a button is clicked, so
                // falling through would fail at the putExtra below.
                return;
            }
            else
            {
                intent[0] = new Intent(activity, DiaryActivity.class);
            }
        }

        intent[0].putExtra("EXTRA_DIARY_MODEL", diaryModel);
        activity.startActivityForResult(intent[0], 1014);
    }

    /**
     * Unlike the other editor launches, this uses startActivity, so no result comes back to the
     * caller.
     */
    public static void startDiaryWithTopic(Activity activity, DiaryModel diaryModel, String topicName, long topicId)
    {
        Intent intent = new Intent(activity, DiaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DIARY_MODEL", diaryModel);
        bundle.putString("EXTRA_TOPIC_NAME", topicName);
        bundle.putLong("EXTRA_TOPIC_ID", topicId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startDiaryWithTemplate(Activity activity, DiaryModel diaryModel, boolean isTemplate, Bundle bundle)
    {
        Intent intent = new Intent(activity, DiaryActivity.class);

        intent.putExtra("EXTRA_DIARY_MODEL", diaryModel);
        intent.putExtra("EXTRA_IS_TEMPLATE", isTemplate);

        // Bundle extras are merged after the fixed ones, so a bundle key named EXTRA_DIARY_MODEL
        // or EXTRA_IS_TEMPLATE replaces the value set above.
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, 1014);
    }

    public static void launchActivity(Context context, Class<?> clazz)
    {
        launchActivityWithExtras(context, clazz, null);
    }

    public static void launchActivityWithExtras(Context context, Class<?> clazz, Bundle bundle)
    {
        Intent intent = new Intent(context, clazz);

        if (null != bundle)
        {
            intent.putExtras(bundle);
        }

        // Starting an Activity from a non-Activity context, such as an Application or Service,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void openUserPageWithStatus(Activity activity, boolean isShowTrailTag, int status)
    {
        // The toast is only a hint; the user page opens whether or not anyone is logged in.
        if (!UserManager.getInstance().isLogin()) // 没登录
        {
            ToastUtils2.show("请先登录~");
        }
        Intent intent = new Intent(activity, UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", isShowTrailTag);
        bundle.putInt("status", status);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Same as openUserPageWithStatus but without the status extra, and it accepts any Context.
     */
    public static void openUserPage(Context context, boolean isShowTrailTag)
    {
        if (!UserManager.getInstance().isLogin()) // 没登录
        {
            ToastUtils2.show("请先登录~");
        }
        Intent intent = new Intent(context, UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", isShowTrailTag);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 打开本应用在其应用详情页面，本应用必须有上架到对应应用市场
     */
    public static void openMarketDetail(Context context)
    {
        // Any failure, such as no installed app handling the market: scheme, is printed and
        // swallowed, so the call simply does nothing.
        try
        {
            // 打开指定应用的详情页
            String urlString = "market://details?id=" + context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlString));
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void openUserHomeById(Context context, long userId)
    {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("EXTRA_USER_ID", userId);

        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    // 打开某个用户的用户主页
    public static void openUserHome(Context context, UserInfo userInfo)
    {
        // A null user opens nothing; otherwise only the user's id is passed on.
        if (null == userInfo)
        {
            return;
        }

        openUserHomeById(context, userInfo.getId());
    }


    public static void openSignOrMiniProgram(Context context)
    {
        // The configured value serves as the mini program's userName. When it is empty, the local
        // sign diary screen opens instead.
        String userName = AppConfigManager.getInstance().getWxAppId();
        if (TextUtils.isEmpty(userName))
        {
            Intent intent = new Intent(context, SignActivity.class);
            intent.putExtra("EXTRA_IS_SIGN_DIARY", true);
            context.startActivity(intent);
        }
        else
        {
            // 配置了小程序时跳转到小程序
            final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            // Opens the release build of the mini program at this page path.
            req.path = "pages/mine/mine?src=note";
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
    }

    public static void openMaterialDetail(Context context, List<IModel> materialList, int position, boolean isFromTask)
    {
        // A null or empty list opens nothing, and position is passed on as is.
        if (materialList == null || materialList.isEmpty())
        {
            return;
        }
        else
        {
            // The cast requires the list's runtime class to implement Serializable. The context
            // must be an Activity, because the result is requested with code 1010 through a cast.
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_IN_DIARY_EDIT_MODE", isFromTask);
            bundle.putSerializable("material_list", (Serializable) materialList);
            bundle.putInt("material_position", position);
            Intent intent = new Intent(context, NewMaterialDetailActivity.class);
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 1010);
        }
    }

    // 打开一篇日记所在的日记本
    public static void openWelraRexOfDiary(Context context, DiaryModel diaryModel)
    {
        if (null == diaryModel)
        {
            return;
        }
        WelraRexModel welraRexModel = null;

        // Scans all notebooks in order for the one whose id matches the diary, and the first match
        // wins. If none matches, null is passed on and openWelraRexPage shows nothing after its
        // permission check.
        for (WelraRexModel model : WelraRexManager.getInstance().getAllBooks())
        {
            if (diaryModel.getWelraRexId() == model.getWelraRexId())
            {
                welraRexModel = model;
                break;
            }
        }

        openWelraRexPage(context, welraRexModel, diaryModel.getDiaryId());
    }

    public static void openWelraRex(Context context, WelraRexModel welraRexModel)
    {
        openWelraRexPage(context, welraRexModel, 0);
    }

    public static void openWelraRexPage(Context context, WelraRexModel welraRexModel, long diaryId)
    {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // The storage permission check runs before the null check, so a missing permission routes
        // to PermissionActivity (request code 1004) even for a null notebook. With a non-Activity
        // context the check is skipped and the page opens without it.
        if (PermissionUtils.lacksAnyPermission(permissions) && context instanceof Activity)
        {
            PermissionActivity.launch((Activity) context, context.getString(R.string.permission_hint_sd), 1004, permissions);
            return;
        }

        if (null == welraRexModel)
        {
            return;
        }

        Intent intent = new Intent(context, MusicWelraRexWebActivity.class);
        // The URL is built from the notebook id and diary id, and the model itself also travels as
        // an extra.
        intent.putExtra("KEY_URL", UrlBuilder.getWelraRexUrlWithDiary(welraRexModel.getWelraRexId(), diaryId));
        intent.putExtra("KEY_SHOW_TITLE_BAR", false);
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", welraRexModel);
        context.startActivity(intent);
    }

    // 跳转到WebView界面
    public static void openWebView(Context context, long welraRexId)
    {
        // The URL does not depend on welraRexId; the id is only passed as an extra.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("KEY_URL", UrlBuilder.getWelraRexGoodsUrl());
        intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRexId);
        context.startActivity(intent);
    }
}
