package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UploadDiaryResultModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.m_model.serializeModel.WallpaperModel;
import com.elrebex.note.R;
import com.elrebex.note.eidtor.elementmenu.PaintOptionMenu;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.elrebex.note.ui.dialog.DiarySavePopupWindow;
import com.elrebex.note.ui.edit.BackgroundImageView;
import com.elrebex.note.ui.edit.StageScrollView;
import com.elrebex.note.ui.paint.PaintPanel;

import app.AppConfig;
import app.audio.DiaryPublishPresenter;
import app.audio.PanelAnimator;
import app.common.DraftPaths;
import app.diary.StageEditor;
import app.diary.TypefaceStore;
import app.dialog.VipTipDialog;
import app.editor.element.BaseElement;
import app.editor.element.PaintElement;
import app.fragment.FragmentFactory;
import app.fragment.base.BaseFragment;
import app.ui.contract.EditView;
import app.undo.WallpaperCommand;
import app.user.UserManager;
import app.util.DateFormatUtil;
import app.util.ScreenUtils;
import paint.render.BrushPainter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手账编辑页: 新建空白手账或打开传入的手账(草稿、自动保存、模板、自己或他人的日记),
 * 画布与元素菜单、底部素材面板, 通过 DiaryPublishPresenter 自动保存、存草稿与发表
 */
public class DiaryActivity extends BaseFragmentActivity implements EditView, View.OnClickListener {
    // 自动保存间隔
    public static final long AUTO_SAVE_INTERVAL = 60000L;

    public DiaryPublishPresenter presenter;
    public PanelAnimator panelAnimator;
    public StageScrollView stageView;
    public FrameLayout stageContainer;
    public FrameLayout elementContainer;
    public BackgroundImageView backgroundView;
    public PaintPanel paintPanel;
    public PaintOptionMenu paintOptionMenu;
    public LinearLayout bottomBar;
    public FrameLayout panelContainer;
    public View undoView;
    public View redoView;
    public View saveView;
    public DiarySavePopupWindow savePopup;

    public DiaryModel diaryModel;
    public WallpaperModel wallpaper;
    public String topicName;
    // 0: 常规, 1: 面板编辑中(画笔/照片), 2: 贴纸面板
    public int stageIndex = 0;
    public boolean editable = true;
    // 当前打开的底部素材面板
    public BaseFragment sheetFragment;

    public final Handler autoSaveHandler = new Handler(Looper.getMainLooper());
    public final Runnable autoSaveTask = new Runnable() {
        @Override
        public void run() {
            autoSave();
            autoSaveHandler.postDelayed(this, AUTO_SAVE_INTERVAL);
        }
    };

    @Override
    public void initData() {
        setContentView(R.layout.activity_diary);

        Intent intent = getIntent();
        diaryModel = (DiaryModel) intent.getSerializableExtra("EXTRA_DIARY_MODEL");
        topicName = intent.getStringExtra("EXTRA_TOPIC_NAME");
    }

    @Override
    public void initViews() {
        stageView = findViewById(R.id.scroll_view);
        stageContainer = findViewById(R.id.stage_container);
        elementContainer = findViewById(R.id.fl_stage_container);
        backgroundView = findViewById(R.id.background_view);
        paintPanel = findViewById(R.id.paint_panel);
        bottomBar = findViewById(R.id.bottom_bar);
        panelContainer = findViewById(R.id.panel_container);
        undoView = findViewById(R.id.iv_undo);
        redoView = findViewById(R.id.iv_redo);
        saveView = findViewById(R.id.tv_save);

        panelAnimator = new PanelAnimator(this);
        panelAnimator.setPanel(panelContainer);
        panelAnimator.setToolbar(bottomBar);

        presenter = new DiaryPublishPresenter(this);
        presenter.initTouch(1);
        presenter.attachContainer(stageContainer);
        presenter.attachElementView(elementContainer);

        paintPanel.setOnDrawingListener(new PaintPanel.DrawingListener() {
            @Override
            public void onDrawingEnd(BrushPainter.Stroke stroke) {
                PaintElement element = new PaintElement(DiaryActivity.this);
                element.prepareAndLayout(stroke);
                presenter.getDataSource().addElement(element);
            }

            @Override
            public void onDrawingStart() {
            }
        });

        openDiary();
        undoAction();
    }

    @Override
    public void initListeners() {
        int[] ids = {R.id.iv_back, R.id.iv_undo, R.id.iv_redo, R.id.tv_save, R.id.iv_text, R.id.iv_sticky,
                R.id.btn_paint_photo, R.id.iv_wallpaper, R.id.iv_paint, R.id.btn_paper_plus, R.id.btn_paper_minus};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 打开传入的手账, 没有则新建空白手账
     */
    public final void openDiary() {
        if (diaryModel == null) {
            diaryModel = new DiaryModel();
            diaryModel.setDiaryUuid(presenter.getDataSource().getUuid());
            WallpaperMaterialModel blankWallpaper = (WallpaperMaterialModel) getIntent().getSerializableExtra("EXTRA_WALLPAPER_MODEL");
            if (blankWallpaper != null) {
                setWallpaper(blankWallpaper.converToWallpaperModel(), false);
            }
            return;
        }
        boolean fromDraft = diaryModel.restoreType != DiaryModel.TYPE_RESTORE_DIARY_NORMAL;
        if (!presenter.loadModel(diaryModel, fromDraft)) {
            dismissLoadingDialog();
            return;
        }
        if (!fromDraft) {
            // 模板或他人的日记: 拉取其中用到的字体
            presenter.onModelBound(diaryModel);
        }
    }

    public final void autoSave() {
        StageEditor editor = presenter.getDataSource();
        if (editor != null && editor.isModified() && diaryModel != null) {
            presenter.onModelAttached(diaryModel);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_undo) {
            presenter.getDataSource().undo();
            undoAction();
        } else if (id == R.id.iv_redo) {
            presenter.getDataSource().redo();
            undoAction();
        } else if (id == R.id.tv_save) {
            showSavePopup();
        } else if (id == R.id.iv_text) {
            // 新建文字: 不编辑当前选中的元素
            presenter.selectElement(null);
            setPageResult(1, null);
        } else if (id == R.id.iv_sticky) {
            setPageResult(2, null);
        } else if (id == R.id.iv_wallpaper) {
            setPageResult(3, null);
        } else if (id == R.id.iv_paint) {
            setPageResult(5, null);
        } else if (id == R.id.btn_paint_photo) {
            presenter.onViewCreated(v);
        } else if (id == R.id.btn_paper_plus) {
            changePageCount(1);
        } else if (id == R.id.btn_paper_minus) {
            changePageCount(-1);
        }
    }

    /**
     * 增减画布页数, 非会员最多5页
     */
    public final void changePageCount(int delta) {
        StageEditor editor = presenter.getDataSource();
        int pages = Math.max(1, Math.round((float) editor.getCanvasHeight() / AppConfig.getPageUnit()));
        int newPages = pages + delta;
        if (newPages < 1) {
            return;
        }
        if (delta > 0 && newPages > 5 && !UserManager.getInstance().isVip()) {
            VipTipDialog.VipAdNotifier.show(this);
            return;
        }
        presenter.setIndex(AppConfig.getSizeConfig(newPages));
        ViewGroup.LayoutParams lp = elementContainer.getLayoutParams();
        lp.height = editor.getCanvasHeight();
        elementContainer.setLayoutParams(lp);
    }

    public final void showSavePopup() {
        savePopup = new DiarySavePopupWindow(this, diaryModel, false);
        if (!TextUtils.isEmpty(topicName)) {
            savePopup.setStableTopic(topicName);
        }
        savePopup.setOnSaveListener(new DiarySavePopupWindow.OnSaveListener() {
            @Override
            public void onSave(String title, Date date, WelraRexModel welraRex, String topics, String tags) {
                diaryModel.setDiaryTitle(title);
                if (date != null) {
                    diaryModel.setPublishDatetime(DateFormatUtil.format(date, "yyyy-MM-dd HH:mm:ss"));
                }
                diaryModel.setWelraRexId(welraRex.getWelraRexId());
                diaryModel.setWelraRexType(welraRex.getWelraRexType());
                diaryModel.setTopicListStr(topics);
                diaryModel.setTagListStr(tags);
                presenter.onDiaryLoaded(diaryModel);
            }
        });
        savePopup.showAtBottom(getWindow().getDecorView());
    }

    @Override
    public void onBackPressed() {
        if (sheetFragment != null) {
            finishPage();
            return;
        }
        if (stageIndex == 1 && paintPanel.getVisibility() == View.VISIBLE) {
            onCancel2();
            return;
        }
        if (panelContainer.getVisibility() == View.VISIBLE) {
            if (presenter.getSelector() != null) {
                presenter.selectElement(null);
            }
            exitEditMode();
            return;
        }
        if (!presenter.getDataSource().isModified()) {
            presenter.clearDiaryFiles();
            finish();
            return;
        }
        BaseTipDialog dialog = new BaseTipDialog(this);
        dialog.setTexts(getString(R.string.diary_exit_dialog_tips), "不保存", getString(R.string.save_to_draft));
        dialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {
                presenter.clearDiaryFiles();
                finish();
            }

            @Override
            public void onRightClick() {
                presenter.cancelEdit();
            }
        });
        dialog.show();
    }

    public final void exitEditMode() {
        stageIndex = 0;
        clearStage();
        setSaving(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        autoSaveHandler.postDelayed(autoSaveTask, AUTO_SAVE_INTERVAL);
        if (savePopup != null && savePopup.isShowing()) {
            savePopup.refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        autoSaveHandler.removeCallbacks(autoSaveTask);
    }

    @Override
    public void onDestroy() {
        autoSaveHandler.removeCallbacks(autoSaveTask);
        if (presenter != null) {
            // 释放画板图片, 取消订阅与上传进度监听
            presenter.onResume();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1005) {
            if (resultCode == RESULT_OK && data != null && savePopup != null) {
                savePopup.setTagData(data.getStringArrayExtra("EXTRA_TOPIC_LIST"), data.getStringArrayExtra("EXTRA_TAG_LIST"));
            }
            return;
        }
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    // ---------------- EditView ----------------

    @Override
    public void showTip(String message, boolean longDuration) {
        setLoadingCancelable(longDuration);
        showLoading(message);
    }

    @Override
    public void setWallpaper(WallpaperModel model, boolean upload) {
        if (upload) {
            presenter.getDataSource().recordCommand(new WallpaperCommand(presenter.getDataSource(), this, wallpaper, model));
        }
        wallpaper = model;
        if (model == null) {
            backgroundView.setColorString(null);
            backgroundView.setImages(null, null, null);
            return;
        }
        backgroundView.setMode(model.getMode());
        backgroundView.setColorString(model.getColor());
        loadWallpaperImages(model);
    }

    /**
     * 在后台加载页头、平铺的页中与页尾图片
     */
    public final void loadWallpaperImages(final WallpaperModel model) {
        final String draftDir = DraftPaths.getAutoSaveDir(presenter.getDataSource().getUuid());
        Observable.fromCallable(() -> {
            List<Bitmap> bitmaps = new ArrayList<>();
            for (String url : new String[]{model.getHeaderImageURL(), model.getMiddleImageURL(), model.getFooterImageURL()}) {
                bitmaps.add(loadBitmap(url, draftDir));
            }
            return bitmaps;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Bitmap>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<Bitmap> bitmaps) {
                if (wallpaper == model && !isFinishing()) {
                    backgroundView.setImages(bitmaps.get(0), bitmaps.get(1), bitmaps.get(2));
                }
            }
        });
    }

    public final Bitmap loadBitmap(String url, String draftDir) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Object source = url;
        if (!url.startsWith("http") && !new File(url).exists()) {
            source = new File(draftDir + url);
        }
        try {
            return Glide.with(getApplicationContext()).asBitmap().load(source).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public WallpaperModel getWallpaperModel() {
        return wallpaper;
    }

    @Override
    public int getStageIndex() {
        return stageIndex;
    }

    @Override
    public void setStageColor(int color) {
        // DiaryPublishPresenter passes its stage states (1: photo menu, 2: sticker panel); the paper menu a colour
        if (color == 1 || color == 2) {
            stageIndex = color;
            return;
        }
        WallpaperModel model = new WallpaperModel();
        model.setMode(WallpaperModel.MODE_COLOR);
        model.setColor(String.format("#%08X", color));
        setWallpaper(model, true);
    }

    @Override
    public void showElementMenu(View view, int target, boolean lockable) {
        if (view == null) {
            return;
        }
        if (lockable) {
            stageIndex = 1;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        panelAnimator.hideToolbar(false);
        panelAnimator.showPanel(view);
    }

    @Override
    public void selectElement(BaseElement element) {
        if (element != null && !presenter.getDataSource().containsElement(element)) {
            // 新贴纸: 像新文字一样放到可见区域并选中
            presenter.detachSelector(element);
            presenter.attachSelector(element);
            return;
        }
        if (element == null && presenter.getSelector() != null) {
            presenter.selectElement(null);
            return;
        }
        if (element == null && stageIndex != 1) {
            clearStage();
            setSaving(true);
        }
    }

    @Override
    public void clearStage() {
        panelAnimator.hidePanel();
    }

    @Override
    public void resetStage() {
        exitEditMode();
    }

    @Override
    public void moveElement(BaseElement element, float rx, float ry) {
        // 拖到可见区域边缘时跟着滚动画布
        View view = element.getView();
        int visibleTop = stageView.getScrollY();
        int visibleBottom = visibleTop + stageView.getHeight();
        if ((ry > 0 && view.getBottom() > visibleBottom) || (ry < 0 && view.getTop() < visibleTop)) {
            stageView.scrollBy(0, (int) ry);
        }
    }

    @Override
    public void addElement(BaseElement element) {
        presenter.getDataSource().addElement(element);
    }

    @Override
    public void showPaintMenu() {
        // 画笔模式之外回到常规状态
        if (paintPanel.getVisibility() != View.VISIBLE) {
            stageIndex = 0;
        }
        undoAction();
    }

    @Override
    public void onCancel2() {
        paintPanel.setEditable(false);
        paintPanel.setVisibility(View.GONE);
        stageView.setDisallowInterceptTouchEvent(false);
        exitEditMode();
    }

    @Override
    public BackgroundImageView getBackgroundView() {
        return backgroundView;
    }

    @Override
    public boolean isLocked() {
        // 导航栏是否显示: 窗口比屏幕矮
        return ScreenUtils.getRealHeight() > getWindow().getDecorView().getHeight();
    }

    @Override
    public void setPaintMaterial(PaintMaterialModel model) {
        finishPage();
        paintPanel.setPaintMaterialModel(model);
        paintPanel.setVisibility(View.VISIBLE);
        if (paintOptionMenu == null) {
            paintOptionMenu = new PaintOptionMenu(this, paintPanel, this);
        }
        paintPanel.setEditable(true);
        showElementMenu(paintOptionMenu.getMenuView(), 0, true);
    }

    @Override
    public void setTypefaces(List<TypefaceMaterialModel> typefaces) {
        // 日记里用到的、已拥有但本地没有的字体, 下载后文字才能按原字体显示
        for (TypefaceMaterialModel typeface : typefaces) {
            if (typeface.isMine() || typeface.isBuy()) {
                TypefaceStore.getInstance().download(typeface);
            }
        }
    }

    @Override
    public void showGuide() {
        undoAction();
    }

    @Override
    public void hideGuide() {
        undoAction();
    }

    /**
     * 刷新撤销/重做按钮
     */
    @Override
    public void undoAction() {
        StageEditor editor = presenter == null ? null : presenter.getDataSource();
        if (editor == null || undoView == null) {
            return;
        }
        undoView.setEnabled(editor.canUndo());
        redoView.setEnabled(editor.canRedo());
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void setSaving(boolean isSaving) {
        if (isSaving) {
            panelAnimator.showToolbar(true);
        } else {
            panelAnimator.hideToolbar(true);
        }
    }

    @Override
    public void saveDraft() {
        presenter.onModelChanged(diaryModel);
    }

    @Override
    public void setEditable(boolean isEditable) {
        editable = isEditable;
        undoView.setEnabled(isEditable && presenter.getDataSource().canUndo());
        redoView.setEnabled(isEditable && presenter.getDataSource().canRedo());
        saveView.setEnabled(isEditable);
    }

    @Override
    public StageScrollView getStageView() {
        return stageView;
    }

    @Override
    public void onUploadSuccess(UploadDiaryResultModel diary, long welraRexId) {
        Intent result = new Intent();
        result.putExtra("EXTRA_DIARY_BOOK_ID", welraRexId);
        result.putExtra("EXTRA_AFTER_EDIT_DIARY", true);
        if (getIntent().getBooleanExtra("EXTRA_FLAG_JUMP_FROM_USER_DIARY", false)) {
            setResult(Activity.RESULT_OK, result);
        } else {
            result.setClass(this, WelraRexActivity.class);
            startActivity(result);
        }
        finish();
    }

    @Override
    public void onElementEdited(BaseElement element) {
        setEditable(true);
        presenter.getDataSource().stopTextEditing();
        undoAction();
    }

    // ---------------- MaterialView: 由编辑器处理 ----------------

    @Override
    public StageEditor getDataSource() {
        return presenter.getDataSource();
    }

    @Override
    public BaseElement getSelector() {
        return presenter.getSelector();
    }

    @Override
    public void setSelector(BaseElement entity) {
        presenter.setSelector(entity);
    }

    @Override
    public void attachSelector(BaseElement entity) {
        presenter.attachSelector(entity);
    }

    @Override
    public void detachSelector(BaseElement entity) {
        presenter.detachSelector(entity);
    }

    // ---------------- ActivityNavView: 底部素材面板与页面跳转 ----------------

    @Override
    public void finishPage() {
        if (sheetFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(sheetFragment).commitAllowingStateLoss();
            sheetFragment = null;
        }
        if (panelContainer.getVisibility() != View.VISIBLE) {
            panelAnimator.showToolbar(false);
        }
    }

    @Override
    public void openPageForResult(Class page, Bundle args, int reqCode) {
        Intent intent = new Intent(this, page);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivityForResult(intent, reqCode);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 打开 FragmentFactory 的第 resultCode 个素材面板
     */
    @Override
    public void setPageResult(int resultCode, Bundle data) {
        Bundle args = new Bundle();
        if (data != null) {
            args.putAll(data);
        }
        args.putSerializable("EXTRA_DIARY_MODEL", diaryModel);
        BaseFragment fragment = FragmentFactory.createWithArgs(resultCode, args);
        if (fragment == null) {
            return;
        }
        finishPage();
        sheetFragment = fragment;
        panelAnimator.hideToolbar(false);
        showFragment(R.id.container, fragment);
    }
}
