/*
 * Shows a side panel for one notebook: its cover, title and diary total, above a ListView catalog
 * of WelraRexCatalogModel entries. The caller supplies the model, the catalog list and the
 * item-click listener. The inner adapter reads mCatalogList and mCurrentIndex directly, so the
 * setters that change either one call notifyDataSetChanged. setCurrentPage maps a page number onto
 * the catalog entry whose start index covers it, and the adapter highlights that row.
 */
package com.elrebex.note.ui.welrarex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.m_model.model.WelraRexCatalogModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.adapter.holder.WelraRexCatalogViewHolder;

import app.core.common.ImageLoader;

import java.util.List;

public class WelraRexNavigationView extends FrameLayout {
    @BindView(R.id.iv_diary_book_cover)
    public ImageView mIvWelraRexCover;
    @BindView(R.id.tv_diary_book_name)
    public TextView mTvWelraRexName;
    @BindView(R.id.tv_diary_count)
    public TextView mTvDiaryCount;
    @BindView(R.id.lv_diary_book_catalog)
    public ListView mLvWelraRexCatalog;

    public WelraRexModel mWelraRexModel;
    // 目录列表
    public List<WelraRexCatalogModel> mCatalogList;
    /**
     * Created in initView and attached to the ListView once; later data changes only notify it.
     */
    public WelraRexCatalogAdapter mCatalogAdapter;
    // 当前选中的目录索引
    public int mCurrentIndex = 0;

    public WelraRexNavigationView(Context context) {
        super(context);
        initView();
    }

    public WelraRexNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_diary_book_navigation, this);
        ButterKnife.bind(this);

        mCatalogAdapter = new WelraRexCatalogAdapter();
        mLvWelraRexCatalog.setAdapter(mCatalogAdapter);
    }

    public void setWelraRexModel(WelraRexModel welraRex) {
        mWelraRexModel = welraRex;

        // A null model is stored, but the cover, title and count already shown stay on screen.
        if (mWelraRexModel == null) {
            return;
        }

        ImageLoader.with(this).load(mWelraRexModel.getWelraRexCover()).into(mIvWelraRexCover);
        mTvWelraRexName.setText(mWelraRexModel.getWelraRexTitle());
        mTvDiaryCount.setText(String.format("共  %s  篇", mWelraRexModel.getDiaryCount()));
    }

    /**
     * Keeps the caller's list reference itself, so changes the caller makes to that list appear
     * after the next notify.
     */
    public void setDiaryList(List<WelraRexCatalogModel> diaryList) {
        mCatalogList = diaryList;
        mCatalogAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mLvWelraRexCatalog.setOnItemClickListener(listener);
    }

    /**
     * Entries are read as ascending start indexes. The first entry whose index exceeds currentPage
     * ends the scan, and the row before it is selected; if none exceeds it, the last row is
     * selected. Example with indexes 0, 5, 12: page 7 stops at i=2 and selects row 1, and page 20
     * selects row 2. If the first index already exceeds currentPage, mCurrentIndex becomes -1 and
     * no row is highlighted. An empty list leaves it unchanged.
     */
    public void setCurrentPage(int currentPage) {
        if (mCatalogList == null) {
            return;
        }

        for (int i = 0; i < mCatalogList.size(); i++) {
            int index = mCatalogList.get(i).getIndex();
            if (currentPage < index) {
                mCurrentIndex = i -1;
                break;
            }

            if (i == mCatalogList.size() - 1) {
                mCurrentIndex = i;
            }
        }
        mCatalogAdapter.notifyDataSetChanged();
    }

    public void refreshCatalog() {
        mCatalogAdapter.notifyDataSetChanged();
    }

    public class WelraRexCatalogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mCatalogList == null) {
                return 0;
            }
            return mCatalogList.size();
        }

        @Override
        public Object getItem(int position) {
            if (mCatalogList == null) {
                return null;
            }
            return mCatalogList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WelraRexCatalogViewHolder catalogViewHolder = null;
            // Rows are recycled: a new view stores its holder as the tag, and a reused view reads
            // the holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_catalog_layout, parent, false);
                catalogViewHolder = new WelraRexCatalogViewHolder(convertView);
                convertView.setTag(catalogViewHolder);
            } else {
                catalogViewHolder = (WelraRexCatalogViewHolder) convertView.getTag();
            }

            // The highlight is set again on every bind, because a recycled row may still show
            // another position's selection.
            catalogViewHolder.setSelected(position == mCurrentIndex);
            catalogViewHolder.setupView(mCatalogList.get(position), position);

            return convertView;
        }
    }
}
