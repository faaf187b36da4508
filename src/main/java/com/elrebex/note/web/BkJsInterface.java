/*
 * Full JavaScript bridge for the app's web pages. It extends BaseJsInterface with calls that open
 * native screens by Intent, many through startActivityForResult with fixed request codes, and adds
 * login gating, WelraRex print flows, resource installation and link sharing. Dialogs and popup
 * windows are built through mainHandler or runOnUiThread, because WebView calls these methods off
 * the main thread. Share progress and results go to the ShareCallback passed at construction.
 * welraRexId, set through setWelraRexId, picks the book for onShowWelraRex and is forwarded by
 * onWebView.
 */
package com.elrebex.note.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.elrebex.m_common.util.ToastUtils;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.DynamicDetailActivity;
import com.elrebex.note.activity.DynamicPublishActivity;
import com.elrebex.note.activity.MusicWelraRexWebActivity;
import com.elrebex.note.activity.NewDiaryDetailActivity;
import com.elrebex.note.activity.NewMaterialDetailActivity;
import com.elrebex.note.activity.NoteDetailActivity;
import com.elrebex.note.activity.PhotoViewActivity;
import com.elrebex.note.activity.PublishActivity;
import com.elrebex.note.activity.TemplateActivity;
import com.elrebex.note.activity.WebViewActivity;
import com.elrebex.note.activity.pay.PrintPayMethodActivity;
import com.elrebex.note.activity.print.PrintPreviewWebActivity;
import com.elrebex.note.manager.WelraRexManager;
import com.elrebex.note.model.MiniProgramModel;
import com.elrebex.note.share.ShareTarget;
import com.elrebex.note.ui.dialog.ActionDialog;
import com.elrebex.note.ui.dialog.PrintWelraRexSelectWindow;
import com.elrebex.note.user.UserManager;
import com.elrebex.note.util.Navigator;
import com.elrebex.note.util.ResourceInstaller;
import com.elrebex.note.wxapi.WXEntryActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class BkJsInterface extends BaseJsInterface
{
    /**
     * Receives progress and result updates for shares started here; it must not be null, because
     * the share callbacks call it without a check.
     */
    private ShareCallback shareCallback;
    /**
     * 0 means no book has been set, in which case onShowWelraRex always opens the selection
     * window.
     */
    private long welraRexId;

    /**
     * Bound to the main looper, so posted work builds dialogs and windows on the UI thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    public BkJsInterface(Activity activity, ShareCallback target)
    {
        super(activity);
        this.shareCallback = target;
    }

    @JavascriptInterface
    public void onActivitySubmit(long topicId, String topicName)
    {
        // Dialog building is posted because this method runs on the WebView's JavaScript thread.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                ActionDialog.Builder viewBuilder = new ActionDialog.Builder(activity);
                viewBuilder.addItem(activity.getString(R.string.take_photo));
                viewBuilder.addItem(activity.getString(R.string.select_template));
                viewBuilder.setListener(new ActionDialog.Listener()
                {
                    @Override
                    public void onItemClick(ActionDialog dialog, String item, int which, Object tag)
                    {
                        //dialog点击后记得消失
                        dialog.dismiss();
                        // Login is checked when an item is clicked; a logged-out user goes to the
                        // login page whichever item was chosen.
                        if (UserManager.getInstance().isLogin())
                        {
                            // which 0 is the photo item, added first; any other index (only 1
                            // exists) opens TemplateActivity. Request codes 1011 and 1014 keep the
                            // two results apart in the host activity.
                            if (which == 0)
                            {
                                // The photo path passes the topic data through a Bundle and the
                                // template path as direct extras; both end up as the same intent
                                // extras.
                                Bundle bundle = new Bundle();
                                bundle.putLong("EXTRA_TOPIC_ID", topicId);
                                bundle.putString("EXTRA_TOPIC_NAME", topicName);
                                Intent intent = new Intent(activity, PublishActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivityForResult(intent, 1011);
                            } else
                            {
                                Intent intent = new Intent(activity, TemplateActivity.class);
                                intent.putExtra("EXTRA_TOPIC_ID", topicId);
                                intent.putExtra("EXTRA_TOPIC_NAME", topicName);
                                activity.startActivityForResult(intent, 1014);
                            }
                        }
                        //用户账号未登录
                        else
                        {
                            Navigator.toLogin(activity, false);
                        }
                    }

                    @Override
                    public void onCancel()
                    {

                    }

                    @Override
                    public void onDismiss()
                    {

                    }
                });
                ActionDialog actionDialog = viewBuilder.create();
                actionDialog.showDialog();
            }
        });
    }

    @JavascriptInterface
    public void onDiaryComment(long diaryId, long commentId)
    {
        // Only a NoteDetailActivity host handles this; from any other host the call is ignored, as
        // in onReplyDiscuss and onReplys.
        if (activity instanceof NoteDetailActivity)
        {
            ((NoteDetailActivity) activity).showComment(diaryId, commentId);
        }
    }

    @JavascriptInterface
    public void onDiscussPrintDiary(long discussId, String title)
    {
        // The discussId travels under the topic id key and the title under EXTRA_DETAIL_TITLE; the
        // result returns with request code 1035.
        Intent intent = new Intent(activity, DynamicPublishActivity.class);
        intent.putExtra("EXTRA_TOPIC_ID", discussId);
        intent.putExtra("EXTRA_DETAIL_TITLE", title);
        activity.startActivityForResult(intent, 1035);
    }

    @JavascriptInterface
    public void onEditSentence(String id, String content, String signatrueInfo)
    {
    }

    @JavascriptInterface
    public void onOpenBar(boolean open)
    {
        if (activity instanceof MusicWelraRexWebActivity)
        {
            // Posted to the UI thread because showBar and hideBar change views; hosts other than
            // MusicWelraRexWebActivity ignore the call.
            activity.runOnUiThread(() ->
            {
                if (open)
                {
                    ((MusicWelraRexWebActivity) activity).showBar();
                } else
                {
                    ((MusicWelraRexWebActivity) activity).hideBar();
                }
            });
        }
    }

    //打开日记详情
    @JavascriptInterface
    public void onOpenDiary(long diaryId, boolean allowUse)
    {
        Intent intent = new Intent(activity, NewDiaryDetailActivity.class);
        intent.putExtra("EXTRA_DIARY_ID", diaryId);
        intent.putExtra("EXTRA_DIARY_ALLOW_USE", allowUse);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void onPayOrder(long goodId, float price, String goodName)
    {
        // The price arrives from the page as a float and is passed on unchanged; the result
        // returns with request code 1025.
        Intent intent = new Intent(activity, PrintPayMethodActivity.class);
        intent.putExtra("EXTRA_GOOD_ID", goodId);
        intent.putExtra("EXTRA_GOOD_PRICE", price);
        intent.putExtra("EXTRA_GOOD_NAME", goodName);
        activity.startActivityForResult(intent, 1025);
    }

    //显示图片
    @JavascriptInterface
    public void onPreviewImage(String currentUrl, String[] urls)
    {
        PhotoViewActivity.launch(activity, null, currentUrl, urls);
    }

    @JavascriptInterface
    public void onReplyDiscuss(long diaryId, long replyId, long replyToUserId)
    {
        if (activity instanceof NoteDetailActivity)
        {
            ((NoteDetailActivity) activity).showReply(diaryId, replyId, replyToUserId);
        }
    }

    @JavascriptInterface
    public void onReplys(long threadId)
    {
        if (activity instanceof NoteDetailActivity)
        {
            ((NoteDetailActivity) activity).showReplies(threadId);
        }
    }

    @JavascriptInterface
    public void onShowWelraRex(long bookJacketId)
    {
        // Login is required before any book lookup.
        if (!UserManager.getInstance().isLogin())
        {
            Navigator.toLogin(activity, false);
            return;
        }

        WelraRexModel curWelraRexModel = null;
        // Searches WelraRexManager's list for welraRexId and stops at the first match. When
        // welraRexId is 0 or nothing matches, curWelraRexModel stays null.
        if (welraRexId != 0)
        {
            List<WelraRexModel> welraRexList = WelraRexManager.getInstance().getWelraRexList();
            for (WelraRexModel welraRexModel : welraRexList)
            {
                if (welraRexModel.getWelraRexId() == welraRexId)
                {
                    curWelraRexModel = welraRexModel;
                    break;
                }
            }
        }

        // With no known book, the user picks one in PrintWelraRexSelectWindow, anchored on the
        // decor view and posted to the main thread. A known book goes straight to
        // PrintPreviewWebActivity with the model and bookJacketId.
        if (curWelraRexModel == null)
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    PrintWelraRexSelectWindow window = new PrintWelraRexSelectWindow(activity, bookJacketId);
                    window.show(activity.getWindow().getDecorView());
                }
            });
        } else
        {
            Intent intent = new Intent(activity, PrintPreviewWebActivity.class);
            intent.putExtra("EXTRA_DIARY_BOOK_MODEL", curWelraRexModel);
            intent.putExtra("EXTRA_BOOK_JACKET_ID", bookJacketId);
            activity.startActivity(intent);
        }

    }

    @JavascriptInterface
    public void onTopicContent(long topicId)
    {
        // Opens the same screen as onTopicDiscuss and onTopicShare, but this one alone waits for a
        // result (1028) and sets no action flag.
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("EXTRA_DYNAMIC_ID", topicId);
        activity.startActivityForResult(intent, 1028);
    }

    @JavascriptInterface
    public void onTopicDiscuss(long topicId)
    {
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("EXTRA_DYNAMIC_ID", topicId);
        intent.putExtra("EXTRA_ACTION_COMMENT", true);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void onTopicShare(long topicId)
    {
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("EXTRA_DYNAMIC_ID", topicId);
        intent.putExtra("EXTRA_ACTION_SHARE", true);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void onTopicSubmit(long topicId)
    {
        Intent intent = new Intent(activity, DynamicPublishActivity.class);
        intent.putExtra("EXTRA_TOPIC_ID", topicId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void onUser(long userId)
    {
        Navigator.toUserPage(activity, userId);
    }

    //用来在appwebview内打开网址
    @JavascriptInterface
    public void onWebView(String url)
    {
        // Forwards the current welraRexId under EXTRA_DIARY_BOOK_ID, or 0 if it was never set.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_SHOW_BACK", true);
        intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRexId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void openMiniProgram(String appid, String originId, String path)
    {
        // Packs the three page values into one MiniProgramModel extra for WXEntryActivity.
        MiniProgramModel miniProgramModel = new MiniProgramModel();
        miniProgramModel.setAppId(appid);
        miniProgramModel.setMiniProgramOriginId(originId);
        miniProgramModel.setPath(path);
        Intent intent = new Intent(activity, WXEntryActivity.class);
        intent.putExtra("EXTRA_MINI_PROGRAM_MODEL", miniProgramModel);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void preInstall(String name, String version, String installUrl)
    {
        String msg = "preInstall:" + name + ",   url" + installUrl;
        ResourceInstaller.preInstall(name, installUrl);
    }

    /**
     * Must be called before the page triggers onShowWelraRex or onWebView if those calls are to
     * see the book id.
     */
    public void setWelraRexId(long welraRexId)
    {
        this.welraRexId = welraRexId;
    }

    @JavascriptInterface
    public void install(String name, String version, String installUrl, String md5)
    {
        String msg = "install:" + name + ",   url" + installUrl + " md5:" + md5;
        ResourceInstaller.install(name, version, installUrl, md5);
    }

    @JavascriptInterface
    public void showMaterialDetail(String materialType, long materialId)
    {
        // Opens material detail with diary edit mode off, using the type and id the page supplies.
        Intent intent = new Intent(activity, NewMaterialDetailActivity.class);
        intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false);
        intent.putExtra("material_type", materialType);
        intent.putExtra("EXTRA_MATERIAL_ID", materialId);
        activity.startActivity(intent);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media)
    {
        // Progress is shown when the share starts, and onResult, onError and onCancel each hide
        // it, so every outcome closes it.
        shareCallback.showProgress("分享中...");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media)
    {
        ToastUtils.show("分享成功");
        shareCallback.hideProgress();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable)
    {
        // The error's own message is what the user sees.
        ToastUtils.show(throwable.getMessage());
        shareCallback.hideProgress();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media)
    {
        ToastUtils.show("取消分享");
        shareCallback.hideProgress();
    }

    private void shareWeb(SHARE_MEDIA shareMedia, String linkUrl, String thumbUrl, String title,
                          String desc)
    {
        // Unlike shareImage, this shares the link as a UMWeb page with a separate thumbnail, a
        // title and a description.
        UMImage thumb = new UMImage(activity, thumbUrl);
        UMWeb web = new UMWeb(linkUrl);
        web.setThumb(thumb);
        web.setTitle(title);
        web.setDescription(desc);

        new ShareAction(activity).withMedia(web).setPlatform(shareMedia)
                .setCallback(this).share();
    }

    @JavascriptInterface
    public void onMenuShareLink(String type, String link, String imgUrl, String title, String desc)
    {
        // Same type-to-platform mapping as onMenuShare; an unknown type shares nothing.
        int sharePos = -1;
        switch (type)
        {
            case "Chat":
                sharePos = 0;
                break;

            case "Friend":
                sharePos = 1;
                break;

            case "Qzone":
                sharePos = 2;
                break;

            case "QQ":
                sharePos = 3;
                break;

            case "Weibo":
                sharePos = 4;
                break;
        }
        SHARE_MEDIA media = null;
        switch (sharePos)
        {
            case 0:
                media = SHARE_MEDIA.WEIXIN;
                break;

            case 1:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;

            case 2:
                media = SHARE_MEDIA.QZONE;
                break;

            case 3:
                media = SHARE_MEDIA.QQ;
                break;

            case 4:
                media = SHARE_MEDIA.SINA;
                break;
        }

        if (media != null)
        {
            shareWeb(media, link, imgUrl, title, desc);
        }
    }

    @JavascriptInterface
    public void closeCurrentPage()
    {
        activity.finish();
    }

    @JavascriptInterface
    public void welraRexPages(int pages)
    {
        // Reports the page count to a print preview host; any other host ignores it.
        if (activity instanceof PrintPreviewWebActivity)
        {
            ((PrintPreviewWebActivity) activity).setWelraRexPages(pages);
        }

    }

    @JavascriptInterface
    public void bookCoverSettings(long bookJacketId)
    {
        // Only a PrintPreviewWebActivity host opens cover settings; other hosts ignore the call.
        if (activity instanceof PrintPreviewWebActivity)
        {
            ((PrintPreviewWebActivity) activity).openCoverSettings();
        }
    }

    /**
     * Adds nothing to ShareTarget, so showProgress and hideProgress come from there.
     */
    public interface ShareCallback extends ShareTarget
    {
    }
}
