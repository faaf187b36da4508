/*
 * Binds one diary entry in the swipeable list layout. It shows a thumbnail from the local draft
 * cover when restoreType is 1, or from the small thumbnail URL otherwise, plus a title with a
 * placeholder when empty, an HH:mm time, and a day indicator sized and padded by the entry's place
 * within its day. A SlideButtonLayout listener turns drags, taps and the action button into
 * "dragging", "click" and "edit" events on the adapter. It also keeps the latest slide state on
 * the model, which the next bind reads.
 */
package com.elrebex.note.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.ui.welrarex.WelraRexDiaryIndicator;
import com.elrebex.note.ui.slidebutton.SlideButtonLayout;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;
import app.adapter.holder.BaseModelViewHolder;
import app.util.DateFormatUtil;
import app.common.DraftPaths;
import app.user.UserManager;

import java.io.File;
import java.util.Calendar;

public class WelraRexDiaryViewHolderV2 extends BaseModelViewHolder<WelraRexDiaryModel> {
    private static int resId = R.layout.item_diary_book_diary_v2;

    @BindView(R.id.container)
    public View mContainer;
    @BindView(R.id.iv_diary_thumb)
    public ImageView mIvDiaryThumb;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_diary_time)
    public TextView mTvDiaryTime;
    @BindView(R.id.diary_indicator)
    public WelraRexDiaryIndicator mDiaryIndicator;
    @BindView(R.id.slide_button_layout)
    public SlideButtonLayout mSlideButtonLayout;

    public WelraRexDiaryViewHolderV2(View v) {
        super(v);
    }

    @Override
    public void setupView(final WelraRexDiaryModel diaryModel, int position) {
        super.setupView(diaryModel, position);

        if (diaryModel.restoreType == 1) {
            // The png path is used without checking that it exists, so the loader receives it
            // either way.
            String filePath = DraftPaths.getUserDraftDir(diaryModel.getDiaryUuid()) + "/cover.jpg";
            File file = new File(filePath);
            if (!file.exists()) {
                filePath = DraftPaths.getUserDraftDir(diaryModel.getDiaryUuid()) + "/cover.png";
                file = new File(filePath);
            }

            ImageLoader.with(getContext()).load(file).into(mIvDiaryThumb);
        } else {
            ImageLoader.with(getContext()).load(diaryModel.getSmallThumbUrl()).into(mIvDiaryThumb);
        }

        if (TextUtils.isEmpty(diaryModel.getDiaryTitle())) {
            // Empty titles show a fixed placeholder label.
            mTvTitle.setText("未命名");
        } else {
            mTvTitle.setText(diaryModel.getDiaryTitle());
        }

        String publishTime = diaryModel.getPublishDatetime();
        // Drafts always use the creation time; other entries fall back to it only when the publish
        // time is empty.
        if (TextUtils.isEmpty(publishTime) || diaryModel.restoreType == 1) {
            //未设置发布时间时显示创建时间
            publishTime = diaryModel.getCreateDatetime();
        }
        if (!TextUtils.isEmpty(publishTime)) {
            //显示发布时间
            try {
                Calendar calendar = DateFormatUtil.parseDatetime(publishTime);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                StringBuilder builder = new StringBuilder();
                builder.append(DateFormatUtil.formatTwoDigits(hour)).append(":").append(DateFormatUtil.formatTwoDigits(minute));
                // For example, 7:03 shows as "07:03".
                mTvDiaryTime.setText(builder.toString());
            } catch (Exception e) {
                // A time that fails to parse is logged, and the label keeps its previous text.
                e.printStackTrace();
            }
        }

        mDiaryIndicator.setRadius(ScreenUtils.dp2px(diaryModel.isFirstDiaryOfDay() ? 4.5f : 3.0f));
        // The last diary of a day has no bottom padding; earlier ones get 14 dp to separate them
        // from the next entry.
        int bottomSpace = (diaryModel.isLastDiaryOfDay() ? 0 : ScreenUtils.dp2px(14));
        mContainer.setPadding(0, 0, 0, bottomSpace);

        mSlideButtonLayout.setOnSlideButtonListener(new SlideButtonLayout.SlideButtonListener() {
            @Override
            public void onDragStateChanged(int state) {
                //状态在没有展开的状态下转入展开状态，则认为是在滑动
                boolean isDragging = (diaryModel.getStatus() == 0 &&
                        state == 2);
                // A change to state 2 while the stored status is still 0 counts as the start of a
                // drag and is reported before the new state is saved.
                if (isDragging) {
                    getAdapter().notifyItemEvent("dragging", mSlideButtonLayout, mModel, getAdapterPosition());
                }
                // The state is stored on the model rather than the holder, so it follows the data
                // when rows are recycled.
                diaryModel.setStatus(state);
            }

            @Override
            public void onSlideViewClick(View view) {
                getAdapter().notifyItemEvent("click", view, mModel, getAdapterPosition());
            }

            @Override
            public void onActionClick(View view) {
                getAdapter().notifyItemEvent("edit", view, mModel, getAdapterPosition());
            }
        });

        //自己封面、日记才能编辑
        UserInfo userInfo = diaryModel.getUser();
        // Sliding, which exposes the edit action, is turned off for welraRexType 2 or 3 and for
        // entries owned by another user.
        boolean disableSlide = diaryModel.getWelraRexType() == 3
                || diaryModel.getWelraRexType() == 2
                || !UserManager.getInstance().isCurrentUser(userInfo);
        mSlideButtonLayout.setDisableSlide(disableSlide);
        // A stored status of 1 makes the layout slide back to its origin on bind.
        if (diaryModel.getStatus() == 1) {
            mSlideButtonLayout.slideToOrigin();
        }
    }
}
