/*
 * Drives the comment UI of a screen supplied as an ActivityView host. It shows the comment input
 * window, a reply/delete/report action menu, a delete confirmation and a report dialog, and sends
 * the matching requests through ApiClient. It registers itself as the listener of those views and
 * of keyboard events, so user actions come back into its callbacks, which choose the next dialog
 * or request. Requests are added with addSubscription from BasePresenter, and their results reach
 * the user as toasts or through host.showModelDialog. While the input window is shown with
 * inputShown set, keyboard and navigation bar changes scroll the host's anchor view, using
 * inputOffset and keyboardOffset as shared state.
 */
package app.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.model.DynamicModel;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.elrebex.note.ui.dialog.CommentInputWindow;
import com.elrebex.note.ui.dialog.ReportDialog;

import app.util.KeyboardUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.presenter.BasePresenter;
import app.user.UserManager;
import app.ui.contract.ActivityView;
import app.dialog.ActionPopup;

import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * Acts as its own listener for the input window, the action menu, the report dialog and the
 * keyboard, so all four kinds of event arrive in the overrides below.
 */
public class CommentActions extends BasePresenter implements CommentInputWindow.CommentInputListener,
        ActionPopup.Listener, ReportDialog.ReportConfirmListener, KeyboardUtils.KeyboardListener {
    //为 true 时，锚点视图随键盘和导航栏的变化调整滚动位置
    public boolean inputShown = false;
    /**
     * Created on the first showInput call and reused afterwards; it is null until then, which the
     * hide and keyboard methods check for.
     */
    public CommentInputWindow inputWindow;
    /**
     * Built once by showMoreMenu with all three items; later calls only toggle item visibility and
     * replace the tag model.
     */
    public ActionPopup moreMenu;

    /**
     * Created on the first showReport call and reused for every later model.
     */
    public ReportDialog reportDialog;

    public int commentPosition;

    //用于键盘适配的输入框偏移
    public int inputOffset;
    /**
     * Holds the navigation bar height while the bar is shown and 0 after it hides;
     * onKeyboardStateChanged subtracts it from its scroll target.
     */
    public int keyboardOffset;

    public ActivityView host;

    /**
     * Keyboard observation starts here against the host's activity, so host.getActivity() must
     * already return an activity when this presenter is built.
     */
    public CommentActions(ActivityView host) {
        super();
        this.host = host;
        KeyboardUtils.observeKeyboard(host.getActivity(), this);
    }

    /**
     * Returns true only if a showing window was dismissed, so a caller can tell whether this call
     * closed anything; the dismiss also runs the listener set in showInput.
     */
    public boolean hideInputWindow() {
        if (null != inputWindow && inputWindow.isShowing()) {
            inputWindow.dismiss();
            return true;
        }
        return false;
    }

    public void hideMoreMenu() {
        if (null != moreMenu && moreMenu.isShowing()) {
            moreMenu.dismiss();
        }
    }

    public final void hideReportDialog() {
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
    }

    /**
     * -1 marks a model that is neither kind of comment, so diaries and other types never count as
     * the user's own; for comments the result is a plain id comparison with the logged-in user.
     */
    public final boolean isOwnComment(IModel model) {
        long targetUserId = -1;
        if (model instanceof CommentModel) {
            targetUserId = ((CommentModel) model).getUserId();
        } else if (model instanceof ReplyCommentModel) {
            targetUserId = ((ReplyCommentModel) model).getUserId();
        }
        if (targetUserId == -1) return false;
        return targetUserId == UserManager.getInstance().getUserId();
    }

    /**
     * A discussId of 0, from a model that is not a comment or from a comment without an id, stops
     * with a toast and sends no request. Otherwise status 200 gives a success toast and any other
     * status shows the server's message.
     */
    public void reportComment(final IModel model, int reportType) {
        long discussId = 0;
        if (model instanceof CommentModel) {
            discussId = ((CommentModel) model).getDiscussId();
        } else if (model instanceof ReplyCommentModel) {
            discussId = ((ReplyCommentModel) model).getDiscussId();
        }
        if (discussId == 0) {
            ToastUtils2.showToast("评论ID 参数错误");
            return;
        }
        addSubscription(ApiClient.getInstance().updateLikeState(discussId, reportType)
                .subscribe(new ApiSubscriber<BaseResponse<Integer>>() {
                    @Override
                    public void onNext(BaseResponse<Integer> integerBaseResponse) {
                        if (integerBaseResponse.getStatus() == 200) {
                            ToastUtils2.showToast("举报成功");
                        } else {
                            ToastUtils2.showToast(integerBaseResponse.getMessage());
                        }
                    }
                }));
    }

    public void setInputOffset(int offset) {
        this.inputOffset = offset;
    }

    public void setKeyboardOffset(int offset) {
        this.keyboardOffset = offset;
    }

    /**
     * Opens input with inputShown false, so keyboard and navigation bar events leave the anchor
     * view where it is; the reply menu item uses showInput(model, true) instead.
     */
    public void showCommentInput(IModel model) {
        showInput(model, false);
    }

    public void showInput(IModel model, boolean showWithKeyboard) {
        // Set before the window opens so keyboard callbacks that fire while it appears already see
        // the right value.
        inputShown = showWithKeyboard;
        final Activity activity = host.getActivity();
        if (inputWindow == null) {
            inputWindow = new CommentInputWindow(activity);
            inputWindow.setListener(this);
            // Registered once with the window: on every dismiss it scrolls the anchor view back to
            // the top and clears inputOffset and inputShown, undoing what the keyboard handlers
            // changed.
            inputWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    host.getAnchorView().scrollTo(0, 0);
                    inputOffset = 0;
                    inputShown = false;
                }
            });
        }
        // The same window is retargeted on each call; the model passed here comes back as the
        // sender in onCommentSend.
        inputWindow.showForTarget(activity.getWindow().getDecorView(), model);
    }

    public void showMoreMenu(IModel model, boolean showDelete) {
        // The labels also serve as item tags, so onItemClick can match the clicked flag against
        // the same strings.
        Context ctx = host.getActivity().getApplicationContext();
        String reply = ctx.getString(R.string.reply);
        String report = ctx.getString(R.string.report);
        String delete = ctx.getString(R.string.delete);
        if (moreMenu == null) {
            ActionPopup.Builder builder = new ActionPopup.Builder(host.getActivity());
            builder.addItemWithTag(reply, reply);
            builder.addItemWithTag(delete, delete);
            builder.addItemWithTag(report, report);
            builder.setShowCancel(true);
            builder.setListener(this);
            moreMenu = builder.create();
        }
        // Delete is visible when the caller allows it or the comment is the user's own; report is
        // hidden only for own comments. For example, someone else's comment with showDelete false
        // shows reply and report, while the user's own comment shows reply and delete.
        if (showDelete || isOwnComment(model)) {
            moreMenu.showItem(delete);
        } else {
            moreMenu.hideItem(delete);
        }
        if (isOwnComment(model)) {
            moreMenu.hideItem(report);
        } else {
            moreMenu.showItem(report);
        }
        // The model travels as the menu's tag and comes back as tag_ in onItemClick.
        moreMenu.setTag(model);
        moreMenu.show();
    }

    public final void confirmDelete(final IModel model) {
        BaseTipDialog dialog = new BaseTipDialog(host.getActivity());
        dialog.setTexts("确定删除该评论吗？", "取消", "删除");
        // Only the right button sends the delete request; the left one does nothing in this
        // listener.
        dialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onRightClick() {
                deleteComment(model);
            }

            @Override
            public void onLeftClick() {
            }
        });
        dialog.show();
    }

    public final void showReport(IModel model) {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(host.getActivity(), R.style.dialog_translucent,
                    R.layout.dialog_common_layout);
            reportDialog.setReportListener(this);
        }
        reportDialog.showForModel(model);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCancel() {
        // Cancel from the action menu just closes it.
        hideMoreMenu();
    }

    @Override
    public void onCommentSend(String content, IModel sender) {
        // Empty or null text is ignored and the window stays open; otherwise the window closes
        // before the request is sent.
        if (TextUtils.isEmpty(content)) return;
        hideInputWindow();
        sendComment(content, sender);
    }

    @Override
    public void onReportConfirm(final IModel model, int reportType, String reportInfo) {
        // The dialog closes first, then reportComment sends the request for the chosen reportType.
        hideReportDialog();
        reportComment(model, reportType);
    }

    @Override
    public void onHeightChanged(int height) {

    }

    @Override
    public void onNavigationBarToggled(boolean isShown) {
        //当底部虚拟栏消失或者出现时，需要进行布局的重新设定
        if (!inputShown) {
            return;
        }
        // keyboardHeight here holds the navigation bar height from ScreenUtils, and the anchor
        // view shifts by exactly that amount.
        int keyboardHeight = ScreenUtils.getNavigationBarHeight(host.getActivity());
        View anchorView = host.getAnchorView();
        int containerY = anchorView.getScrollY();
        // Showing the bar scrolls further by its height and records it in keyboardOffset; hiding
        // it scrolls back and clears the offset. With a 120 px bar and scrollY 400, showing moves
        // to 520 and hiding from there returns to 400.
        if (isShown) {
            //导航栏显示
            keyboardOffset = keyboardHeight;
            anchorView.scrollTo(0, containerY + keyboardHeight);
        } else {
            //导航栏隐藏
            keyboardOffset = 0;
            anchorView.scrollTo(0, containerY - keyboardHeight);
        }

    }

    @Override
    public void onKeyboardStateChanged(boolean keyboardShown, int keyboardHeight) {
        //按键盘高度和输入框高度滚动锚点视图
        if (!inputShown || null == inputWindow || !inputWindow.isShowing()) {
            // Returns when input was opened without keyboard scrolling or the window is absent or
            // closed, leaving the anchor view as it is.
            return;
        }
        int inputHeight = inputWindow.getContentView().getHeight();
        View anchorView = host.getAnchorView();
        int toY;
        // With the keyboard up the target is input height plus keyboard height, minus the status
        // bar and keyboardOffset; with it down only the input height is left. Example: input 150,
        // keyboard 800, status bar 60 and keyboardOffset 0 give toY 890.
        if (keyboardShown) {
            toY = inputHeight + keyboardHeight - ScreenUtils.getStatusBarHeight() - keyboardOffset;
        } else {
            toY = inputHeight;
        }
        // inputOffset is taken off the target and the scroll never goes below 0: with toY 890 and
        // inputOffset 200 the view scrolls to 690, while inputOffset 900 scrolls it to 0.
        if (inputOffset >= toY) {
            anchorView.scrollTo(0, 0);
        } else {
            anchorView.scrollTo(0, toY - inputOffset);
        }
    }

    @Override
    public void onItemClick(ActionPopup lop, String flag, int position, Object tag_) {
        // Only IModel tags are handled, so a click on a menu without a model tag does nothing.
        if (!(tag_ instanceof IModel)) {
            return;
        }
        Context ctx = host.getActivity().getApplicationContext();
        IModel model = (IModel) tag_;
        // The menu closes before the next view opens; replying opens input with keyboard scrolling
        // on.
        hideMoreMenu();
        String reply = ctx.getString(R.string.reply);
        String report = ctx.getString(R.string.report);
        String delete = ctx.getString(R.string.delete);
        if (reply.equals(flag)) {
            showInput(model, true);
        } else if (report.equals(flag)) {
            showReport(model);
        } else if (delete.equals(flag)) {
            confirmDelete(model);
        }
    }

    /**
     * 取消所有接口的请求
     */
    @Override
    public void unsubscribeAll() {
        super.unsubscribeAll();
        // After requests are cancelled the dismiss listener is removed, so a later dismiss no
        // longer scrolls the host's anchor view or resets the offsets.
        if (inputWindow != null) {
            inputWindow.setOnDismissListener(null);
        }
    }

    /**
     * The diary id comes from the comment, reply or diary; any other model type shows a toast and
     * then throws IllegalArgumentException. The request goes through postReply.
     */
    public void sendDiscussComment(IModel model, String content, long replyUserId,
                                   Long parentDiscussId, int discussType) {
        long diaryId = 0;
        if (model instanceof CommentModel) {
            diaryId = ((CommentModel) model).getDiaryId();
        } else if (model instanceof ReplyCommentModel) {
            diaryId = ((ReplyCommentModel) model).getDiaryId();
        } else if (model instanceof DiaryModel) {
            diaryId = ((DiaryModel) model).getDiaryId();
        } else {
            ToastUtils2.showToast("参数错误");
            throw new IllegalArgumentException("model type error");
        }
        postReply(model, diaryId, content, replyUserId, parentDiscussId, discussType);
    }

    /**
     * A CommentModel, a diary or another post keeps discussType 1; replying to a ReplyCommentModel
     * uses 2. parentDiscussId is the comment's own id for a CommentModel, the reply's parent id
     * for a ReplyCommentModel, and null otherwise. Unknown model types show a toast and throw
     * IllegalArgumentException.
     */
    public final void sendComment(final String content, final IModel model) {
        UserInfo user = null;
        //默认数据为1，代表该评论是评论，不是回复
        Long parentDiscussId = null;
        int discussType = 1;
        if (model instanceof CommentModel) {
            CommentModel cModel = (CommentModel) model;
            user = ((CommentModel) model).getUser();
            parentDiscussId = cModel.getDiscussId();
        } else if (model instanceof ReplyCommentModel) {
            discussType = 2;
            ReplyCommentModel rModel = (ReplyCommentModel) model;
            user = rModel.getUser();
            parentDiscussId = rModel.getParentDiscussId();
        } else if (model instanceof DiaryModel) {
            user = ((DiaryModel) model).getUser();
        } else if (model instanceof WelraRexModel) {
            user = ((WelraRexModel) model).getUser();
        } else if (model instanceof DynamicModel) {
            user = ((DynamicModel) model).user;
        } else {
            ToastUtils2.showToast("参数错误");
            throw new IllegalArgumentException("model type error");
        }
        //这里获取了用户的id
        long replyUserId = 0;
        // Without a user on the model the reply user id stays 0.
        if (user != null) {
            replyUserId = user.getId();
        }
        sendDiscussComment(model, content, replyUserId, parentDiscussId, discussType);
    }

    /**
     * Posts through submitTopicReply. A null body goes to onError, and a readable body is passed
     * as a JSON string, with the model, to host.showModelDialog. An IOException while reading the
     * body is only printed, so the host is not told.
     */
    public void postComment(final IModel model, long diaryId, String content, long replyUserId, Long parentDiscussId, int discussType) {
        addSubscription(ApiClient.getInstance().submitTopicReply(diaryId, content, replyUserId, parentDiscussId, discussType)
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (null == responseBody) {
                            onError(new Throwable("response error"));
                            return;
                        }
                        try {
                            String json = responseBody.string();
                            host.showModelDialog(json, model);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Empty here; runs after a successful delete, and a subclass override receives the deleted
     * discussId.
     */
    public void onCommentDeleted(long discussId) {

    }

    /**
     * Same flow as postComment but through submitDiaryReply; sendDiscussComment sends through this
     * method.
     */
    public void postReply(final IModel model, long diaryId, String content,
                          long replyUserId, Long parentDiscussId, int discussType) {
        addSubscription(ApiClient.getInstance().submitDiaryReply(diaryId, content, replyUserId,
                parentDiscussId, discussType)
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (null == responseBody) {
                            onError(new Throwable("response error"));
                            return;
                        }
                        try {
                            String json = responseBody.string();
                            host.showModelDialog(json, model);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Same flow as postComment, through submitReply.
     */
    public void postDynamicComment(final IModel model, long diaryId, String content,
                                   long replyUserId, Long parentDiscussId, int discussType) {
        addSubscription(ApiClient.getInstance().submitReply(diaryId, content, replyUserId,
                parentDiscussId, discussType)
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (null == responseBody) {
                            onError(new Throwable("response error"));
                            return;
                        }
                        try {
                            String json = responseBody.string();
                            host.showModelDialog(json, model);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }


    /**
     * Only comments and replies carry a discussId; any other model, or an id of 0, gives a failure
     * toast and sends no request.
     */
    public void deleteComment(IModel model) {
        long commentId = 0;
        if (model instanceof CommentModel) {
            commentId = ((CommentModel) model).getDiscussId();
        } else if (model instanceof ReplyCommentModel) {
            commentId = ((ReplyCommentModel) model).getDiscussId();
        }
        if (commentId == 0) {
            ToastUtils2.showToast("删除失败: 参数错误");
            return;
        }
        final long id = commentId;
        addSubscription(ApiClient.getInstance().getCountById(commentId)
                .subscribe(new ApiSubscriber<BaseResponse<Integer>>() {
                    @Override
                    public void onNext(BaseResponse<Integer> response) {
                        // Success needs a non-null response whose isSucceed is true; then the
                        // success toast and onCommentDeleted(id) follow.
                        if (null != response && response.isSucceed()) {
                            ToastUtils2.showToast("删除成功");
                            onCommentDeleted(id);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils2.showToast("删除失败: " + e.getMessage());
                    }
                }));
    }

    public int getCommentPosition() {
        return commentPosition;
    }
}
