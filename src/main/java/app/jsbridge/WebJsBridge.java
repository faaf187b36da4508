/*
 * Exposes native actions to JavaScript in a WebView: page calls open activities, show popups,
 * start shares, open the app market or a mini program, and pass install requests to AppInstaller.
 * These calls arrive off the UI thread, so anything that builds views is posted to the main looper
 * through mainHandler, runOnUiThread or the application's main-thread runner. welraRexId is set by
 * the host through setWelraRexId; it picks the book for print preview and is passed on to nested
 * web views. Link shares register this bridge as the share callback, and its start and finish
 * events drive the ShareStateListener's progress message.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.DiaryApplication;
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
import com.elrebex.note.model.MiniProgramModel;
import com.elrebex.note.ui.dialog.PrintWelraRexSelectWindow;
import com.elrebex.note.ui.dialog.shareboard.ShareBoard;
import com.elrebex.note.wxapi.WXEntryActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.util.ToastUtils2;
import app.ui.contract.MessageView;
import app.ui.contract.SimpleMessageView;
import app.prefs.Preferences;
import app.diary.WelraRexManager;
import app.diary.presenter.SharePresenter;
import app.dialog.ActionPopup;
import app.user.UserManager;
import app.common.AppInstaller;
import app.common.Navigator;
import app.common.UrlBuilder;
import app.common.CodeUtils;

public class WebJsBridge extends JsBridge {

    /**
     * Shows the progress message when a share starts and dismisses it on cancel, error or success;
     * it must be non-null before any share finishes, or those callbacks throw.
     */
    public ShareStateListener shareListener;
    /**
     * Id of the book the page belongs to; 0, the default, means none is known, so onShowWelraRex
     * falls back to the selection window.
     */
    public long welraRexId;
    /**
     * Bound to the main looper so work posted from JavaScript-invoked methods runs on the UI
     * thread, where windows and popups must be created.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebJsBridge(Activity activity, ShareStateListener listener) {
        super(activity);
        shareListener = listener;
    }

    /**
     * Maps the page's channel name to a share platform; for example "Friend" becomes
     * WEIXIN_CIRCLE. Any other name leaves media null and nothing is shared. messageChannel must
     * not be null, because switching on a null String throws NullPointerException.
     */
    @JavascriptInterface
    public void onMenuShareLink(String messageChannel, String link, String imgUrl, String title, String desc) {
        SHARE_MEDIA media = null;
        switch (messageChannel) {
            case "Chat": {
                media = SHARE_MEDIA.WEIXIN;
                break;
            }
            case "Friend": {
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            }
            case "Weibo": {
                media = SHARE_MEDIA.SINA;
                break;
            }
            case "Qzone": {
                media = SHARE_MEDIA.QZONE;
                break;
            }
            case "QQ": {
                media = SHARE_MEDIA.QQ;
                break;
            }
        }
        if (media != null) {
            shareLink(media, link, imgUrl, title, desc);
        }
    }

    @JavascriptInterface
    public void closeCurrentPage() {
        activity.finish();
    }

    /**
     * Only MusicWelraRexWebActivity has a bar to toggle, so other hosts ignore the call; the
     * toggle moves to the UI thread because views cannot be changed from the JavaScript thread.
     */
    @JavascriptInterface
    public void onOpenBar(boolean visible) {
        if (activity instanceof MusicWelraRexWebActivity) {
            activity.runOnUiThread(() -> toggleBar(visible));
        }
    }

    /**
     * Opens print preview for the current book with the chosen jacket, after requiring login.
     */
    @JavascriptInterface
    public void onShowWelraRex(long jacketId) {
        if (!UserManager.getInstance().isLogin()) {
            Navigator.openUserPage(activity, false);
        } else {
            WelraRexModel targetBook = null;
            // A zero id skips the lookup, so targetBook stays null; otherwise the first loaded
            // book with a matching id is used.
            if (welraRexId != 0L) {
                for (WelraRexModel welraRexModel : WelraRexManager.getInstance().getAllBooks()) {
                    if (welraRexModel.getWelraRexId() == welraRexId) {
                        targetBook = welraRexModel;
                        break;
                    }
                }
            }
            // With no matching book, the user picks one in a bottom window, built on the main
            // thread because it is a view. With a match, the preview starts at once with the book
            // and jacket id as extras; starting an activity needs no posting.
            if (targetBook == null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PrintWelraRexSelectWindow window = new PrintWelraRexSelectWindow(activity, jacketId);
                        window.showAtBottom(activity.getWindow().getDecorView());
                    }
                });
            } else {
                Intent intent = new Intent(activity, PrintPreviewWebActivity.class);
                intent.putExtra("EXTRA_DIARY_BOOK_MODEL", targetBook);
                intent.putExtra("EXTRA_BOOK_JACKET_ID", jacketId);
                activity.startActivity(intent);
            }
        }
    }

    @JavascriptInterface
    public void onEditSentence(String defaultSentence, String oldSentence, String newSentence) {

    }

    @JavascriptInterface
    public void onTopicSubmit(long dynamicId) {
        Intent intent = new Intent(activity, DynamicPublishActivity.class);
        intent.putExtra("EXTRA_TOPIC_ID", dynamicId);
        activity.startActivity(intent);
    }

    /**
     * Discuss and share open the same dynamic detail screen; the boolean extra tells it to start
     * with either the comment or the share action.
     */
    @JavascriptInterface
    public void onTopicDiscuss(long dynamicId) {
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("EXTRA_DYNAMIC_ID", dynamicId);
        intent.putExtra("EXTRA_ACTION_COMMENT", true);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void onTopicShare(long dynamicId) {
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("EXTRA_DYNAMIC_ID", dynamicId);
        intent.putExtra("EXTRA_ACTION_SHARE", true);
        activity.startActivity(intent);
    }

    /**
     * Started for a result, so the outcome returns to the host activity's onActivityResult with
     * request code 1035.
     */
    @JavascriptInterface
    public void onDiscussPrintDiary(long topicId, String topicName) {
        Intent intent = new Intent(activity, DynamicPublishActivity.class);
        intent.putExtra("EXTRA_TOPIC_ID", topicId);
        intent.putExtra("EXTRA_DETAIL_TITLE", topicName);
        activity.startActivityForResult(intent, 1035);
    }

    @JavascriptInterface
    public void onUser(long userId) {
        Navigator.openUserHomeById(activity, userId);
    }

    /**
     * Offers two ways to submit to a topic: a new diary or a template. The popup is built on the
     * main thread. Login is checked only after an item is picked, so a logged-out user sees the
     * choices and is then sent to the user page.
     */
    @JavascriptInterface
    public void onActivitySubmit(long topicId, String topicName) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ActionPopup.Builder builder = new ActionPopup.Builder(activity);
                builder.addItem(activity.getString(R.string.button_label_submit_use_new_diary));
                builder.addItem(activity.getString(R.string.button_label_submit_by_template));
                builder.setListener(new ActionPopup.Listener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onItemClick(ActionPopup actionPopup, String itemContent, int itemPosition, Object tag) {
                        actionPopup.dismiss();
                        if (UserManager.getInstance().isLogin()) {
                            // Position 0 is the first item added, the new-diary one; any other
                            // position is the template item. Each path returns to the host with
                            // its own request code, 1011 or 1014.
                            if (itemPosition == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("EXTRA_TOPIC_ID", topicId);
                                bundle.putString("EXTRA_TOPIC_NAME", topicName);
                                Intent intent = new Intent(activity, PublishActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivityForResult(intent, 1011);
                            } else {
                                Intent intent = new Intent(activity, TemplateActivity.class);
                                intent.putExtra("EXTRA_TOPIC_ID", topicId);
                                intent.putExtra("EXTRA_TOPIC_NAME", topicName);
                                activity.startActivityForResult(intent, 1014);
                            }
                        } else {
                            Navigator.openUserPage(activity, false);
                        }
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Opens a nested web view with a back button and forwards welraRexId so that page keeps the
     * same book context.
     */
    @JavascriptInterface
    public void onWebView(String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_SHOW_BACK", true);
        intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRexId);
        activity.startActivity(intent);
    }

    /**
     * The amount is sent as a float extra; the payment screen's result comes back with request
     * code 1025.
     */
    @JavascriptInterface
    public void onPayOrder(long goodId, float totalAmount, String subject) {
        Intent intent = new Intent(activity, PrintPayMethodActivity.class);
        intent.putExtra("EXTRA_GOOD_ID", goodId);
        intent.putExtra("EXTRA_GOOD_PRICE", totalAmount);
        intent.putExtra("EXTRA_GOOD_NAME", subject);
        activity.startActivityForResult(intent, 1025);
    }

    @JavascriptInterface
    public void welraRexPages(int pageCount) {
        // Pagination and cover settings are handled only when the host is the print preview; in
        // any other activity these calls do nothing.
        if (activity instanceof PrintPreviewWebActivity) {
            ((PrintPreviewWebActivity) activity).setPagination(pageCount);
        }
    }

    @JavascriptInterface
    public void bookCoverSettings(long jacketId) {
        if (activity instanceof PrintPreviewWebActivity) {
            ((PrintPreviewWebActivity) activity).openBookSetting();
        }
    }

    @JavascriptInterface
    public void onOpenDiary(long diaryId, boolean allowUse) {
        Intent intent = new Intent(activity, NewDiaryDetailActivity.class);
        intent.putExtra("EXTRA_DIARY_ID", diaryId);
        intent.putExtra("EXTRA_DIARY_ALLOW_USE", allowUse);
        activity.startActivity(intent);
    }

    /**
     * The reply and comment calls below act only inside NoteDetailActivity and are silently
     * ignored in any other host.
     */
    @JavascriptInterface
    public void onReplyDiscuss(long dynamicId, long topicId, long targetId) {
        if (activity instanceof NoteDetailActivity) {
            ((NoteDetailActivity) activity).postDiscussComment(dynamicId, topicId, targetId);
        }
    }

    @JavascriptInterface
    public void onReplys(long dynamicId) {
        if (activity instanceof NoteDetailActivity) {
            ((NoteDetailActivity) activity).openCommentDetail(dynamicId);
        }
    }

    @JavascriptInterface
    public void onDiaryComment(long diaryId, long commentId) {
        if (activity instanceof NoteDetailActivity) {
            ((NoteDetailActivity) activity).refreshDiaryIfCurrent(diaryId, commentId);
        }
    }

    @JavascriptInterface
    public void onPreviewImage(String tag, String[] path) {
        PhotoViewActivity.openPhotoViewerWithArray(activity, null, tag, path);
    }

    /**
     * Reuses the dynamic detail screen, passing the topic id as its dynamic id; the result returns
     * with request code 1028.
     */
    @JavascriptInterface
    public void onTopicContent(long topicId) {
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("EXTRA_DYNAMIC_ID", topicId);
        activity.startActivityForResult(intent, 1028);
    }

    /**
     * 跳转应用市场
     *
     * @param pkg 包名
     */
    @JavascriptInterface
    public void gotoMarket(String pkg) {
        // Without an activity there is nothing to start from, so the call does nothing.
        if (activity != null) {
            try {
                // 判断包名是否为空
                if (TextUtils.isEmpty(pkg)) {
                    // 为空跳转自己的APP
                    pkg = activity.getPackageName();
                }

                String uriStr = "market://details?id=" + pkg;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uriStr));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Packs the mini program's app id, original id and path into a model and leaves the launch
     * itself to WXEntryActivity.
     */
    @JavascriptInterface
    public void openMiniProgram(final String appId, final String userName, final String path) {
        MiniProgramModel miniProgramModel = new MiniProgramModel();
        miniProgramModel.setAppId(appId);
        miniProgramModel.setMiniProgramOriginId(userName);
        miniProgramModel.setPath(path);
        Intent intent = new Intent(activity, WXEntryActivity.class);
        intent.putExtra("EXTRA_MINI_PROGRAM_MODEL", miniProgramModel);
        activity.startActivity(intent);
    }

    /**
     * Shares an invite link built from the invite code stored in preferences; an empty stored code
     * shows a toast and stops.
     */
    @JavascriptInterface
    public void shareToGetVip(String userId) {
        final String inviteCode = Preferences.getString2("PREF_INVITE_CODE", "");
        // 判断是否为空
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtils2.show("邀请码为空");
            return;
        }
        // The code goes through CodeUtils before use; the share board is a view, so it is shown on
        // the main thread.
        final String newInviteCode = CodeUtils.ensureQnszPrefix(inviteCode);
        DiaryApplication.getInstance().runOnMainThread(() -> {
            // 显示分享面板
            showShareBoard(newInviteCode);
        });
    }

    /**
     * Opens material detail in view mode, not diary-edit mode, with the page's type as the
     * material_type extra.
     */
    @JavascriptInterface
    public void showMaterialDetail(String type, long id) {
        Intent intent = new Intent(activity, NewMaterialDetailActivity.class);
        intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false);
        intent.putExtra("material_type", type);
        intent.putExtra("EXTRA_MATERIAL_ID", id);
        activity.startActivity(intent);
    }

    /**
     * Passes the download address, cloud address and package hash to AppInstaller, which does the
     * install work.
     */
    @JavascriptInterface
    public void install(String appId, String downloadAddr, String cloudAddr, String packageMD5, String report) {
        String message = "install:" + appId + ",   url" + cloudAddr + " md5:" + packageMD5 + ", report: " + report;
        AppInstaller.install(appId, downloadAddr, cloudAddr, packageMD5);
        if (TextUtils.equals(report, "1")) {

        }
    }

    /**
     * Forwards the app id and cloud address to AppInstaller.preInstall.
     */
    @JavascriptInterface
    public void preInstall(String appId, String downloadAddr, String cloudAddr) {
        String message = "preInstall:" + appId + ",   url" + cloudAddr;
        AppInstaller.preInstall(appId, cloudAddr);
    }

    /**
     * Callers must first check that the host is MusicWelraRexWebActivity, as onOpenBar does; any
     * other host would throw ClassCastException at the cast.
     */
    private void toggleBar(boolean visible) {
        if (visible) {
            ((MusicWelraRexWebActivity) activity).showActionBar();
        } else {
            ((MusicWelraRexWebActivity) activity).hideActionBar();
        }
    }

    /**
     * Every final share outcome (cancel, error, result) shows a toast and dismisses the progress
     * message that onStart showed, so the two always stay paired.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils2.show("取消分享");
        shareListener.dismissMessage();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils2.show(throwable.getMessage());
        shareListener.dismissMessage();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils2.show("分享成功");
        shareListener.dismissMessage();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        shareListener.showMessage("分享中...");
    }

    /**
     * Builds a web share card from the link, thumbnail, title and description and sends it to one
     * platform. Registering this bridge as the callback routes the share events above to
     * shareListener.
     */
    public final void shareLink(SHARE_MEDIA media, String url, String imgUrl, String title, String desc) {
        UMImage umImage = new UMImage(activity, imgUrl);
        UMWeb umWeb = new UMWeb(url);
        umWeb.setThumb(umImage);
        umWeb.setTitle(title);
        umWeb.setDescription(desc);
        new ShareAction(activity).withMedia(umWeb).setPlatform(media).setCallback(this).share();
    }

    /**
     * Call this before the page triggers onShowWelraRex or onWebView, since both read the id at
     * the moment they are called.
     */
    public void setWelraRexId(long welraRexId) {
        this.welraRexId = welraRexId;
    }

    /**
     * Returns early when there is no activity to attach the board to.
     */
    private void showShareBoard(String inviteCode) {
        if (activity == null) {
            return;
        }
        ShareBoard shareBoard = new ShareBoard(activity);
        shareBoard.showAnimated(false);
        shareBoard.setListener(new ShareBoard.OnShareBoardListener() {
            @Override
            public void onItemSelected(ShareBoardItemModel item) {
                // Each selected platform gets the app launcher icon as thumbnail and the invite
                // URL from UrlBuilder; the presenter's message view ignores progress, so no
                // message appears during this share.
                UMImage umImage = new UMImage(activity, R.drawable.diary_note_launcher_icon);
                SharePresenter sharePresenter = new SharePresenter(activity, new SimpleMessageView() {
                    @Override
                    public void showMessage(String msg) {

                    }

                    @Override
                    public void dismissMessage() {

                    }
                });
                String title = "免费拿会员";
                String content = "我为青柠手帐带盐，N多免费素材👍，现在可免费得VIP会员哦，一起来玩吧！\n";
                sharePresenter.shareWebImageByIndex(item.type, UrlBuilder.getShareUrl(inviteCode), umImage, title, content);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Adds nothing to MessageView; it names the listener type the bridge reports share progress
     * to.
     */
    public interface ShareStateListener extends MessageView {
    }
}
