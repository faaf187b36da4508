/*
 * Dialog announcing coins the user has earned, with two states. In the idle state it cannot be
 * cancelled, and both of its exits report the claim through ReceiveListener before dismissing.
 * Closing reports multiplier 1, and the receive-more button, shown only when a reward video ad is
 * configured, reports multiplier 2. In the receive state it can be cancelled, shows only an OK
 * button, and no button reports a claim.
 */
package com.elrebex.note.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;

import app.diary.AppConfigManager;

public class GetCoinDialog extends Dialog
{
    public static int STATE_IDLE = 0;
    public static int STATE_RECEIVE = 1;
    // 弹窗来源: 福利页
    public static final int TYPE_WELFARE = 1;
    public int mType;

    @BindView(R.id.tv_available_coin)
    public TextView mAvailableCoinTxtView = null;
    @BindView(R.id.btn_receive)
    public Button mReceiveMoreBtn = null;
    @BindView(R.id.btn_ok)
    public Button mOkBtn = null;

    /**
     * Starts idle and changes only through setState, which ignores values other than the two
     * states.
     */
    public int mState = STATE_IDLE;

    public int mCurrentCoin = 0;
    public int mPosition = -1;
    public ReceiveListener mListener = null;
    public long mRewardId = 0;

    public GetCoinDialog(@NonNull Context context)
    {
        this(context, 2131821093);
    }

    /**
     * Views must be bound before setState, since setState changes the visibility of both buttons.
     */
    public GetCoinDialog(@NonNull Context context, int themeResId)
    {
        super(context, themeResId);

        View view = LayoutInflater.from(getContext()).inflate(2131493037, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        setState(STATE_IDLE);
    }

    public void setState(int state)
    {
        if(state != STATE_IDLE && state != STATE_RECEIVE)
        {
            return;
        }

        mState = state;
        // Idle blocks back presses and outside taps, so the dialog can only leave through a button
        // that reports the claim.
        setCanceledOnTouchOutside(STATE_IDLE != state);
        setCancelable(STATE_IDLE != state);

        // Example: idle with no reward video ad shows neither receive nor OK, leaving only the
        // close view.
        mReceiveMoreBtn.setVisibility((STATE_IDLE == state && AppConfigManager.getInstance().hasRewardVideoAd()) ? View.VISIBLE : View.GONE);
        mOkBtn.setVisibility(STATE_IDLE == state ? View.GONE : View.VISIBLE);
    }

    public void setCoinInfo(int position, int availableCoin, long rewardId)
    {
        mPosition = position;
        mRewardId = rewardId;
        mCurrentCoin = availableCoin;
        mAvailableCoinTxtView.setText(String.format(getContext().getResources().getString(R.string.welfare_congratulate_get_coin_format), availableCoin));
    }

    public void setType(int type)
    {
        mType = type;
    }

    public void setListener(ReceiveListener listener)
    {
        mListener = listener;
    }

    @OnClick
    public void onCloseClick()
    {
        // Example: idle with 50 coins reports (position, 50, 1, rewardId); in the receive state
        // the dialog just closes.
        if(STATE_IDLE == mState && null != mListener)
        {
            mListener.onCoinClaimed(mPosition, mCurrentCoin, 1, mRewardId);
        }

        dismiss();
    }

    @OnClick
    public void onOKClick()
    {
        dismiss();
    }

    @OnClick
    public void onReceiveMoreClick()
    {
        if(STATE_IDLE == mState && null != mListener)
        {
            mListener.onCoinClaimed(mPosition, mCurrentCoin, 2, mRewardId);
        }

        dismiss();
    }

    public interface ReceiveListener
    {
        void onCoinClaimed(int position, int coin, int multi, long rewardId);
    }
}
