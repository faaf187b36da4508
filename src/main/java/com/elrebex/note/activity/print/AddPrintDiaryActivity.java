/*
 * Lets the user pick diaries from one of the books in welraRexList and returns the picked ones to
 * the caller. The first book loads on start, and tapping the title or indicator opens a popup to
 * switch books. loadDiaries refills diaryList, which the adapter displays. Tapping a diary toggles
 * its selection, and confirm returns every selected DiaryModel under EXTRA_DIARY_LIST. All view
 * lookups go through findCachedView.
 */
package com.elrebex.note.activity.print;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.m_model.model.welrarex.WelraRexModelV2;
import com.elrebex.note.R;
import com.elrebex.note.activity.BaseActivity;
import com.elrebex.note.ui.dialog.WelraRexSelectPopupWindow;

import app.note.adapter.ModelListAdapter;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.WelraRexManager;
import app.common.RecyclerDecorations;
import app.util.ScreenUtils;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class AddPrintDiaryActivity extends BaseActivity
{
    /**
     * Maps a view id to its looked-up view; it is created on the first findCachedView call.
     */
    public HashMap viewCache;

    @org.jetbrains.annotations.NotNull
    public final ModelListAdapter diaryAdapter = new ModelListAdapter();
    @org.jetbrains.annotations.NotNull
    public final ArrayList<IModel> diaryList = new ArrayList<>();
    /**
     * Evaluated once when the activity is constructed; the popup and the initial load both use
     * this same list.
     */
    public final List<WelraRexModel> welraRexList = WelraRexManager.getInstance().filterBooks(false, true);
    /**
     * Id of the book whose diaries are shown or loading. 0 means none yet, which is also the id
     * loadDiaries refuses.
     */
    public long welraRexId;

    @Override
    public void initData()
    {
        super.initData();
        this.setContentView(R.layout.activity_add_print_diary);
        RecyclerView rv_diary_list = (RecyclerView) this.findCachedView(R.id.rv_diary_list);
        rv_diary_list.setLayoutManager(new LinearLayoutManager(AddPrintDiaryActivity.this));
        rv_diary_list = (RecyclerView) this.findCachedView(R.id.rv_diary_list);
        rv_diary_list.setAdapter(this.diaryAdapter);
        this.diaryAdapter.setItems((List) this.diaryList);
        // With no books, nothing loads and the title keeps its layout text.
        if (this.welraRexList.size() > 0)
        {
            this.loadDiaries(this.welraRexList.get(0).getWelraRexId());
            final TextView tv_title = (TextView) this.findCachedView(R.id.tv_title);
            tv_title.setText(this.welraRexList.get(0).getWelraRexTitle());
        }
        RecyclerDecorations.disableChangeAnimations((RecyclerView) this.findCachedView(R.id.rv_diary_list));
        RecyclerDecorations.addEdgeTopBottomSpacing((RecyclerView) this.findCachedView(R.id.rv_diary_list));
    }

    @Override
    public void initListeners()
    {
        super.initListeners();
        this.diaryAdapter.setItemEventListener(new ModelListAdapter.ItemEventListener()
        {
            @Override
            public final void onItemEventNotify(final String s, final View view, final IModel iModel, final int n)
            {
                if (iModel instanceof DiaryModel)
                {
                    final DiaryModel diaryModel = (DiaryModel) iModel;
                    // Flips the flag on the model itself and redraws only that row. Selections
                    // stay in diaryList until the next book load clears it.
                    diaryModel.setSelect(!diaryModel.isSelect());
                    AddPrintDiaryActivity.this.getDiaryAdapter().notifyItemChanged(n);
                }
            }
        });
        ((TextView) this.findCachedView(R.id.tv_title)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(final View view)
            {
                AddPrintDiaryActivity.this.showWelraRexPopup();
            }
        });
        ((ImageView) this.findCachedView(R.id.iv_indicator)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(final View view)
            {
                AddPrintDiaryActivity.this.showWelraRexPopup();
            }
        });
        ((TextView) this.findCachedView(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(final View view)
            {
                // Only DiaryModel items with the flag set are collected, in list order; other
                // IModel items are skipped.
                final ArrayList list = new ArrayList();
                for (final IModel iModel : AddPrintDiaryActivity.this.getDiaryList())
                {
                    if (iModel instanceof DiaryModel)
                    {
                        if (!((DiaryModel) iModel).isSelect())
                        {
                            continue;
                        }
                        list.add(iModel);
                    }
                }
                final Intent intent = new Intent();
                intent.putExtra("EXTRA_DIARY_LIST", list);
                // -1 is Activity.RESULT_OK; the list is empty if nothing was selected.
                AddPrintDiaryActivity.this.setResult(-1, intent);
                AddPrintDiaryActivity.this.finish();
            }
        });
        ((ImageView) this.findCachedView(R.id.iv_back)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(final View view)
            {
                AddPrintDiaryActivity.this.finish();
            }
        });
    }

    @org.jetbrains.annotations.NotNull
    public final ModelListAdapter getDiaryAdapter()
    {
        return this.diaryAdapter;
    }

    @org.jetbrains.annotations.NotNull
    public final ArrayList<IModel> getDiaryList()
    {
        return this.diaryList;
    }

    public final void loadDiaries(final long welraRexId)
    {
        if (0L == welraRexId)
        {
            return;
        }
        // Reselecting the book already shown does nothing, so its list and selections stay.
        if (this.welraRexId == welraRexId)
        {
            return;
        }
        this.welraRexId = welraRexId;
        // The list is emptied and redrawn before the request, so the old book's diaries vanish
        // while the new ones load.
        this.diaryList.clear();
        this.diaryAdapter.notifyDataSetChanged();
        this.addSubscription(ApiClient.getInstance().getWelraRexDiaryList(this.welraRexId).subscribe(new ApiSubscriber<BaseResponse<List<WelraRexDiaryModel>>>()
        {
            @Override
            public void onNext(@Nullable final BaseResponse<List<WelraRexDiaryModel>> baseResponse)
            {
                // Drops a response for a book that is no longer current. If book 5 is requested
                // and then book 7, a late answer for 5 finds welraRexId at 7 and is ignored.
                if (baseResponse == null || AddPrintDiaryActivity.this.welraRexId != welraRexId)
                {
                    return;
                }
                final List list = baseResponse.getData();
                if (list == null)
                {
                    return;
                }
                // Null entries are removed before the cast, and each remaining item gets model
                // type 71 before it is appended.
                final Iterator iterator = CollectionsKt.filterNotNull((Iterable) list).iterator();
                while (iterator.hasNext())
                {
                    final DiaryModel model = (WelraRexDiaryModel) iterator.next();
                    model.setModelType(71);
                    AddPrintDiaryActivity.this.getDiaryList().add(model);
                }
                AddPrintDiaryActivity.this.getDiaryAdapter().notifyDataSetChanged();
            }
        }));
    }

    public final void showWelraRexPopup()
    {
        final View mask = this.findCachedView(R.id.mask);
        // The mask stays visible while the popup is open; the dismiss listener below hides it
        // again.
        mask.setVisibility(View.VISIBLE);
        final WelraRexSelectPopupWindow popup = new WelraRexSelectPopupWindow(this);
        popup.setDiaryBooks(this.welraRexList);
        final ConstraintLayout title_bar = (ConstraintLayout) this.findCachedView(R.id.title_bar);
        // The x offset is half of the screen width minus ScreenUtils.dp2px(182). A width of 1080
        // and a converted value of 546 give an offset of 267.
        popup.showAsDropDown((View) title_bar, (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(182.0f)) / 2, 0);
        popup.selectWelraRex(this.welraRexId);
        popup.setOnItemClickListener(new ModelListAdapter.ItemEventListener()
        {
            @Override
            public final void onItemEventNotify(final String s, final View view, final IModel iModel, final int n)
            {
                // The popup closes for any tapped item. Only a WelraRexModelV2 changes the title
                // and calls loadDiaries, which itself skips the book already shown.
                popup.dismiss();
                if (iModel instanceof WelraRexModelV2)
                {
                    final TextView tv_title = (TextView) AddPrintDiaryActivity.this.findCachedView(R.id.tv_title);
                    final WelraRexModelV2 welraRexModelV2 = (WelraRexModelV2) iModel;
                    final WelraRexModel welraRexModel = welraRexModelV2.getWelraRexModel();
                    tv_title.setText(welraRexModel.getWelraRexTitle());
                    final AddPrintDiaryActivity activity = AddPrintDiaryActivity.this;
                    final WelraRexModel welraRexModel2 = welraRexModelV2.getWelraRexModel();
                    activity.loadDiaries(welraRexModel2.getWelraRexId());
                }
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public final void onDismiss()
            {
                final View mask = AddPrintDiaryActivity.this.findCachedView(R.id.mask);
                mask.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up a view once and reuses it. A null lookup is stored as null, which reads as a miss,
     * so the next call searches again.
     */
    public View findCachedView(final int key)
    {
        if (this.viewCache == null)
        {
            this.viewCache = new HashMap();
        }
        View view;
        if ((view = (View) this.viewCache.get(key)) == null)
        {
            view = this.findViewById(key);
            this.viewCache.put(key, view);
        }
        return view;
    }
}
