/*
 * Binds one diary entry in a diary book list. setupView picks the image's aspect ratio by diary
 * type and loads the picture from a local draft file when restoreType is 1, or from the model's
 * URL otherwise. Type 3 entries without a URL fall back to a text body. It also fills in the
 * title, an HH:mm time and the day indicator. Taps on the image, text body, info icon and check
 * icon are reported to or applied through the owning ModelListAdapter, so selection lives either
 * on the model or in the adapter's single selected position.
 */
package com.elrebex.note.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.ui.welrarex.WelraRexDiaryIndicator;
import com.bumptech.glide.load.DecodeFormat;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;
import app.adapter.holder.BaseModelViewHolder;
import app.note.adapter.ModelListAdapter;
import app.util.DateFormatUtil;
import app.common.DraftPaths;
import app.core.note.widget.image.ImageLoadListener;
import app.user.UserManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.Calendar;

public class WelraRexDiaryViewHolder extends BaseModelViewHolder<WelraRexDiaryModel> {
    private static int resId = R.layout.item_diary_book_diary;

    @BindView(R.id.iv_diary)
    public ImageView mIvDiary;
    @BindView(R.id.tv_diary_time)
    public TextView mTvDiaryTime;
    @BindView(R.id.tv_diary_title)
    public TextView mTvDiaryTitle;
    @BindView(R.id.tv_auto_save)
    public TextView mTvAutoSave;
    @BindView(R.id.iv_auto_save)
    public ImageView mIvAutoSave;
    @BindView(R.id.iv_check)
    public ImageView mIvCheck;
    @BindView(R.id.diary_indicator)
    public WelraRexDiaryIndicator mDiaryIndicator;
    @BindView(R.id.tv_diary_content)
    public TextView mTvDiaryContent;
    @BindView(R.id.iv_info)
    public ImageView mIvInfo;
    @BindView(R.id.diary_thumb_container)
    public View mThumbContainer;

    public WelraRexDiaryViewHolder(View v) {
        super(v);
    }

    /**
     * Only the image and the text body forward a "click" event with the bound model and current
     * position; nothing is sent while the holder has no adapter.
     */
    @Override
    public void onClick(View v) {
        if (v == mTvDiaryContent || v == mIvDiary) {
            if (getAdapter() != null) {
                getAdapter().notifyItemEvent("click", v, mModel, getAdapterPosition());
            }
        }
    }

    /**
     * Registers the holder itself as listener for the two views that onClick handles.
     */
    @Override
    public void setupItemClick() {
        mIvDiary.setOnClickListener(this);
        mTvDiaryContent.setOnClickListener(this);
    }

    @Override
    public void setupView(WelraRexDiaryModel diaryModel, int position) {
        super.setupView(diaryModel, position);
        ViewGroup.LayoutParams layoutParams = mIvDiary.getLayoutParams();
        // The ratio applies only under a ConstraintLayout parent; otherwise both the image size
        // and the container padding are left as they were.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            // Type 3 gets a 4:3 image, type 1 a 9:16 image with no bottom padding, and every other
            // type a square image with 48 dp of bottom padding.
            if (diaryModel.getType() == 3) {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "4 : 3";
                mThumbContainer.setPadding(0, 0, 0, ScreenUtils.dp2px(48));
            } else if (diaryModel.getType() == 1) {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "9 : 16";
                mThumbContainer.setPadding(0, 0, 0, 0);
            } else {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "1 : 1";
                mThumbContainer.setPadding(0, 0, 0, ScreenUtils.dp2px(48));
            }
            // Setting the params back makes the changed ratio take effect.
            mIvDiary.setLayoutParams(layoutParams);
        }

        // Both auto-save views are hidden first because holders are reused; only a missing draft
        // image turns them back on.
        mIvAutoSave.setVisibility(View.GONE);
        mTvAutoSave.setVisibility(View.GONE);
        if (diaryModel.restoreType == 1) {
            String filePath;
            // Type 3 drafts try cover.jpg and then cover.png; the png path is not checked here, so
            // if neither exists the check below shows the auto-save placeholder.
            if (diaryModel.getType() == 3) {
                filePath = DraftPaths.getUserDraftDir(diaryModel.getDiaryUuid()) + "/cover.jpg";
                File file = new File(filePath);
                if (!file.exists()) {
                    filePath = DraftPaths.getUserDraftDir(diaryModel.getDiaryUuid()) + "/cover.png";
                }
            } else {
                filePath = DraftPaths.getUserDraftDir(diaryModel.getDiaryUuid()) + "/thumb.jpg";
            }

            File file = new File(filePath);
            if (file.exists()) {
                // Skipping the memory and disk caches means a draft file rewritten under the same
                // path is decoded fresh on each bind; RGB_565 uses 2 bytes per pixel instead of 4.
                ImageLoader.with(getContext()).load(file)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(mIvDiary);
            } else {
                mIvAutoSave.setVisibility(View.VISIBLE);
                mTvAutoSave.setVisibility(View.VISIBLE);
            }

            mTvDiaryContent.setVisibility(View.GONE);
            mIvDiary.setVisibility(View.VISIBLE);
        } else {
            String diaryUrl = diaryModel.getUrl();
            // A type 3 entry without a URL has no picture, so its description is shown as text in
            // place of the image.
            if (diaryModel.getType() == 3 && TextUtils.isEmpty(diaryUrl)) {
                mTvDiaryContent.setVisibility(View.VISIBLE);
                mIvDiary.setVisibility(View.GONE);
                mTvDiaryContent.setText(diaryModel.getDescription());
            } else {
                mTvDiaryContent.setVisibility(View.GONE);
                mIvDiary.setVisibility(View.VISIBLE);
                ImageLoadListener listener = new ImageLoadListener(getContext());
                ImageLoader.with(getContext()).load(diaryUrl)
                        .listener(listener)
                        .error(listener)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(mIvDiary);
            }
        }

        // An untitled diary shows its creation datetime as the title.
        if (TextUtils.isEmpty(diaryModel.getDiaryTitle())) {
            mTvDiaryTitle.setText(diaryModel.getCreateDatetime());
        } else {
            mTvDiaryTitle.setText(diaryModel.getDiaryTitle());
        }

        mIvCheck.setVisibility(mEditMode?View.VISIBLE:View.GONE);

            String publishTime = diaryModel.getPublishDatetime();
            // Drafts always use the creation time; other entries fall back to it only when the
            // publish time is empty.
            if (TextUtils.isEmpty(publishTime) || diaryModel.restoreType == 1) {
                //未设置发布时间时显示创建时间
                publishTime = diaryModel.getCreateDatetime();
            }
            if (!TextUtils.isEmpty(publishTime)) {
                //显示发布时间
                try {
                    // Only hour and minute are kept, so 9:05 shows as "09:05".
                    Calendar calendar = DateFormatUtil.parseDatetime(publishTime);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);

                    StringBuilder builder = new StringBuilder();
                    builder.append(DateFormatUtil.formatTwoDigits(hour)).append(":").append(DateFormatUtil.formatTwoDigits(minute));
                    mTvDiaryTime.setText(builder.toString());
                } catch (Exception e) {
                    // An unparsable time is logged, and the label keeps its previous text.
                    e.printStackTrace();
                }
            }

        final ModelListAdapter adapter = getAdapter();
        // The icon is checked when either the model's own flag or the holder's selected state is
        // set.
        mIvCheck.setSelected(diaryModel.isSelect() || isSelected());
        mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without adapter selection, the flag is toggled on the model itself, so several
                // entries can be checked at once. With it, the adapter holds a single position,
                // and tapping the selected entry clears that position to -1.
                if (!adapter.isSelectable()) {
                    diaryModel.setSelect(!diaryModel.isSelect());
                    mIvCheck.setSelected(!mIvCheck.isSelected());
                } else {
                    if (adapter.getSelectedPosition() == getAdapterPosition()) {
                        adapter.setSelectedPosition(-1);
                    } else {
                        adapter.setSelectedPosition(getAdapterPosition());
                    }
                    // Only this row is redrawn, so that its icon reflects the new selected
                    // position.
                    adapter.notifyItemChanged(getAdapterPosition());
                }
            }
        });

        // The first diary of a day gets a larger dot: 4.5 dp against 3 dp.
        mDiaryIndicator.setRadius(ScreenUtils.dp2px(diaryModel.isFirstDiaryOfDay()?4.5f:3.0f));

        // The ownership check below sets the final visibility, replacing this edit-mode value.
        mIvInfo.setVisibility(mEditMode? View.GONE : View.VISIBLE);
        //自己封面、日记才能编辑
        int welraRexType = diaryModel.getWelraRexType();
        UserInfo userInfo = diaryModel.getUser();
        // Other users' entries never show the info icon; the current user's entries show it only
        // when welraRexType is 0 or 1.
        if (!UserManager.getInstance().isCurrentUser(userInfo)){
            //非当前登录用户
            mIvInfo.setVisibility(View.GONE);
        }else {
            //当前登录用户
            mIvInfo.setVisibility(welraRexType==0||welraRexType==1?View.VISIBLE:View.GONE);
        }
        mIvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdapter().notifyItemEvent("edit", mIvInfo, diaryModel, getAdapterPosition());
            }
        });
    }
}
