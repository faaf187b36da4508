/*
 * Shows a swipeable pager of material detail pages, one per BaseMaterialModel, and keeps the title
 * and the previous/next arrows in step with the selected page. initViews picks where the list
 * comes from: a list passed in the intent and shown as is, a recommended list whose items are each
 * fetched again, or a single material fetched by id and type. Every loading path uses the pager
 * and adapter, so initData must have bound the views and created the adapter and factory first.
 * The adapter records each live page's BaseDetailView in mDetailViews by position, and the page
 * listener and lifecycle callbacks use that map to show, hide and destroy pages.
 */
package com.elrebex.note.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.note.ui.materialdetail.BaseDetailView;
import com.elrebex.note.R;

import app.util.ToastUtils2;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.audio.DetailViewFactory;
import app.diary.TypefaceCoupon;
import app.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class NewMaterialDetailActivity extends BaseActivity {
    // 保存当前页面的滑动状态
    public int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    @BindView(R.id.mVpMaterialDetail)
    public ViewPager mVpMaterialDetail;
    @BindView(R.id.title_bar)
    public View mTitleBar;
    @BindView(R.id.mTvTitle)
    public TextView mTvTitle;
    @BindView(R.id.mIvPrePage)
    public ImageView mIvPrePage;
    @BindView(R.id.mIvNextPage)
    public ImageView mIvNextPage;
    public MaterialPagerAdapter mAdapter;
    public List<BaseMaterialModel> mMaterialList;

    public DetailViewFactory mDetailViewFactory;
    /**
     * Live pages keyed by pager position. instantiateItem fills it and destroyItem clears it, so
     * it holds only the pages the pager currently keeps, normally the current one and one
     * neighbour on each side.
     */
    public SparseArray<BaseDetailView> mDetailViews = new SparseArray<>();
    /**
     * Set by the first onPageScrolled callback of a drag and cleared when the pager goes idle, so
     * onHide runs once per drag instead of on every scroll frame.
     */
    public boolean mIsPageScrolled = false;

    /**
     * Passes only an id and a type, so initViews finds no material_list and fetches by id, and
     * edit mode takes its default of true.
     */
    public static void launch(Context context, long id, String type) {
        Intent intent = new Intent(context, NewMaterialDetailActivity.class);
        intent.putExtra("EXTRA_MATERIAL_ID", id);
        intent.putExtra("material_type", type);
        context.startActivity(intent);
    }

    /**
     * With 3 items, position 2 hides next and shows previous. With a single item, position 0 hides
     * both arrows.
     */
    public final void updateNavButtons(int position) {
        if (position == mAdapter.getCount() - 1) {
            mIvNextPage.setVisibility(View.GONE);
        } else {
            mIvNextPage.setVisibility(View.VISIBLE);
        }

        if (position <= 0) {
            mIvPrePage.setVisibility(View.GONE);
        } else {
            mIvPrePage.setVisibility(View.VISIBLE);
        }
    }

    //是否在日记编辑中打开，默认为true
    public boolean isDiaryEditMode() {
        return getIntent().getBooleanExtra("EXTRA_IN_DIARY_EDIT_MODE", true);
    }

    /**
     * A missing id reads as 0, so a 0 id or an empty type closes the screen with a toast. On
     * success the one material is appended as page 0. A failed request closes the screen, while a
     * response without data leaves the list empty and the screen open.
     */
    public final void fetchMaterialById() {
        long id = getIntent().getLongExtra("EXTRA_MATERIAL_ID", 0);
        String type = getIntent().getStringExtra("material_type");

        if (id == 0 || TextUtils.isEmpty(type)) {
            ToastUtils2.show("参数错误");
            finish();
            return;
        }

        addSubscription(ApiClient.getInstance().getMaterialDetail(id, type).subscribe(new ApiSubscriber<BaseResponse<BaseMaterialModel>>() {
            // 请求到素材详情
            @Override
            public void onNext(BaseResponse<BaseMaterialModel> baseResponse) {
                if (baseResponse != null && baseResponse.getData() != null) {
                    mMaterialList.add(baseResponse.getData());
                    mAdapter.notifyDataSetChanged();
                    updateTitle(0);
                    //这里刚进来后也要刷新箭头的显示隐藏
                    updateNavButtons(0);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                finish();
            }
        }));
    }

    /**
     * Number of finished requests in fetchMaterials, counting failures as well as successes.
     */
    public int mLoadedCount = 0;

    /**
     * Each item's detail is requested separately and stored under its original index, so the final
     * order matches the input whatever order the responses arrive in. Example: with 3 items
     * answered as 2, 0, 1, the third answer builds [m0, m1, m2]. If item 1 fails, the result is
     * [m0, m2]. mMaterialList stays null on this path until then, so the pager shows no pages
     * meanwhile.
     */
    public final void fetchMaterials(List<BaseMaterialModel> list) {
        mLoadedCount = 0;
        String type = getIntent().getStringExtra("material_type");
        SparseArray<BaseMaterialModel> materialsByIndex = new SparseArray<>();
        for (int i = 0; i < list.size(); i++) {
            long id = list.get(i).getMaterialId();
            // Per-iteration copy of i for the callback to capture.
            int index = i;
            addSubscription(ApiClient.getInstance().getMaterialDetail(id, type).subscribe(new ApiSubscriber<BaseResponse<BaseMaterialModel>>() {
                // 请求到素材详情
                @Override
                public void onNext(BaseResponse<BaseMaterialModel> baseResponse) {
                    if (baseResponse != null && baseResponse.getData() != null) {
                        materialsByIndex.put(index, baseResponse.getData());
                    }
                    {
                        // Counted whether or not data arrived, so a missing item cannot stop the
                        // list from being built.
                        mLoadedCount++;
                        // Only the callback that finishes last rebuilds the list and shows it.
                        if (mLoadedCount >= list.size()) {
                            mMaterialList = new ArrayList<>();
                            for (int j = 0; j < list.size(); j++) {
                                BaseMaterialModel materialModel = materialsByIndex.get(j);
                                if (materialModel != null) {
                                    mMaterialList.add(materialModel);
                                }
                            }
                            showInitialPosition();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failure is routed through onNext(null), so it counts as finished without
                    // storing a model.
                    onNext(null);
                }
            }));

        }
    }

    public final void showInitialPosition() {
        // The starting page defaults to 0.
        final int position = getIntent().getIntExtra("material_position", 0);
        // Notifying the adapter first makes the pager's known item count match the list before it
        // moves to the position.
        mAdapter.notifyDataSetChanged();
        mVpMaterialDetail.setCurrentItem(position, false);
        // These are set directly because setCurrentItem does not fire onPageSelected when the
        // position is unchanged, for example at 0.
        updateTitle(position);
        updateNavButtons(position);
    }

    public final void updateTitle(int position) {
        // Ignores out-of-range positions, such as 0 while the list is still empty.
        if (position < 0 || position >= mMaterialList.size()) {
            return;
        }

        // Any model that is neither a typeface nor a diary clears the title to an empty string.
        String title = "";
        BaseMaterialModel materialModel = mMaterialList.get(position);
        if (materialModel instanceof TypefaceMaterialModel) {
            title = ((TypefaceMaterialModel) materialModel).getTypefaceName();
        } else if (materialModel instanceof DiaryModel) {
            title = ((DiaryModel) materialModel).getDiaryTitle();
        }
        mTvTitle.setText(title);
    }

    @Override
    public int getStatusBarColor() {
        if (isDiaryEditMode()) {
            // The same colour is also used for the title bar background in initData.
            return Color.parseColor("#fafafa");
        } else {
            return super.getStatusBarColor();
        }
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        List<BaseMaterialModel> materialModels = (List<BaseMaterialModel>) intent.getSerializableExtra("material_list");
        boolean fromRecommend = intent.getBooleanExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", false);
        // No list means a fetch by id, and a non-empty recommended list is fetched again item by
        // item. Otherwise the passed list, even an empty one, is shown directly at
        // material_position.
        if (materialModels == null) {
            mMaterialList = new ArrayList<>();
            fetchMaterialById();
        } else if (materialModels.size() > 0 && fromRecommend) {
            fetchMaterials(materialModels);
        } else {
            mMaterialList = materialModels;
            showInitialPosition();
        }
    }

    @Override
    public void initData() {
        // Views must be bound here before initViews runs, because every loading path touches the
        // pager and adapter.
        setContentView(R.layout.activity_new_material_detail);
        ButterKnife.bind(this);

        // 开启预加载，前后分别预加载1张
        mVpMaterialDetail.setOffscreenPageLimit(1);
        mAdapter = new MaterialPagerAdapter();
        mVpMaterialDetail.setAdapter(mAdapter);
        //记录页面滑动状态，翻页时刷新标题和箭头
        mVpMaterialDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mIsPageScrolled = false;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Calls onHide once per drag on the page at the position reported by the first
                // scroll callback.
                if (!mIsPageScrolled) {
                    mIsPageScrolled = true;
                    BaseDetailView detailView = mDetailViews.get(position);
                    if (detailView != null) {
                        detailView.onHide();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the title and arrows, then starts the newly selected page.
                updateTitle(position);
                updateNavButtons(position);
                BaseDetailView detailView = mDetailViews.get(position);
                if (detailView != null) {
                    detailView.onShow();
                }
            }
        });

        mDetailViewFactory = new DetailViewFactory();

        // Gives the title bar the same colour as the status bar.
        mTitleBar.setBackgroundColor(getStatusBarColor());

        // 刷新优惠券信息
        TypefaceCoupon.Companion.getInstance().refreshCoupon();
    }

    @Override
    public boolean isFullScreen() {
        // Full screen needs both edit mode and device support from AppConfig.
        return isDiaryEditMode() && AppConfig.isFullScreenSupported();
    }

    @OnClick
    public void clickBack() {
        finish();
    }

    @OnClick
    public void clickNextPage() {
        // Taps are ignored while the pager is dragging or settling, so a tap during an animation
        // cannot skip a page. On the last page the tap only hides the arrow.
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        int curPos = mVpMaterialDetail.getCurrentItem();
        int count = mAdapter.getCount();
        if (curPos == count - 1) {
            mIvNextPage.setVisibility(View.GONE);
        } else {
            mVpMaterialDetail.setCurrentItem(curPos + 1);
        }
    }

    @OnClick
    public void clickPrePage() {
        // Same rules as clickNextPage, applied at position 0.
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        int curPos = mVpMaterialDetail.getCurrentItem();
        if (curPos == 0) {
            mIvPrePage.setVisibility(View.GONE);
        } else {
            mVpMaterialDetail.setCurrentItem(curPos - 1);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setStatusBarLightMode() {
        // 全面屏模式不更改状态栏模式
        if (isFullScreen()) {
            return;
        }

        super.setStatusBarLightMode();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTranslucentStatusBar() {
        // 全面屏模式不变更状态栏颜色
        if (isFullScreen()) {
            return;
        }

        super.setTranslucentStatusBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys every page still held when the activity goes away.
        for (int i = 0; i < mDetailViews.size(); i++) {
            mDetailViews.valueAt(i).onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the current page after returning, because onPageSelected does not fire on
        // resume.
        BaseDetailView detailView = mDetailViews.get(mVpMaterialDetail.getCurrentItem());
        if (detailView != null) {
            detailView.onShow();
        }
    }

    /**
     * Page objects are BaseDetailView instances rather than views, so isViewFromObject matches a
     * view against the page's root view.
     */
    public class MaterialPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            BaseDetailView detailView = (BaseDetailView) object;
            // Releases the page, detaches its view and drops it from mDetailViews.
            detailView.onDestroy();
            container.removeView(detailView.getRootView());
            mDetailViews.remove(position);
        }

        @Override
        public int getCount() {
            // A null list gives 0 pages while the recommended items are still being fetched.
            return mMaterialList == null ? 0 : mMaterialList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BaseMaterialModel materialModel = mMaterialList.get(position);
            // The factory chooses the detail view from the model and receives the intent extras
            // and the edit mode.
            BaseDetailView detailView = mDetailViewFactory.createDetailView(NewMaterialDetailActivity.this, materialModel, getIntent().getExtras(), isDiaryEditMode());
            getIntent().getExtras();
            detailView.onDataReady();
            View rootView = detailView.getRootView();
            // A view can have only one parent, so the root view is detached from any earlier
            // container before it is added.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            container.addView(rootView);
            mDetailViews.put(position, detailView);
            return detailView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            BaseDetailView detailView = (BaseDetailView) object;
            return view.equals(detailView.getRootView());
        }
    }
}
