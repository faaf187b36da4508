package com.elrebex.note.activity.print;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.common.ItemDragCallback;
import app.note.adapter.ModelListAdapter;
import app.prefs.Preferences;

/**
 * 打印预览 (PrintPreviewWebActivity) 的 "编辑日记": 调整要打印的日记 (拖动排序, 选中删除, 从手帐本添加 AddPrintDiaryActivity),
 * 确定后写回 KEY_PRINT_TO_EDIT_JSON 并 RESULT_OK, 预览页据此重新预览
 */
public final class PrintDiaryEditActivity extends BaseActivity implements ModelListAdapter.ItemEventListener
{
    private static final int REQUEST_ADD_DIARY = 1;

    public final ModelListAdapter diaryAdapter = new ModelListAdapter();
    public final ArrayList<IModel> diaryList = new ArrayList<>();
    public ItemTouchHelper itemTouchHelper;
    public RecyclerView rvDiaryList;

    @Override
    protected void initData()
    {
        super.initData();
        setContentView(R.layout.activity_print_diary_edit);
        List<WelraRexDiaryModel> diaries = new Gson().fromJson(Preferences.getString2("KEY_PRINT_TO_EDIT_JSON", ""),
                new TypeToken<ArrayList<WelraRexDiaryModel>>() {}.getType());
        if (diaries != null)
        {
            addDiaries(diaries);
        }
        rvDiaryList = findViewById(R.id.rv_diary_list);
        rvDiaryList.setLayoutManager(new LinearLayoutManager(this));
        rvDiaryList.setAdapter(diaryAdapter);
        diaryAdapter.setItems(diaryList);
        ItemDragCallback dragCallback = new ItemDragCallback()
        {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target)
            {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < 0 || toPosition < 0 || Math.max(fromPosition, toPosition) >= diaryList.size())
                {
                    return false;
                }
                Collections.swap(diaryList, fromPosition, toPosition);
                diaryAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        };
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(rvDiaryList);
    }

    @Override
    protected void initListeners()
    {
        super.initListeners();
        diaryAdapter.setItemEventListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        findViewById(R.id.tv_add_diary).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivityForResult(new Intent(PrintDiaryEditActivity.this, AddPrintDiaryActivity.class), REQUEST_ADD_DIARY);
            }
        });
        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Iterator<IModel> iterator = diaryList.iterator();
                while (iterator.hasNext())
                {
                    if (((DiaryModel) iterator.next()).isSelect())
                    {
                        iterator.remove();
                    }
                }
                diaryAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Preferences.putString("KEY_PRINT_TO_EDIT_JSON", new Gson().toJson(diaryList));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position)
    {
        if ("drag_to_sort".equals(event))
        {
            RecyclerView.ViewHolder holder = rvDiaryList.findViewHolderForAdapterPosition(position);
            if (holder != null)
            {
                itemTouchHelper.startDrag(holder);
            }
        }
        else if (model instanceof DiaryModel)
        {
            DiaryModel diaryModel = (DiaryModel) model;
            diaryModel.setSelect(!diaryModel.isSelect());
            diaryAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 加入日记 (已在列表中的不重复加入), 用可拖动排序的打印日记样式 (PrintDiaryViewHolder, 70) 显示
     */
    public void addDiaries(List<?> diaries)
    {
        for (Object item : diaries)
        {
            if (!(item instanceof DiaryModel) || containsDiary(((DiaryModel) item).getDiaryId()))
            {
                continue;
            }
            DiaryModel diary = (DiaryModel) item;
            diary.setSelect(false);
            diary.setModelType(70);
            diaryList.add(diary);
        }
    }

    private boolean containsDiary(long diaryId)
    {
        for (IModel model : diaryList)
        {
            if (((DiaryModel) model).getDiaryId() == diaryId)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_DIARY && resultCode == RESULT_OK && data != null)
        {
            Object added = data.getSerializableExtra("EXTRA_DIARY_LIST");
            if (added instanceof List)
            {
                addDiaries((List<?>) added);
                diaryAdapter.notifyDataSetChanged();
            }
        }
    }
}
