/*
 * Edits a cropped photo before handing it back: initViews takes the bitmap out of BitmapCache by
 * the id in the intent, scales it down and gives it, with the crop SVG and crop size, to
 * PhotoEditImageView. Tab 1 shows a filter list and tab 2 a four-level edge blur panel, both
 * placed in panelContainer. The filter list, matting quota and cut-image calls go through
 * requestWithLoading with this activity as callback, and the callbacks tell them apart by
 * comparing the Observable to the stored field. Saving puts the edited bitmap back in BitmapCache
 * under the same id and returns the blur and filter types in the result intent.
 */
package com.elrebex.note.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.common.HttpBaseActivity;
import com.elrebex.note.model.QuotaModel;
import com.elrebex.note.ui.edit.PhotoEditImageView;

import app.net.api.ApiCallback;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.note.adapter.FilterAdapter;
import app.util.BitmapCache;
import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.gesture.recycler.RecyclerItemClickListener;
import app.dialog.VipTipDialog;
import com.elrebex.note.activity.SpaceItemDecoration;
import app.user.UserManager;

import java.util.List;

import rx.Observable;

public class PhotoEditActivity extends HttpBaseActivity implements View.OnClickListener, ApiCallback {

    public ImageView backButton;
    public TextView mattingButton;
    public PhotoEditImageView editImageView;
    public TextView effectTab;
    public TextView frameTab;
    public PhotoModel photoModel;
    public View blurOption0View, blurOption1View, blurOption2View, blurOption3View;
    public View blurPanelView;
    public View filterPanelView;
    public RecyclerView filterList;

    public String imageId;
    public String cropSvg;
    public RectF cropRect;

    /**
     * 0 until setTab runs; 1 shows the filter panel, 2 the blur panel.
     */
    public int currentTab = 0;
    /**
     * -1 means no blur; otherwise 0 to 3 for the selected blur option.
     */
    public int edgeBlurLevel = -1;
    /**
     * -1 means unlimited matting; any other value is limit minus used, and 0 leads to the coin
     * unlock.
     */
    public int remainingQuota = 0;
    public FrameLayout panelContainer;

    /**
     * Kept so onRequestSuccess and onRequestError can match a callback to its request by
     * reference.
     */
    public Observable quotaRequest;
    public Observable filterRequest;
    public Observable cutRequest;
    public FilterAdapter filterAdapter = new FilterAdapter();
    /**
     * Unlock paid with coins: checks the balance and charges before cutting.
     */
    private void onCouponUnlockClick(View view) {
        cutImageWithQuota();
    }

    /**
     * Unlock from the remaining free quota: requests the cut directly.
     */
    private void onTrialUnlockClick(View view) {
        requestCutImage();
    }

    /**
     * Needs at least 2 coins, otherwise opens WelfareActivity. A successful charge call requests
     * the cut and lowers the local coin count with useCoin; a failed response only shows an error,
     * and an error only closes the loading dialog.
     */
    public final void cutImageWithQuota() {
        if (UserManager.getInstance().getCoins() < 2) {
            ToastUtils2.showToast(R.string.toast_no_coin_use);
            WelfareActivity.launch(this);
            return;
        }

        showTipDialog("");

        String apiPath = "cutImage";
        addSubscription(ApiClient.getInstance().deleteMaterial(apiPath, 0L).subscribe(new ApiSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.isSucceed()) {
                    requestCutImage();
                    dismissLoadingDialog();
                    UserManager.getInstance().useCoin();
                } else {
                    dismissLoadingDialog();
                    ToastUtils2.showError("使用抠图失败哦~请稍后再试(*￣︶￣)");
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                dismissLoadingDialog();
            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without the crop image id nothing loads and no request is made, not even the filter
        // list.
        if (bundle == null || !bundle.containsKey("EXTRA_CROP_IMAGE_ID")) {
            return;
        }

        imageId = bundle.getString("EXTRA_CROP_IMAGE_ID");
        Bitmap bitmap = BitmapCache.getInstance().get(imageId);
        photoModel = (PhotoModel) bundle.getSerializable("EXTRA_PHOTO_MODEL");
        if (bitmap != null) {
            // The entry is consumed here; saveEditedResult puts the edited bitmap back under the
            // same id.
            BitmapCache.getInstance().remove(imageId);
            this.cropRect = bundle.getParcelable("EXTRA_CROP_RECT");
            int cropWidth, cropHeight;
            // The crop size is taken before any scaling, so it stays in the original pixel units
            // even when the bitmap shrinks.
            if (this.cropRect != null) {
                cropWidth = (int) this.cropRect.width();
                cropHeight = (int) this.cropRect.height();
            } else {
                cropWidth = bitmap.getWidth();
                cropHeight = bitmap.getHeight();
            }

            // 缩放bitmap，宽度不超过屏幕宽度和1080
            float minWidth = Math.min(ScreenUtils.getScreenWidth(), 1080.0F);
            // The width limit is the smaller of screen width and 1080. For a 2160x1440 bitmap on a
            // 1080-wide screen the scale is 0.5, giving 1080x720; on a 720-wide screen it is 1/3,
            // giving 720x480.
            if (bitmap.getWidth() > minWidth) {
                float scale = minWidth / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
            }
            this.cropSvg = bundle.getString("EXTRA_CROP_IMAGE_SVG");
            editImageView.setImage(bitmap, this.cropSvg, cropWidth, cropHeight);
            boolean isFrame = bundle.getBoolean("EXTRA_CROP_FRAME");
            // Frame photos hide the effect tab and open on tab 1.
            if (isFrame) {
                effectTab.setVisibility(View.GONE);
                setTab(1);
            } else {
                effectTab.setVisibility(View.VISIBLE);
                setTab(2);
            }
        }

        // Quota is fetched only for matting photos; otherwise remainingQuota stays 0 and the right
        // button saves directly.
        if(photoModel != null && photoModel.isMatting()) {
            requestQuota();
        }
        requestFilters();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_photo_edit);
        backButton = findViewById(R.id.iv_back);
        mattingButton = findViewById(R.id.tv_right_btn);
        editImageView = findViewById(R.id.image);
        effectTab = findViewById(R.id.tv_edit);
        frameTab = findViewById(R.id.tv_frame);
        FrameLayout bottomPanelContainer = findViewById(R.id.bottom_panel_container);
        panelContainer = findViewById(R.id.panel_container);

        mattingButton.setTextSize(18);

        // Both panels are added to panelContainer; setTab decides which one is visible.
        initBlurPanel();
        initFilterPanel();
    }

    public final void initBlurPanel() {
        blurPanelView = View.inflate(this, R.layout.view_photo_edit_blur_panel, null);
        blurOption0View = blurPanelView.findViewById(R.id.blur_option_0_view);
        blurOption1View = blurPanelView.findViewById(R.id.blur_option_1_view);
        blurOption2View = blurPanelView.findViewById(R.id.blur_option_2_view);
        blurOption3View = blurPanelView.findViewById(R.id.blur_option_3_view);
        panelContainer.addView(blurPanelView);
    }

    public final void initFilterPanel() {
        filterPanelView = View.inflate(this, R.layout.view_photo_edit_filter_panel, null);
        filterList = filterPanelView.findViewById(R.id.filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration();
        spaceItemDecoration.setSpace(ScreenUtils.dpToPx(8.0f));
        filterList.addItemDecoration(spaceItemDecoration);
        filterList.setAdapter(filterAdapter);
        filterList.addOnItemTouchListener(new FilterItemTouchListener(filterList));
        panelContainer.addView(filterPanelView);
    }

    /**
     * Filters marked getIsVip() == 1 are blocked for users without SVIP and show a VIP dialog.
     * Tapping a selected holder clears the filter to -1; otherwise the holder is marked selected
     * and the item's filter type is applied.
     */
    public class FilterItemTouchListener extends RecyclerItemClickListener {
        public FilterItemTouchListener(final RecyclerView recyclerView) {
            super(recyclerView);
        }
        @Override
        public void onItemClick(RecyclerView.ViewHolder vh) {
            int position = vh.getAdapterPosition();
            boolean isSVip = UserManager.getInstance().getUserInfo().isSVip();
            if (filterAdapter.getFilterItem(position).getIsVip() == 1 && !isSVip) {
                VipTipDialog vipPrivilegeDialog = new VipTipDialog(PhotoEditActivity.this);
                vipPrivilegeDialog.setTip("开通VIP立刻体验专属特效滤镜");
                vipPrivilegeDialog.show();
                return;
            }
            
            //取消选择
            if (vh instanceof FilterAdapter.FilterViewHolder) {
                FilterAdapter.FilterViewHolder filterViewHolder = (FilterAdapter.FilterViewHolder) vh;
                if (filterViewHolder.isContentSelected()) {
                    filterViewHolder.setSelectedItem(false);
                    editImageView.setFilterType(-1);
                    return;
                }

                filterViewHolder.setSelectedItem(true);
            }

            // 滤镜
            editImageView.setFilterType(filterAdapter.getFilterItem(position).getType());
        }
    }


    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        });
        frameTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already open does nothing.
                if (currentTab == 1) {
                    return;
                }
                setTab(1);
            }
        });
        mattingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quota of -1 means unlimited, so the result is saved straight away; any other
                // value goes through the unlock dialog first.
                if (photoModel != null && photoModel.isMatting()
                        && remainingQuota != -1) {
                    showUnlockDialog(remainingQuota);
                } else {
                    saveEditedResult();
                }
            }
        });
        effectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab == 2) {
                    return;
                }
                setTab(2);
            }
        });

        // Shared by all four options: tapping the selected one clears blur to -1; otherwise only
        // the tapped option stays selected and its index becomes the blur level 0 to 3.
        View.OnClickListener blurOptionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    edgeBlurLevel = -1;
                    editImageView.setEdgeBlurLevel(edgeBlurLevel);
                    v.setSelected(false);
                    return;
                }
                blurOption0View.setSelected(v == blurOption0View);
                blurOption1View.setSelected(v == blurOption1View);
                blurOption2View.setSelected(v == blurOption2View);
                blurOption3View.setSelected(v == blurOption3View);
                if (v.equals(blurOption0View)) {
                    edgeBlurLevel = 0;
                } else if (v.equals(blurOption1View)) {
                    edgeBlurLevel = 1;
                } else if (v.equals(blurOption2View)) {
                    edgeBlurLevel = 2;
                } else if (v.equals(blurOption3View)) {
                    edgeBlurLevel = 3;
                }
                editImageView.setEdgeBlurLevel(edgeBlurLevel);
            }
        };
        blurOption0View.setOnClickListener(blurOptionClickListener);
        blurOption1View.setOnClickListener(blurOptionClickListener);
        blurOption2View.setOnClickListener(blurOptionClickListener);
        blurOption3View.setOnClickListener(blurOptionClickListener);
    }

    public final void requestFilters() {
        filterRequest = ApiClient.getInstance().getCommonService().getFilterList();
        requestWithLoading(filterRequest, this);
    }
    /**
     * The response is read in onRequestSuccess as a list of QuotaModel.
     */
    public final void requestQuota() {
        quotaRequest = ApiClient.getInstance().getCommonService().getHotTopics();
        requestWithLoading(quotaRequest, this);
    }
    /**
     * A successful cut leads to saveEditedResult.
     */
    public final void requestCutImage() {
        cutRequest = ApiClient.getInstance().getCommonService().getCutImage(1);
        requestWithLoading(cutRequest, this);
    }
    /**
     * The drawing cache is enabled only around reading the current bitmap. The launching intent is
     * reused as the result, and its PhotoModel, or a new one, carries the blur and filter types
     * together with the crop rectangle.
     */
    public final void saveEditedResult() {
        editImageView.setDrawingCacheEnabled(true);
        BitmapCache.getInstance().put(imageId, editImageView.getCurrentBitmap());
        editImageView.setDrawingCacheEnabled(false);
        Intent intent = getIntent();
        PhotoModel newPhotoModel = (PhotoModel) intent.getSerializableExtra("EXTRA_PHOTO_MODEL");
        if (newPhotoModel == null) {
            newPhotoModel = new PhotoModel();
        }

        newPhotoModel.setBlurType(editImageView.getEdgeBlurLevel());
        newPhotoModel.setFilterType(editImageView.getFilterType());
        intent.putExtra("EXTRA_PHOTO_MODEL", newPhotoModel);
        intent.putExtra("EXTRA_CROP_RECT", this.cropRect);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Values other than 1 or 2 update the tab selection but leave both panels as they were.
     */
    public final void setTab(int tabNumber) {
        currentTab = tabNumber;
        effectTab.setSelected(tabNumber == 2);
        frameTab.setSelected(tabNumber == 1);
        switch (tabNumber) {
            case 1:
                blurPanelView.setVisibility(View.GONE);
                filterPanelView.setVisibility(View.VISIBLE);
                break;
            case 2:
                blurPanelView.setVisibility(View.VISIBLE);
                filterPanelView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * With quota 0 the dialog offers the 2-coin unlock; otherwise it offers a free trial showing
     * the count, e.g. quota 3 gives "免费试用(3次)".
     */
    public final void showUnlockDialog(int quota) {
        if (quota == 0) {
            VipTipDialog.VipAdNotifier.show(PhotoEditActivity.this,
                    "免费提供3次/月抠图服务\nVIP不限次数使用",
                    "2青柠币解锁",
                    vh -> onCouponUnlockClick(vh));
        } else {
            VipTipDialog.VipAdNotifier.show(PhotoEditActivity.this,
                    "免费提供3次/月抠图服务\nVIP不限次数使用",
                    "免费试用(" + quota + "次)",
                    vh -> onTrialUnlockClick(vh));
        }
    }
    /**
     * A quota failure closes the screen; cut and filter failures only show a toast.
     */
    @Override
    public void onRequestError(Observable ob, Throwable e) {
        if (ob == quotaRequest) {
            ToastUtils2.showError("获取配额失败");
            finish();
        }
        if (cutRequest == ob) {
            ToastUtils2.showError("使用抠图失败哦~请稍后再试(*￣︶￣)");
        }
        if (ob == filterRequest) {
            ToastUtils2.showError("获取滤镜失败");
        }
    }

    @Override
    public void onRequestSuccess(Observable ob, Object data) throws Exception {
        // Uses the first QuotaModel of type 1: limit -1 gives unlimited, otherwise limit 3 with
        // quota 1 leaves 2. If no such entry exists, an error is shown and the screen closes.
        if (ob == quotaRequest) {
            List<QuotaModel> quotaModels = (List<QuotaModel>) ((BaseResponse) data).getData();
            for (QuotaModel quotaModel : quotaModels) {
                if (quotaModel.getType() == 1) {
                    if (quotaModel.getLimit() == -1) {
                        remainingQuota = -1;
                    } else {
                        remainingQuota = quotaModel.getLimit() - quotaModel.getQuota();
                    }
                    return ;
                }
            }
            ToastUtils2.showError("获取配额失败");
            finish();
        }
        if (cutRequest == ob) {
            saveEditedResult();
        }
        if (ob == filterRequest) {
            // The adapter's items are replaced with the fetched filter list.
            List filterModels = (List) ((BaseResponse) data).getData();
            filterAdapter.replaceData(filterModels);
        }
    }

    /**
     * Tapping a selected view deselects it and clears the filter to -1; tapping an unselected one
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            editImageView.setFilterType(-1);
            v.setSelected(false);
        }
    }
}
