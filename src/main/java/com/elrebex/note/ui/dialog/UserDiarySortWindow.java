/*
 * Small popup that lets the user pick a diary sort order, "recent" or "hot". A tap updates the
 * selected state of the two options, reports the chosen key to the registered
 * OnSortSelectedListener, then dismisses the popup. updateSelection can also be called directly to
 * sync the highlight with a sort chosen elsewhere, and that call notifies the listener too.
 */
package com.elrebex.note.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;

import app.util.ScreenUtils;
import app.dialog.base.BasePopupWindow;

public class UserDiarySortWindow extends BasePopupWindow {
    @BindView(R.id.tv_new)
    public TextView mTvNew;
    @BindView(R.id.tv_hot)
    public TextView mTvHot;

    public Context mContext;
    public OnSortSelectedListener mListener;

    public UserDiarySortWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public final void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pw_user_diary_sort, null);
        ButterKnife.bind(this, contentView);
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(contentView);
        // Fixed size of 124 by 76 dp, converted to pixels.
        setWidth(ScreenUtils.dp2px(124));
        setHeight(ScreenUtils.dp2px(76));
    }

    public void setListener(OnSortSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Any string other than "hot" or "recent", including null, leaves both options unselected but
     * is still passed to the listener; with no listener set, notification is skipped.
     */
    public void updateSelection(String sortType) {
        mTvHot.setSelected(TextUtils.equals(sortType, "hot"));
        mTvNew.setSelected(TextUtils.equals(sortType, "recent"));
        if (mListener != null) {
            mListener.onSortSelected(sortType);
        }
    }

    /**
     * The listener is notified before dismiss, so it runs while the popup is still showing.
     */
    @OnClick(R.id.tv_new)
    public void clickNew() {
        updateSelection("recent");
        dismiss();
    }

    @OnClick(R.id.tv_hot)
    public void clickHot() {
        updateSelection("hot");
        dismiss();
    }

    public interface OnSortSelectedListener {
        void onSortSelected(String sortType);
    }
}
