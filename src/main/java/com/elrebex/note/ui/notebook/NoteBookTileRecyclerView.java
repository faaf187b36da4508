/*
 * Shows notebooks as a two-column vertical staggered grid of NoteBookView tiles, plus one trailing
 * tile for adding a notebook. loadBooks fills the shared mBooks list from WelraRexManager and
 * refreshes the adapter. It uses all books when the user is logged in and the default books
 * otherwise, and drops type 2 entries. TileAdapter shows the book view for positions inside mBooks
 * and the add view for the final position, both from the same layout. Taps come back through the
 * NoteBookView.Listener methods, which read the position stored in the view tag and forward the
 * matching book, or the add-tile tap, to mListener.
 */
package com.elrebex.note.ui.notebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;
import app.diary.WelraRexManager;
import app.diary.DiaryFiles;
import app.note.welrarex.WelraRexCallback;
import app.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面平铺列表
 */
public class NoteBookTileRecyclerView extends RecyclerView implements NoteBookView.Listener {
    /**
     * Backing list read by the adapter and both click handlers; it is null until loadBooks runs,
     * and the grid then shows only the add tile.
     */
    public List<WelraRexModel> mBooks = null;

    public WelraRexCallback mListener = null;

    public NoteBookTileRecyclerView(Context context) {
        this(context, null);
    }

    public NoteBookTileRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        TileAdapter adapter = new TileAdapter();
        setAdapter(adapter);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                // Only a left inset is set: the width left over after 290dp is split into thirds,
                // e.g. a 1080px screen at density 3 gives (1080 - 870) / 3 = 70px before each
                // tile.
                outRect.set((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(290)) / 3, ScreenUtils.dpToPx(0), ScreenUtils.dpToPx(0), ScreenUtils.dpToPx(0));
            }
        });
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onNoteCoverClicked(NoteBookView noteBookView) {
        if (noteBookView == null) {
            return;
        }

        // The tag holds the adapter position set in onBindViewHolder; a pin tap reports a book
        // change only for real books and does nothing on the add tile.
        int position = (Integer) noteBookView.getTag();
        if (mListener != null) {
            if (mBooks != null && position < mBooks.size()) {
                mListener.onBookChanged(mBooks.get(position));
            }
        }
    }

    @Override
    public void onNoteBodyClicked(NoteBookView noteBookView) {
        if (noteBookView == null) {
            return;
        }

        // A position at or past the end of mBooks is the trailing add tile, so the tap goes to
        // onBooksLoaded instead of selecting a book; with mBooks null every tap takes that branch.
        int position = (Integer) noteBookView.getTag();
        if (mListener != null) {
            if (mBooks != null && position < mBooks.size()) {
                mListener.onBookSelected(mBooks.get(position));
            } else {
                mListener.onBooksLoaded();
            }
        }
    }

    public void loadBooks(int noteId, Bundle arg) {
        if (mBooks == null) {
            mBooks = new ArrayList<>();
        }
        // Cleared in place so the adapter keeps reading the same list object.
        mBooks.clear();

        List<WelraRexModel> welraRexModels = null;
        if (UserManager.getInstance().isLoggedIn()) {
            welraRexModels = WelraRexManager.getInstance().getAllBooks();
        } else {
            welraRexModels = WelraRexManager.getInstance().getDefaultBooks();
        }

        if(welraRexModels!=null){
            // 类型为 2 的笔记本不显示
            for(WelraRexModel welraRexModel:welraRexModels){
                if(welraRexModel.getWelraRexType()!= 2){
                    mBooks.add(welraRexModel);
                }
            }
        }

        if (getAdapter() != null) {
            // Full refresh; the count becomes mBooks.size() + 1, so the add tile moves to the new
            // end.
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setListener(WelraRexCallback listener) {
        mListener = listener;
    }

    public class TileAdapter extends RecyclerView.Adapter<TileAdapter.TileViewHolder> {

        @NonNull
        @Override
        public TileAdapter.TileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each tile is a fixed 175dp by 200dp, and both NoteBookViews get a 200dp height,
            // which drives all their internal drawing sizes.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_new_book, null, false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.dpToPx(175), ScreenUtils.dpToPx(200));
            view.setLayoutParams(layoutParams);
            TileViewHolder viewHolder = new TileViewHolder(view);
            viewHolder.noteView.setNoteHeight(ScreenUtils.dpToPx(200));
            viewHolder.noteView.setListener(NoteBookTileRecyclerView.this);
            viewHolder.addNoteView.setNoteHeight(ScreenUtils.dpToPx(200));
            viewHolder.addNoteView.setListener(NoteBookTileRecyclerView.this);
            return new TileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TileAdapter.TileViewHolder viewHolder, int position) {
            // 添加笔记放置最后一个
            viewHolder.noteView.setTag(position);
            viewHolder.addNoteView.setTag(position);
            // Resetting the target makes any cover load still pending for this holder's previous
            // item ignore its result.
            viewHolder.coverTarget = null;
            if (mBooks != null && position < mBooks.size()) {
                viewHolder.noteView.setVisibility(VISIBLE);
                viewHolder.addNoteView.setVisibility(GONE);
                WelraRexModel item = mBooks.get(position);
                if (item != null) {
                    // 封面
                    final int style = 1 == item.getRenderType() ? 1 : 0;
                    if (item.isLocalBook && item.getLocalWelraRexCoverId() != 0) {
                        // A local book with a cover resource id is decoded synchronously; id 0
                        // falls through to the URL load.
                        viewHolder.noteView.setCover(style, BitmapFactory.decodeResource(getResources(), item.getLocalWelraRexCoverId()));
                    } else {
                        // The old bitmap is dropped and the tile redrawn without a cover until the
                        // download arrives.
                        viewHolder.noteView.coverBitmap = null;
                        viewHolder.noteView.invalidate();
                        viewHolder.coverTarget = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Only the target created by the latest bind may apply its bitmap,
                                // so a slow load for a recycled holder cannot overwrite the
                                // current item's cover.
                                if (viewHolder.coverTarget == this) {
                                    viewHolder.noteView.setCover(style, resource);
                                }
                            }
                        };
                        ImageLoader.with(getContext()).asBitmap().load(item.getThumbImgUrl()).into(viewHolder.coverTarget);
                    }

                    // 封面标题
                    viewHolder.noteView.setNoteTitle(item.getWelraRexTitle());

                    // 笔记类型
                    viewHolder.noteView.setNoteType(item.getWelraRexType());

                    // 日记数量
                    int diaryCount = item.getDiaryCount();
                    if (3 == item.getWelraRexType()) {
                        // Type 3 books show the diary count from DiaryFiles instead of the stored
                        // count.
                        diaryCount = DiaryFiles.countDiaries();
                    }
                    viewHolder.noteView.setNoteCount(diaryCount);
                }
            } else {
                viewHolder.noteView.setVisibility(GONE);
                viewHolder.addNoteView.setVisibility(VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the book count for the trailing add tile; with no list loaded the grid
            // still holds that single tile.
            return mBooks != null ? mBooks.size() + 1 : 0 + 1;
        }

        public class TileViewHolder extends RecyclerView.ViewHolder {
            public NoteBookView noteView = null;
            public NoteBookView addNoteView = null;
            public SimpleTarget<Bitmap> coverTarget = null;

            public TileViewHolder(@NonNull View itemView) {
                super(itemView);
                noteView = itemView.findViewById(R.id.view_note_model);
                addNoteView = itemView.findViewById(R.id.view_note_model_add);
            }
        }
    }
}
