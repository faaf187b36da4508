/*
 * Bottom-anchored share sheet with two horizontal lists: share targets and, optionally, function
 * items, each shown as ShareBoardItemModel entries drawn by a ModelListAdapter. showAnimated fills
 * each list the first time it is needed, shows the full-width popup and dims the activity window
 * by animating its alpha from 1 down to 0.6. A tap on an item in either list reports it to
 * OnShareBoardListener and closes the sheet; the cancel row reports onCancel. Closing animates the
 * alpha back to 1 and performs the real PopupWindow dismissal only when that fade ends.
 */
package com.elrebex.note.ui.dialog.shareboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.note.R;

import app.note.adapter.ModelListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareBoard extends PopupWindow implements ModelListAdapter.ItemEventListener {
    @BindView(R.id.rv_share_item)
    public RecyclerView mRvShareItem;
    @BindView(R.id.rv_function_item)
    public RecyclerView mRvFunctionItem;

    /*分享目标*/
    public List<IModel> shareItems = new ArrayList<>();
    /**
     * Each adapter wraps its list object itself, so adding to shareItems or functionItems and then
     * calling notifyDataSetChanged is how new items reach the screen.
     */
    public ModelListAdapter shareAdapter;
    public List<IModel> functionItems = new ArrayList<>();
    public ModelListAdapter functionAdapter;
    public Activity activity;

    /**
     * Holds the last argument passed to showAnimated; loadData reads it to decide whether to fill
     * the function items.
     */
    public boolean showFunctionItems = true;

    public OnShareBoardListener listener;

    public ShareBoard(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    public final void initView() {
        View view = View.inflate(activity, R.layout.layout_share_board, null);
        ButterKnife.bind(this, view);

        shareAdapter = new ModelListAdapter(shareItems);
        shareAdapter.setItemEventListener(this);

        mRvShareItem.setAdapter(shareAdapter);
        // Both rows scroll horizontally, and both adapters report taps to the same
        // onItemEventNotify.
        mRvShareItem.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        functionAdapter = new ModelListAdapter(functionItems);
        functionAdapter.setItemEventListener(this);
        mRvFunctionItem.setAdapter(functionAdapter);
        mRvFunctionItem.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(view);
        setFocusable(true);
        setAnimationStyle(R.style.Anim_Bottom);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.share_popup_bg));
    }

    public void show() {
        showAnimated(true);
    }

    /**
     * Lists are filled lazily. For example, a first call with false loads only the five share
     * items and hides the function row. A later call with true then loads the four function items,
     * because functionItems is still empty.
     */
    public void showAnimated(boolean showFunctionItems) {
        this.showFunctionItems = showFunctionItems;
        if (shareItems.isEmpty()) {
            loadShareItems();
        }
        if (showFunctionItems && functionItems.isEmpty()) {
            loadFunctionItems();
        }
        mRvFunctionItem.setVisibility(showFunctionItems ? View.VISIBLE : View.GONE);

        // Anchored to the decor view at the bottom with no offset; the animation style set in
        // initView applies to the popup itself, while the animator below only dims the activity
        // behind it.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // A 250ms fade from full opacity to 0.6, applied to the activity window on each animation
        // frame.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0.6f);
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setWindowAlpha(value);
            }
        });

        valueAnimator.start();
    }

    /**
     * 加载分享目标列表
     */
    public final void loadData() {
        // loadData has no empty check, so each call appends another five share items, plus four
        // function items when showFunctionItems is true, on top of any already loaded.
        loadShareItems();
        if (showFunctionItems) {
            loadFunctionItems();
        }
    }

    public final void loadShareItems() {
        // Ids 0 to 4 fill the share row, and each ShareBoardItemModel is built from its id alone.
        shareItems.add(new ShareBoardItemModel(0));
        shareItems.add(new ShareBoardItemModel(1));
        shareItems.add(new ShareBoardItemModel(2));
        shareItems.add(new ShareBoardItemModel(3));
        shareItems.add(new ShareBoardItemModel(4));
        shareAdapter.notifyDataSetChanged();
    }

    public void loadFunctionItems() {
        // Ids 5 to 8 fill the function row.
        functionItems.add(new ShareBoardItemModel(5));
        functionItems.add(new ShareBoardItemModel(6));
        functionItems.add(new ShareBoardItemModel(7));
        functionItems.add(new ShareBoardItemModel(8));
        functionAdapter.notifyDataSetChanged();
    }


    @OnClick(R.id.rl_cancel)
    public void clickCancel() {
        // dismiss only starts the fade, so onCancel runs while the sheet is still on screen; the
        // sheet is removed about 150ms later.
        dismiss();

        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Every dismissal through this method fades the activity from 0.6 back to full opacity over
     * 150ms. It calls PopupWindow's own dismiss only when the fade ends, so the dim is undone
     * before the sheet disappears.
     */
    @Override
    public void dismiss() {
        //渐显动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.6f, 1f);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setWindowAlpha(value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // ShareBoard.super targets PopupWindow.dismiss; a plain dismiss() here would call
                // this override again and start another fade.
                ShareBoard.super.dismiss();
            }
        });
        valueAnimator.start();
    }

    public final void setWindowAlpha(float value) {
        // Reads, edits and writes back the activity window's attributes, so the whole activity
        // behind the popup changes opacity, not the popup itself.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = value;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void onItemEventNotify(String what, View v, IModel model, int position) {
        if (listener != null) {
            listener.onItemSelected((ShareBoardItemModel) model);
        }

        dismiss();
    }

    public void setListener(OnShareBoardListener listener) {
        this.listener = listener;
    }

    public interface OnShareBoardListener {
        void onItemSelected(ShareBoardItemModel shareBoardItemModel);

        void onCancel();
    }
}
