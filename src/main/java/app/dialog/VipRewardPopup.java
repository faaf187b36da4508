/*
 * Shows a popup with a message and buttons to claim a membership reward or close. When the user is
 * logged in, confirm sends the message string to the receiveVip API; otherwise it shows a login
 * prompt and opens LoginActivity. A successful claim stores a received flag, refreshes VIP and
 * user info, and dismisses the popup. The touch interceptor consumes touches that fall outside the
 * content view's bounds.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.note.R;
import com.elrebex.note.activity.LoginActivity;

import app.common.VipHelper;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.prefs.Preferences;
import app.user.UserManager;
import app.util.ToastUtils2;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 领取会员弹窗
 */

public class VipRewardPopup extends FadePopup implements View.OnClickListener, View.OnTouchListener {
    public ImageView closeButton;
    public Button confirmButton;
    public TextView messageView;
    public String message;


    public VipRewardPopup(@NonNull Context context, String message) {
        super(context);
        // The same string is displayed and sent as the argument of receiveVip.
        this.message = message;
        // messageView is assigned in initViews, so it must run before setText.
        initViews();
        messageView.setText(message);
    }

    public void initViews() {
        setFocusable(true);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_vip_reward, null, false);
        setContentView(contentView);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        messageView = contentView.findViewById(R.id.message_view);
        confirmButton.setOnClickListener(this);
        closeButton = contentView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        setTouchInterceptor(this);
    }

    /**
     * The request runs on the io scheduler, and its results are delivered on the main thread.
     */
    public final void receiveReward() {
        Subscription subscription = ApiClient.getInstance().getCommonService()
                .receiveVip(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ToastUtils2.showMessage("领取成功");
                        //领取成功之后，保存领取状态
                        Preferences.putInt("PREF_KEY_IS_RECEIVE_VIP", 1);
                        VipHelper.refresh(context);
                        UserManager.getInstance().refreshUserInfo();
                        // The popup closes only on success; when the request fails, it stays open.
                        dismiss();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        CompositeSubscription cs = new CompositeSubscription();
        cs.add(subscription);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == confirmButton) {
            if (UserManager.getInstance().isLogin()) {
                receiveReward();
            } else {
                ToastUtils2.showMessageRes(R.string.please_login);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * The bounds are taken from the content view's position and size. For example, content at x 0
     * with width 600 makes a touch at x 650 count as outside, so the event is consumed and does
     * not reach the popup's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View view = getContentView();
        if (event.getX() < view.getX() || event.getX() > (view.getX() + view.getWidth())
                || event.getY() < view.getY() || event.getY() > (view.getY() + view.getHeight())) {
            return true;
        }
        return false;
    }
}
