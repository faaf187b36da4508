/*
 * Popup for choosing a diary book to print. It lists books from WelraRexManager in a horizontal
 * list, skipping local books and books of type 3, and keeps one row selected. On confirm it opens
 * PrintPreviewWebActivity with the chosen book, the jacket id and the book's URL, then dismisses.
 * It listens to WelraRexManager, so each change to the books rebuilds the list.
 */
package com.elrebex.note.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.m_model.model.welrarex.WelraRexModelV3;
import com.elrebex.note.R;
import com.elrebex.note.activity.print.PrintPreviewWebActivity;

import app.util.ToastUtils2;
import app.note.adapter.ModelListAdapter;
import app.diary.WelraRexManager;
import app.common.RecyclerDecorations;
import app.common.UrlBuilder;
import app.dialog.FadePopup;

import java.util.ArrayList;
import java.util.List;

public class PrintWelraRexSelectWindow extends FadePopup implements WelraRexManager.WelraRexListener, ModelListAdapter.ItemEventListener
{
    @BindView(R.id.rv_diary_book)
    public RecyclerView mRvWelraRex;

    public ModelListAdapter mWelraRexAdapter;
    /**
     * Passed on to the preview screen; read only in clickConfirm.
     */
    public long mJacketId;

    public List<IModel> mWelraRex = new ArrayList<>();


    public PrintWelraRexSelectWindow(Context context, long jacketId)
    {
        super(context);

        WelraRexManager.getInstance().addListener(this);

        // initView creates the adapter that loadDiaryBooks reads and notifies, so it must run
        // first.
        initView();
        setupWindow();

        WelraRexManager.getInstance().refreshBooks();
        loadDiaryBooks();

        mJacketId = jacketId;
    }

    @Override
    public void onDiaryBooksChanged(int what, Bundle extras)
    {
        loadDiaryBooks();
    }

    @OnClick
    public void clickConfirm()
    {
        WelraRexModelV3 selectedModel = null;
        // The range check covers a selection left stale by a reload or an empty list. Example: no
        // eligible books leaves selection 0 with size 0, so the toast shows and the window stays
        // open.
        int selectedPosition = mWelraRexAdapter.getSelectedPosition();
        if(selectedPosition >= 0 && selectedPosition < mWelraRex.size())
        {
            selectedModel = (WelraRexModelV3) mWelraRex.get(selectedPosition);
        }

        if(null == selectedModel)
        {
            ToastUtils2.show("未选择日记本");
            return;
        }

        Intent intent = new Intent(context, PrintPreviewWebActivity.class);
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", selectedModel.getWelraRexModel());
        intent.putExtra("EXTRA_BOOK_JACKET_ID", mJacketId);
        intent.putExtra("KEY_URL", UrlBuilder.getWelraRexUrl(selectedModel.getWelraRexModel().getWelraRexId()));
        context.startActivity(intent);
        dismiss();
    }

    public final void setupWindow()
    {
        setAnimationStyle(2131821103);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(2131230899));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Rebuilds the rows from scratch, wrapping each remaining book in a WelraRexModelV3 with its
     * count text shown. The selection is kept while still in range, otherwise reset to the first
     * row. Example: selected 2, reload yields 2 books, so selection becomes 0.
     */
    public final void loadDiaryBooks()
    {
        mWelraRex.clear();
        List<WelraRexModel> allWelraRex = WelraRexManager.getInstance().getAllBooks();

        for(WelraRexModel bookModel : allWelraRex)
        {
            if(bookModel.isLocalBook)
            {
                continue;
            }

            if(bookModel.getWelraRexType() == 3)
            {
                continue;
            }

            WelraRexModelV3 welraRexModel = new WelraRexModelV3(bookModel);
            welraRexModel.setDrawCountText(true);
            mWelraRex.add(welraRexModel);
        }

        int selectedPosition = mWelraRexAdapter.getSelectedPosition();
        if(selectedPosition < 0 || selectedPosition >= mWelraRex.size())
        {
            mWelraRexAdapter.setSelectedPosition(0);
        }

        mWelraRexAdapter.notifyDataSetChanged();
    }

    public final void initView()
    {
        View contentView = LayoutInflater.from(context).inflate(2131493505, null);
        ButterKnife.bind(this, contentView);

        setContentView(contentView);

        mWelraRexAdapter = new ModelListAdapter(mWelraRex);
        mWelraRexAdapter.setItemEventListener(this);

        mRvWelraRex.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRvWelraRex.setAdapter(mWelraRexAdapter);

        RecyclerDecorations.addRightEdgeSpacing(mRvWelraRex);

        RecyclerDecorations.disableChangeAnimations(mRvWelraRex);
        // Starts with the first row selected, even before any books are loaded.
        mWelraRexAdapter.setSelectedPosition(0);
    }

    @Override
    public void onItemEventNotify(String action, View view, IModel model, int position)
    {
        // Any event on a row, whatever its action, only moves the selection there; confirming
        // happens only through clickConfirm.
        mWelraRexAdapter.setSelectedPosition(position);
    }
}
