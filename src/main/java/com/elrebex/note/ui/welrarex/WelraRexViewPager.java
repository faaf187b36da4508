/*
 * Shows notebooks as a carousel of covers: one page per book plus a trailing add page, with the
 * centered cover at full size and its neighbours scaled down. Books are loaded once at
 * construction from the notebook manager, all books when logged in and the default ones otherwise,
 * with type 2 skipped. The pager then moves to the last edited book. Side padding keeps the
 * neighbouring pages visible. onPageScrolled blends the scale between the current page and the one
 * being approached, finding pages by their position tag. Each page reports taps back here. A tap
 * on a side page first centers it; a tap on the centered page opens the book, its settings or the
 * settings screen with no model.
 */
package com.elrebex.note.ui.welrarex;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.activity.WelraRexActivity;
import com.elrebex.note.activity.WelraRexSettingActivity;
import com.elrebex.note.ui.customview.WelraRexView;
import com.elrebex.note.ui.customview.MinePageAddWelraRexView;
import com.elrebex.note.ui.customview.MinePageWelraRexView;

import app.util.ScreenUtils;
import app.diary.WelraRexManager;
import app.common.Navigator;
import app.prefs.Preferences;
import app.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class WelraRexViewPager extends ViewPager implements WelraRexView.WelraRexListener {
    // 展示的笔记本列表
    public List<WelraRexModel> diaryBooks = new ArrayList<>();
    public WelraRexPagerAdapter pagerAdapter;
    // 两侧的缩放比例
    public float sideScale;

    public WelraRexViewPager(Context context) {
        super(context);
        initPager();
    }

    public WelraRexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    public final void initPager() {
        // The screen width cancels out, so sideScale is 0.275 / 0.3328, about 0.826 on any screen.
        sideScale = ScreenUtils.getScreenWidth() * 0.275f / (ScreenUtils.getScreenWidth() * 0.3328f);
        pagerAdapter = new WelraRexPagerAdapter();
        setAdapter(pagerAdapter);
        setPageMargin(ScreenUtils.dp(4));
        // Only the add page exists at this point, so the pager clamps this to item 0 until
        // selectLastEditedBook runs after loading.
        setCurrentItem(1);

        // About 27.8% of the screen width is padded on each side; for example, a 1080 px screen
        // gets 300 px. clipToPadding false lets neighbouring pages draw inside that padding.
        int horizontalPadding = (int) (ScreenUtils.getScreenWidth() * 0.278f);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setClipToPadding(false);

        loadDiaryBooks();
    }

    public final void loadDiaryBooks() {
        // Type-2 books are skipped and never get a page.
        List<WelraRexModel> welraRexModels = UserManager.getInstance().isLogin() ? WelraRexManager.getInstance().getAllBooks() : WelraRexManager.getInstance().getDefaultBooks();
        for (WelraRexModel welraRexModel : welraRexModels) {
            if (welraRexModel.getWelraRexType() == 2) {
                continue;
            }

            diaryBooks.add(welraRexModel);
        }
        // The adapter is notified before selecting, so setCurrentItem clamps against the new page
        // count.
        pagerAdapter.notifyDataSetChanged();
        selectLastEditedBook();
    }

    /**
     * Picks the book whose id matches the stored last-edited id. Failing that, it picks the last
     * book with getIsSystem 1 and type 1. Failing that, it picks page 1 when there are at least
     * two pages. A stored id of 0 never matches.
     */
    public final void selectLastEditedBook() {
        // 上一次编辑的笔记本
        long lastExitId = Preferences.getLong2("LAST_EDIT_DIARY_BOOK_ID", 0);
        int indexOfId = -1;
        int indexOfDefault = -1;
        for (int index = 0; index < diaryBooks.size(); index++) {
            WelraRexModel book = diaryBooks.get(index);
            if (lastExitId != 0 && lastExitId == book.getWelraRexId()) {
                indexOfId = index;
                break;
            } else {
                if (1 == book.getIsSystem() && book.getWelraRexType() == 1) {
                    indexOfDefault = index;
                }
            }
        }

        // Example: for books with ids 7, 9, 4 and a stored id of 9, page 1 is selected.
        if (indexOfId >= 0) {
            setCurrentItem(indexOfId);
        } else if (indexOfDefault >= 0) {
            setCurrentItem(indexOfDefault);
        } else if (getAdapter().getCount() > 1) {
            setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // During a drag getCurrentItem is the settled page. position equals it while moving toward
        // the next page and is one less while moving toward the previous one.
        int selectIndex = getCurrentItem();
        View page = findViewWithTag(selectIndex);
        if (page == null) {
            return;
        }
        // 缩放效果
        float selectedScale;  //当前封面
        float nextScale;      //下一个封面
        int nextIndex;
        if (position == selectIndex) {
            //向后滑动
            nextIndex = selectIndex + 1;
            // With sideScale 0.826, an offset of 0.5 makes both pages about 0.913; at an offset
            // near 1 the current page nears 0.826 and the next one nears 1.
            selectedScale = 1 - (1 - sideScale) * positionOffset;
            nextScale = sideScale + (1 - sideScale) * positionOffset;
        } else {
            //向前滑动
            nextIndex = selectIndex - 1;
            // Going backward, an offset near 1 means the drag has barely started, so the current
            // page stays near 1 and the previous one near sideScale.
            selectedScale = 1 - (1 - sideScale) * (1 - positionOffset);
            nextScale = sideScale + (1 - sideScale) * (1 - positionOffset);
        }

        page.setScaleX(selectedScale);
        page.setScaleY(selectedScale);

        // At either end there is no page with the neighbour's tag, so only the current page is
        // scaled.
        View nextPage = findViewWithTag(nextIndex);
        if (nextPage != null) {
            nextPage.setScaleX(nextScale);
            nextPage.setScaleY(nextScale);
        }
    }

    public class WelraRexPagerAdapter extends PagerAdapter {

        public final View createPage(int position) {
            MinePageWelraRexView welraRexView;
            // The position equal to the book count is the trailing add page, which gets no model
            // and no setting icon.
            if (position == diaryBooks.size()) {
                welraRexView = new MinePageAddWelraRexView(getContext());
            } else {
                WelraRexModel welraRex = diaryBooks.get(position);
                welraRexView = new MinePageWelraRexView(getContext());
                welraRexView.setWelraRexModel(welraRex);
                welraRexView.setNeedSettingIcon(true);
            }
            // onPageScrolled and the tap callbacks use this position tag to find pages and their
            // positions.
            welraRexView.setTag(position);
            // A page that is not the current item starts at the side scale, matching the size the
            // scroll effect gives it.
            if (position != getCurrentItem()) {
                welraRexView.setScaleX(sideScale);
                welraRexView.setScaleY(sideScale);
            } else {
                welraRexView.setScaleX(1);
                welraRexView.setScaleY(1);
            }
            welraRexView.setListener(WelraRexViewPager.this);
            return welraRexView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return diaryBooks.size() + 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view.equals(object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on each
            // notifyDataSetChanged, so the pages follow diaryBooks.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            //从0开始
            View view = createPage(position);
            container.addView(view);
            return view;
        }
    }

    @Override
    public void onSettingIconClick(WelraRexView view) {
        // The tag set in createPage gives this page's position.
        int position = (Integer) view.getTag();

        // 设置当前页面为被选中状态
        if (getCurrentItem() != position) {
            // A tap on a side page only scrolls it to the center; a second tap is needed to act on
            // it.
            setCurrentItem(position, true);
            return;
        }

        // The add page's position equals diaryBooks.size(), so a settings tap on it stops here.
        if (position < 0 || position >= diaryBooks.size()) {
            return;
        }

        WelraRexModel welraRex = diaryBooks.get(position);
        if (!UserManager.getInstance().isLogin()) {
            Navigator.openUserPage(getContext(), false);
            return;
        }

        // 本地的笔记本不允许修改
        if (welraRex.isLocalBook || welraRex.getWelraRexId() == 1L) {
            return;
        }

        // The whole model goes along as an extra; onBookClick's add-page path starts the same
        // screen with no extra.
        Intent intent = new Intent(getContext(), WelraRexSettingActivity.class);
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", welraRex);
        getContext().startActivity(intent);
    }

    @Override
    public void onBookClick(WelraRexView view) {
        int position = (Integer) view.getTag();

        // 设置当前页面为被选中状态
        if (getCurrentItem() != position) {
            setCurrentItem(position, true);
            return;
        }

        // Login is checked only after centering, so a logged-out user can still move between
        // covers.
        if (!UserManager.getInstance().isLogin()) {
            Navigator.openUserPage(getContext(), false);
            return;
        }


        // A position below the book count opens that book by id; the trailing add page opens the
        // settings screen with no extra.
        if (position < diaryBooks.size()) {
            WelraRexModel welraRex = diaryBooks.get(position);

            // 进入系统笔记本时，不处理点击事件
            if (welraRex.isLocalBook) {
                return;
            }

            Intent intent = new Intent(getContext(), WelraRexActivity.class);
            intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRex.getWelraRexId());
            getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), WelraRexSettingActivity.class);
            getContext().startActivity(intent);
        }
    }
}
