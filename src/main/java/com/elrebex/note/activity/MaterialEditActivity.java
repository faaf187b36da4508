/*
 * Edit screen for one material category, named by the "EXTRA_DELETE_TYPE" extra. createPager sets
 * at most one of listPager and paintPager, or neither for an unknown type. initData builds that
 * pager, places its view in the container and loads its first page. The confirm text in the title
 * bar calls save, which posts the chosen material ids and reports through the subscriber from
 * createSaveSubscriber. While a guide is showing, mGuideMask and mFakeView are visible, and a back
 * press or a tap on mFakeView acts on the guide instead of closing the screen. On success the
 * screen finishes, returning the type as its result except for "diary_book".
 */
package com.elrebex.note.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.PaintTypeModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.BaseTitleBar;

import app.util.ToastUtils2;
import app.diary.note.ElementRegistry;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.WelraRexManager;
import app.diary.TagIdCache;
import app.welrarex.pager.WelraRexSelectPager;
import app.material.pager.GuideOverlay;
import app.material.pager.MaterialPager;
import app.material.pager.PaintTabPager;
import app.material.pager.StickyGroupPager;
import app.material.pager.TemplateCategoryPager;
import app.material.pager.WallpaperCategoryPager;
import app.ui.material.typeface.TypefaceRecentPage;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;

import org.json.JSONArray;

public class MaterialEditActivity extends BaseActivity implements GuideOverlay.GuideListener, View.OnClickListener {
    @BindView(R.id.title_bar)
    public BaseTitleBar mTitleBar;
    @BindView(R.id.ll_material_container)
    public LinearLayout mMaterialContainer;
    @BindView(R.id.iv_guide_mask)
    public View mGuideMask;
    @BindView(R.id.fake_view)
    public View mFakeView;

    public String materialType;
    public MaterialPager listPager;
    public PaintTabPager paintPager;

    @Override
    public int getStatusBarColor() {
        return isInDiaryEditMode() ? Color.WHITE : super.getStatusBarColor();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_material_edit);
        ButterKnife.bind(this);

        // Runs before the type check, so the title bar is set up even if the screen closes at
        // once; it paints the bar white, and the getStatusBarColor calls below override that.
        setupTitleBar();

        materialType = getIntent().getStringExtra("EXTRA_DELETE_TYPE");
        // Without a type no pager can be chosen, so the screen shows an error toast and closes.
        if (TextUtils.isEmpty(materialType)) {
            ToastUtils2.showToast("参数错误");
            finish();
            return;
        }

        mTitleBar.setBackgroundColor(getStatusBarColor());

        createPager();

        if (listPager != null) {
            // -1 is MATCH_PARENT, so the pager fills the container in both directions.
            mMaterialContainer.addView(listPager.getContentView(), new LinearLayout.LayoutParams(-1, -1));
            // Only list pagers that offer a guide report the guide being shown and dismissed back
            // here.
            if (listPager instanceof GuideOverlay) {
                ((GuideOverlay) listPager).setListener(this);
            }

            listPager.loadNextPage();
        } else if (paintPager != null) {
            mMaterialContainer.addView(paintPager.getContentView(), new LinearLayout.LayoutParams(-1, -1));
            paintPager.setVisibilityListener(this);

            paintPager.loadNextPage();
        }

        mFakeView.setOnClickListener(this);

        mTitleBar.setBackgroundColor(getStatusBarColor());
    }

    @Override
    public boolean isFullScreen() {
        // Full screen only when opened from diary editing and ElementRegistry reports enabled.
        return isInDiaryEditMode() && ElementRegistry.isEnabled();
    }

    @Override
    public void onBackPressed() {
        // A visible mFakeView means a guide is showing, so back dismisses the guide, or refreshes
        // the paint pages, instead of leaving the screen.
        if (mFakeView.getVisibility() == View.VISIBLE) {
            if (listPager instanceof GuideOverlay) {
                ((GuideOverlay) listPager).dismissGuide();
            } else if (paintPager != null) {
                paintPager.refreshPages();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping mFakeView does the same as a back press while it is visible.
        if (view == mFakeView) {
            if (listPager instanceof GuideOverlay) {
                ((GuideOverlay) listPager).dismissGuide();
            } else if (paintPager != null) {
                paintPager.refreshPages();
            }
        }
    }

    @Override
    public void onGuideShown() {
        // The mask and mFakeView are shown together here and hidden together in onGuideDismissed.
        mGuideMask.setVisibility(View.VISIBLE);
        mFakeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGuideDismissed() {
        mGuideMask.setVisibility(View.GONE);
        mFakeView.setVisibility(View.GONE);
    }

    /**
     * Shared result handler for every save request: onNext may fire several times when paint saves
     * are merged, and onCompleted fires once after all the requests succeed.
     */
    public final <T> ApiSubscriber<T> createSaveSubscriber() {
        return new ApiSubscriber<T>() {
            @Override
            public void onNext(T responseBody) {
                // Each non-null response refreshes the TagIdCache ids for the saved type, using
                // "paint" for the paint pager; diary books are skipped here and refreshed in
                // onCompleted through WelraRexManager.
                if (responseBody == null) {
                    return;
                }
                if (TextUtils.equals(materialType, "diary_book")) {
                    return;
                } else if (paintPager != null) {
                    TagIdCache.getInstance().refreshIds("paint");
                } else if (listPager != null) {
                    TagIdCache.getInstance().refreshIds(listPager.getMaterialType());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                ToastUtils2.showToast("保存成功！");
                dismissLoadingDialog();

                // 发送操作成功的消息
                Intent intent = new Intent();
                // Diary books refresh the book list and finish with no result; other types finish
                // with RESULT_OK and their type under "material_type".
                if (TextUtils.equals(materialType, "diary_book")) {
                    WelraRexManager.getInstance().refreshBooks();
                } else {
                    intent.putExtra("material_type", materialType);
                    setResult(RESULT_OK, intent);
                }

                finish();
            }

            @Override
            public void onError(Throwable responseThrowable) {
                // On failure the loading dialog closes and the screen stays open, so the user can
                // save again.
                super.onError(responseThrowable);
                ToastUtils2.showToast("保存出错！");
                dismissLoadingDialog();
            }
        };
    }

    public void createPager() {
        // Each known type builds one pager, and "paint" is the only type that fills paintPager;
        // any other type leaves both pagers null, so nothing is shown and save does nothing.
        switch (materialType) {
            case "diary_book":
                listPager = new WelraRexSelectPager(this, true);
                break;
            case "template":
                listPager = new TemplateCategoryPager(this, false, true);
                break;
            case "paint":
                paintPager = new PaintTabPager(this, false, true);
                break;
            case "stickyGroup":
                listPager = new StickyGroupPager(this);
                break;
            case "wallpaper":
                listPager = new WallpaperCategoryPager(this, false, true);
                break;
            case "typeface":
                listPager = new TypefaceRecentPage(this);
                break;
            default:
                break;
        }
    }

    public final void setupTitleBar() {
        // The confirm text saves; the left icon closes without saving.
        mTitleBar.setRightText("确定");
        mTitleBar.setRightTextVisibility(true);
        mTitleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        mTitleBar.setBackgroundColor(Color.WHITE);
    }

    public boolean isInDiaryEditMode() {
        // False when the extra is absent.
        return getIntent().getBooleanExtra("EXTRA_IN_DIARY_EDIT_MODE", false);
    }

    public final void save() {
        // listPager takes priority; the paint pager is saved only when listPager is unset.
        if (listPager != null) {
            saveListPager();
        } else if (paintPager != null) {
            savePaintPager();
        }
    }

    public final void saveListPager() {
        // An unchanged list closes the screen without sending a request.
        if (!listPager.isDataChanged()) {
            finish();
            return;
        }
        List<IModel> modelList = listPager.getItems();
        // Ids are collected in list order, skipping items that are not BaseMaterialModel, and sent
        // as one JSON array string.
        JSONArray materialIdArray = new JSONArray();
        for (IModel item : modelList) {
            if (item instanceof BaseMaterialModel) {
                materialIdArray.put(((BaseMaterialModel) item).getMaterialId());
            }
        }

        Subscription subscription = null;
        // The type comes from the pager rather than the intent extra; "diary_book" goes through
        // checkUsername, and every other type goes through changePassword with the type.
        String materialType = listPager.getMaterialType();
        if ("diary_book".equals(materialType)) {
            subscription = ApiClient.getInstance().checkUsername(materialIdArray.toString())
                    .doOnSubscribe(
                            new Action0() {
                                @Override
                                public void call() {
                                    // doOnSubscribe shows the saving dialog when the request
                                    // starts; the subscriber's onCompleted or onError closes it.
                                    showTipDialog("保存中...");
                                }
                            }
                    )
                    .subscribe(createSaveSubscriber());
        } else {
            subscription = ApiClient.getInstance().changePassword(materialType, materialIdArray.toString())
                    .doOnSubscribe(
                            new Action0() {
                                @Override
                                public void call() {
                                    showTipDialog("保存中...");
                                }
                            }
                    )
                    .subscribe(createSaveSubscriber());
        }

        if (subscription != null) {
            addSubscription(subscription);
        }
    }

    public final void savePaintPager() {
        // An empty or missing type list returns without saving and leaves the screen open.
        List<IModel> typeModelList = paintPager.getModels();
        if (typeModelList == null || typeModelList.isEmpty()) {
            return;
        }
        List<Observable<ResponseBody>> observableList = new ArrayList<>();
        for (IModel item : typeModelList) {
            if (!(item instanceof PaintTypeModel)) {
                continue;
            }
            PaintTypeModel paintTypeModel = (PaintTypeModel) item;
            // Each paint type's materials are saved under the type key plus "Paint", so a key "x"
            // is sent as "xPaint"; types whose material list is null are left out.
            String key = paintTypeModel.paintTypeKey;
            List<IModel> modelList = paintPager.getMaterialsByType(key);
            if (modelList == null) {
                continue;
            }
            JSONArray materialIdArray = new JSONArray();
            for (IModel materialItem : modelList) {
                if (materialItem instanceof BaseMaterialModel) {
                    materialIdArray.put(((BaseMaterialModel) materialItem).getMaterialId());
                }
            }
            observableList.add(ApiClient.getInstance().changePassword(key + "Paint", materialIdArray.toString()));
        }

        if (observableList.size() > 0) {
            // All paint requests run merged, so a single failure ends the whole save with onError,
            // and only full success reaches onCompleted.
            Subscription subscription = Observable.merge(observableList)
                    .doOnSubscribe(
                            new Action0() {
                                @Override
                                public void call() {
                                    showTipDialog("保存中...");
                                }
                            }
                    )
                    .subscribe(createSaveSubscriber());
            addSubscription(subscription);
        } else {
            // With no request to send, the screen just closes.
            finish();
        }
    }
}
