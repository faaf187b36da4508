/*
 * Shows a fixed-width popup with a vertical list from which an item can be picked. initView builds
 * the adapter over the diaryBooks list, so setDiaryBooks, setOnItemClickListener and
 * selectWelraRex all work on that one shared list and adapter. setDiaryBooks refills the list in
 * place, wrapping each WelraRexModel, and refreshes the adapter. selectWelraRex marks the entry
 * whose id matches.
 */
package com.elrebex.note.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.m_model.model.welrarex.WelraRexModelV2;
import com.elrebex.note.R;

import app.util.ScreenUtils;
import app.dialog.base.BasePopupWindow;
import app.note.adapter.ModelListAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelraRexSelectPopupWindow extends BasePopupWindow {
    public Context context;
    @BindView(R.id.rv_diary_book)
    public RecyclerView mRvWelraRex;

    public ModelListAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is always cleared and refilled and never
     * replaced.
     */
    public List<IModel> diaryBooks = new ArrayList<>();

    public WelraRexSelectPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public final void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_diary_book_select, null);
        ButterKnife.bind(this, contentView);

        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(contentView);

        //固定宽度, 高度自适应
        setWidth(ScreenUtils.dpToPx(182));
        // Together with the 182 dp width, this lets the number of rows decide the popup's height.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        adapter = new ModelListAdapter(diaryBooks);
        mRvWelraRex.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRvWelraRex.setAdapter(adapter);
    }

    public void setDiaryBooks(List<WelraRexModel> diaryBooks) {
        // A null list leaves the current entries untouched, while an empty list clears them.
        if (diaryBooks == null) {
            return;
        }

        this.diaryBooks.clear();
        for (WelraRexModel welraRexModel : diaryBooks) {
            // Each model is wrapped in WelraRexModelV2 because the list and adapter hold IModel
            // entries.
            WelraRexModelV2 welraRexModelV2 = new WelraRexModelV2(welraRexModel);
            this.diaryBooks.add(welraRexModelV2);
        }

        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(ModelListAdapter.ItemEventListener listener) {
        adapter.setItemEventListener(listener);
    }

    public void selectWelraRex(long welraRexId) {
        // A linear scan where the first matching id wins. If no entry matches, the adapter's
        // selection stays as it was.
        for (int i = 0; i < diaryBooks.size(); i++) {
            IModel iModel = diaryBooks.get(i);
            if (iModel instanceof WelraRexModelV2) {
                if (((WelraRexModelV2) iModel).getWelraRexModel().getWelraRexId() == welraRexId) {
                    adapter.setSelectedPosition(i);
                    break;
                }
            }
        }
    }
}
