/*
 * Submission screen for a topic. initViews embeds a WelraRexPager list of diaries, and the confirm
 * button sends the selected diary to the server for the topic id and name taken from intent
 * extras. The response goes to a ResultSubscriber, which either finishes with RESULT_OK or shows a
 * dialog built by createTipDialog for specific return codes.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.dialog.BaseTipDialog;

import app.net.api.ApiClient;
import app.welrarex.pager.WelraRexPager;
import app.user.UserManager;
import app.common.Navigator;
import app.common.ToolbarUtils;

import org.json.JSONArray;

import rx.functions.Action0;

public class PublishActivity extends BaseActivity
{
    @BindView(R.id.fl_container)
    public FrameLayout mFlContainer;
    @BindView(R.id.tv_confirm)
    public View mTvConfirm;

    /**
     * Created in initViews and released in onDestroy. publish reads the selected diary from it, so
     * publish must not run before initViews.
     */
    public WelraRexPager welraRexPresenter;

    @Override
    public void initData() {
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);

        ToolbarUtils.setRightViewVisible(this, false);
    }

    @Override
    public void initViews() {
        welraRexPresenter = new WelraRexPager(this, 0, true);
        welraRexPresenter.loadNextPage();
        View contentView = welraRexPresenter.getContentView();
        // A View can have only one parent, so the pager's content view is detached from any
        // earlier container; otherwise addView would throw.
        if(contentView.getParent()!=null && contentView.getParent() instanceof ViewGroup){
            ((ViewGroup)contentView.getParent()).removeView(contentView);
        }
        mFlContainer.addView(contentView);

        ToolbarUtils.setupTitle(this, "投稿");
    }

    @OnClick(R.id.tv_confirm)
    public void clickOk() {
        publish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(welraRexPresenter!=null){
            welraRexPresenter.onDestroy();
        }
    }

    public final void publish() {
        WelraRexDiaryModel object = welraRexPresenter.getSelectedDiary();
        // Checks run in order: with no selection a toast is shown, then a logged-out user is sent
        // to the user page, and only then is a request made.
        if(object==null){
            showToast("您没有选择手帐");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // The request carries the ids as a JSON array string, here with one id, for example [42].
        jsonArray.put(object.getDiaryId());
        if(!UserManager.getInstance().isLoggedIn()){
            Navigator.openUserPage(this,false);
            return;
        }
        // Missing extras give a topic id of 0 and a null topic name.
        long topicId = getIntent().getLongExtra("EXTRA_TOPIC_ID", 0);
        String topicName = getIntent().getStringExtra("EXTRA_TOPIC_NAME");
        long user_id = UserManager.getInstance().getUserId();
        // The progress dialog appears when the request is subscribed, and doOnTerminate dismisses
        // it on both success and error.
        addSubscription(ApiClient.getInstance()
                .getWelraRexByIds(user_id, topicId, jsonArray.toString())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showTipDialog("投稿中···");
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        dismissLoadingDialog();
                    }
                })
                .subscribe(new ResultSubscriber(this,object,topicName,topicId)));
    }

    /**
     * Returns a dialog only for return codes 357 and 356, which share button labels and differ in
     * message. Any other code gives null, which the subscriber treats as success.
     */
    public final BaseTipDialog createTipDialog(int rtnCode){
        BaseTipDialog baseTipDialog = null;
        if(rtnCode == 357) {
            baseTipDialog = new BaseTipDialog(this);
            baseTipDialog.setTexts(getResources().getString(R.string.text_tip_how_to_make_private_dairybook), "存私密日记本", "去修改手帐");
        }else if(rtnCode == 356){
            baseTipDialog = new BaseTipDialog(this);
            baseTipDialog.setTexts(getResources().getString(R.string.text_tip_not_native), "存私密日记本", "去修改手帐");
        }
        return baseTipDialog;
    }

}
