/*
 * Hosts an editor for a lock-screen element. onCreate reads the element and content types from the
 * launching intent, binds the views and builds a PasswordLockPresenter, whose StageView is placed
 * in the content frame. Most clicks, back presses, activity results and local broadcasts become
 * numeric actions through updateDiyState, which records the selection and forwards both values to
 * the presenter. The presenter reports back through diyCallback. An option panel slides in through
 * showPanel and out through dismissPanel, and the animation listeners swap the panel's visibility
 * with that of the toolbar controls. Background bitmaps arrive through BitmapCache ids, Glide
 * loads or saved JSON lock info.
 */
package com.elrebex.note.lock.com.yy.only.base.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.note.R;
import com.elrebex.note.lock.diy.model.ImagePasswordLockElementModel;
import com.elrebex.note.lock.diy.model.TextPasswordLockElementModel;
import com.google.gson.Gson;

import app.util.BitmapCache;
import app.util.ScreenUtils;
import app.bitmap.cache.BitmapStore;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.SlideAnimator;
import app.edit.panel.ImagePasswordPage;
import app.diy.edit.PasswordLockPresenter;
import app.diy.element.StageView;
import app.prefs.Preferences;
import app.dialog.LoadingDialog;
import com.bumptech.glide.Glide;

public class LockDiyActivity extends BaseDiyActivity implements View.OnClickListener
{
    /**
     * This store is static and shared by every instance; onDestroy clears it only when the
     * activity is really finishing, so a recreated instance still finds its bitmaps.
     */
    public static final BitmapStore tempFileManager = new BitmapStore();

    private RelativeLayout rootLayout;
    private ImageView bottomBarIcon;

    public ImageView backButton;

    private FrameLayout contentLayout;
    private FrameLayout panelContainer;
    private ImageView sizeButton;
    private ImageView confirmButton;
    private ImageView textModeButton;

    private LinearLayout optionsLayout;
    private TextView optionOneText;
    private TextView optionTwoText;
    private TextView optionThreeText;
    private TextView galleryText;
    private TextView moreButton;
    private TextView cancelText;

    private PasswordLockPresenter diyPresenter;

    /**
     * Written only by diyCallback: it is true after the presenter applies a state and false after
     * it clears one.
     */
    private boolean panelBusy;

    /**
     * Read from EXTRA_ELEMENT_TYPE_CONTENT, with -1 when the extra is absent. It selects the
     * control layout in updateVisibility, the size mapping in applySizeForContent and the
     * background fallback in loadBackground.
     */
    private int contentType;
    /**
     * onCreate overwrites this with contentType. dismissPanel restores it to that value, and
     * option clicks and size clicks replace it.
     */
    private int pendingType = -1;
    /**
     * Holds the last selection passed to updateDiyState; calls that carry no selection of their
     * own resend this value.
     */
    private int selectedType;
    /**
     * Read from EXTRA_ELEMENT_TYPE_TO_DIY. A value of -1 finishes the activity in onCreate; any
     * other value goes to the presenter constructor.
     */
    private int elementType;

    private Animator.AnimatorListener showAnimListener = new Animator.AnimatorListener()
    {

        @Override
        public void onAnimationStart(Animator animator)
        {
            // The container becomes visible when the slide starts, so the slide-in can be seen,
            // and the toolbar controls are hidden at the same moment.
            if (panelContainer != null){
                panelContainer.setVisibility(View.VISIBLE);
            }
            setViewsVisible(false);
        }

        @Override
        public void onAnimationEnd(Animator animator)
        {

        }

        @Override
        public void onAnimationCancel(Animator animator)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animator)
        {

        }
    };

    private Animator.AnimatorListener hideAnimListener = new Animator.AnimatorListener()
    {
        @Override
        public void onAnimationStart(Animator animator)
        {

        }

        @Override
        public void onAnimationEnd(Animator animator)
        {
            // The panel is hidden only when the slide-out ends, so it stays visible while it
            // moves. INVISIBLE keeps its layout slot, and the toolbar controls return only after
            // the panel has gone.
            if (panelContainer != null){
                panelContainer.setVisibility(View.INVISIBLE);
            }
            setViewsVisible(true);
        }

        @Override
        public void onAnimationCancel(Animator animator)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animator)
        {

        }
    };

    @Override
    public FrameLayout getPanelContainer()
    {
        return panelContainer;
    }

    private PasswordLockPresenter.OnStateChangeListener diyCallback = new PasswordLockPresenter.OnStateChangeListener()
    {

        @Override
        public void onStateApplied(int newState)
        {
            panelBusy = true;
        }

        @Override
        public void onStateCleared(int oldState)
        {
            panelBusy = false;
            // Action 4 is the one sent by a bottomBarIcon click. When the presenter later clears
            // that state, the toolbar controls are hidden instead of restored.
            if (oldState == 4)
            {
                setViewsVisible(false);
            }
        }
    };

    @Override
    public StageView getStageView()
    {
        // Returns null until initDiyPresenter has run, which is why onDestroy checks the result
        // before using it.
        return diyPresenter != null ? diyPresenter.getEditor() : null;
    }

    @Override
    public String getStatusBarColor()
    {
        return getStageView().getStageId();
    }

    @Override
    public void dismissPanel()
    {
        // isShown is false when the panel or any ancestor is not visible, so dismissing an already
        // hidden panel does not replay the hide animation.
        if (!panelContainer.isShown())
        {
            return;
        }
        // Puts pendingType back to the content's own type once the panel closes.
        setPendingType(contentType);

        panelContainer.requestLayout();
        // Setting the height to 0 stops the equality check in showPanel from skipping the next
        // open when the panel is reopened at its previous height.
        panelContainer.getLayoutParams().height = 0;

        SlideAnimator.slideOut(panelContainer, hideAnimListener);
        if (diyPresenter != null) {
            // This reverses the slideGroupUp that showPanel requested for the stage.
            diyPresenter.animateGroupBack();
        }
    }

    @Override
    public void showPanel(View view, int height)
    {
        // The child keeps the caller's height, which may be WRAP_CONTENT. Only the container is
        // given a measured pixel height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT)
        {
            // The panel is measured at the container's exact width and with an unbounded height.
            // (1 << 30) - 1 is the largest size that fits MeasureSpec's 30 size bits. For example,
            // a 1080 px wide container yields the view's natural wrapped height.
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(panelContainer.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.UNSPECIFIED));

            height = view.getMeasuredHeight();
        }
        // Only the height is compared. While the panel is open, a new view of the same height is
        // not swapped in and no animation runs.
        if (panelContainer.getLayoutParams().height == height)
        {
            return;
        }
        panelContainer.getLayoutParams().height = height;
        panelContainer.requestLayout();

        panelContainer.removeAllViews();
        panelContainer.addView(view, params);

        SlideAnimator.slideIn(panelContainer, showAnimListener);
        if (diyPresenter != null) {
            // The stage moves up by the panel height so that its content stays above the panel.
            diyPresenter.slideGroupUp(height);
        }
    }

    private void exitOrBack(boolean needSetPassword)
    {
        // When the activity was opened to set a password, back exits directly and the panel or
        // mode checks are skipped.
        if (needSetPassword){
            super.onBackPressed();
            return ;
        }
        // Back first closes an open panel with action 6. It then leaves stage mode 2, which
        // onCreate's delayed runnable enters, with action 7. Only after both does it leave the
        // activity.
        if (isPanelShown())
        {
            updateDiyState(6, selectedType);
        } else
        {
            if( getStageView().getMode() == 2 )
            {
                updateDiyState(7, selectedType);
                setViewsVisible(true);
                getStageView().setMode(0);

            } else
            {
                // This guard skips a second back call when the activity is already finishing, for
                // example after ACTION_UPDATE_LOCK_INFO_SUCCESS.
                if (!isFinishing())
                    super.onBackPressed();
            }
        }
    }

    private void updateDiyState(int newState, int selection)
    {
        // The selection is stored even when there is no presenter. For example, clicking
        // optionOneText sets selectedType to 0, but updateDiyState(1, 1) then stores 1.
        selectedType = selection;

        if (this.diyPresenter != null)
        {
            this.diyPresenter.dispatchAction(newState, selection);
        }
    }

    public int getContentType()
    {
        return contentType;
    }

    public int getPendingType()
    {
        return pendingType;
    }

    private void initDiyPresenter()
    {
        if (this.diyPresenter != null)
        {
            // Any earlier presenter is released before it is replaced, so two editors never hold
            // the stage at once.
            this.diyPresenter.release();
        }
        this.diyPresenter = new PasswordLockPresenter(this, this.elementType);
        // These measured sizes are nonzero only because bindViews force-measured the decor view at
        // the real screen size before this runs.
        this.diyPresenter.startEditing(this.contentLayout.getMeasuredWidth(), this.contentLayout.getMeasuredHeight());
        this.diyPresenter.setup();
        this.diyPresenter.loadLockInfo();
        this.diyPresenter.setListener(this.diyCallback);
        // The stage container is added last, after the presenter has set up the editor and loaded
        // the saved lock info.
        this.contentLayout.addView(getStageView().getContainer());
    }

    private void setClickListeners()
    {
        this.rootLayout.setOnClickListener(this);
        this.contentLayout.setOnClickListener(this);
        this.sizeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.contentLayout.setOnClickListener(this);
        this.panelContainer.setOnClickListener(this);
        this.bottomBarIcon.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.textModeButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);

        this.cancelText.setOnClickListener(this);
        this.optionOneText.setOnClickListener(this);
        this.optionTwoText.setOnClickListener(this);
        this.optionThreeText.setOnClickListener(this);
        this.galleryText.setOnClickListener(this);

        // Runs on every layout pass of the root. It scales the control margins by how the stage
        // container compares with the screen size.
        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {
                StageView editor = getStageView();
                if (editor != null)
                {
                    ViewGroup container = editor.getContainer();
                    float containerHeight = container.getHeight();
                    float containerWidth = container.getWidth();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sizeButton.getLayoutParams();
                    if (params != null && sizeButton.getVisibility() == View.VISIBLE)
                    {
                        // The 50 dp margin is scaled by container height over screen height. For
                        // example, a 1600 px container on a 2000 px screen with 150 px for 50 dp
                        // gives 1600 * 150 / 2000 = 120 px.
                        params.bottomMargin = (int) (containerHeight * ScreenUtils.dpToPx(50.0f) / ScreenUtils
                                .getScreenHeight());
                        sizeButton.requestLayout();
                    }

                    params = (RelativeLayout.LayoutParams) textModeButton.getLayoutParams();
                    if (params != null && optionsLayout.getVisibility() == View.VISIBLE)
                    {
                        // The bottom margin scales by container height over screen height, and the
                        // right margin by the inverse width ratio. For example, 1080 / 900 * 162
                        // px = 194.4, which is truncated to 194.
                        params.bottomMargin = (int) ((containerHeight / ScreenUtils.getScreenHeight()) * ScreenUtils.dpToPx(153.0f));
                        params.rightMargin = (int) ((ScreenUtils.getScreenWidth() / containerWidth) * ScreenUtils.dpToPx(54.0f));
                        optionsLayout.requestLayout();
                    }
                }
            }
        });
    }

    private void bindViews()
    {
        this.rootLayout = ((RelativeLayout) findViewById(R.id.pesdk_id_activity_diy_font_lock_root));
        this.contentLayout = ((FrameLayout) findViewById(R.id.pesdk_id_activity_diy_font_lock_content));

        this.bottomBarIcon = ((ImageView) findViewById(R.id.id_bottom_bar_icon));
        this.backButton = findViewById(R.id.back_button);

        this.panelContainer = findViewById(R.id.pesdk_id_activity_diy_font_lock_option_container);
        this.panelContainer.setBackgroundColor(Color.WHITE);

        this.sizeButton = findViewById(R.id.pesdk_id_activity_diy_font_lock_bottom_size);
        this.confirmButton = findViewById(R.id.pesdk_id_activity_common_compelete_btn);
        this.textModeButton = findViewById(R.id.pesdk_id_activity_diy_font_lock_text_setting_btn);

        this.optionsLayout = findViewById(R.id.pesdk_id_activity_lock_fontselect_options);
        this.optionOneText = findViewById(R.id.pesdk_diy_font_lock_bottomtxt_option_one);
        this.optionTwoText = findViewById(R.id.pesdk_diy_font_lock_bottomtxt_option_two);
        this.optionThreeText = findViewById(R.id.pesdk_diy_font_lock_bottomtxt_option_three);
        this.galleryText = findViewById(R.id.pesdk_diy_font_lock_bottomtxt_gallery);
        this.moreButton = findViewById(R.id.id_at_panelcontainer_more_btn);

        this.cancelText = findViewById(R.id.id_bottom_bar_cancel);
        // This applies the initial control layout for contentType before the presenter exists.
        this.setViewsVisible(true);

        // Measuring the decor view at the real screen size with EXACTLY gives contentLayout
        // measured dimensions before the first layout pass, and initDiyPresenter needs them.
        int screenWidth = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getRealWidth(), View.MeasureSpec.EXACTLY);
        int screenHeight = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getRealHeight(), View.MeasureSpec.EXACTLY);
        getWindow().getDecorView().measure(screenWidth, screenHeight);
    }

    private boolean isPanelShown()
    {
        return panelContainer.getVisibility() == View.VISIBLE;
    }

    private void applySizeForContent()
    {
        // pending panel type that belongs to the current content type
        int newState = 0;
        switch (this.contentType)
        {
            case 64:
                newState = 256;
                break;
            case 74:
                newState = 296;
                break;
            case 128:
                newState = 512;
                break;
            case 144:
                newState = 72;
                break;
            case 148:
                newState = 592;
                break;
        }
        setPendingType(newState);
        updateDiyState(1, selectedType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (diyPresenter != null)
        {
            // The presenter sees every result first; the codes handled below then add
            // activity-level work.
            diyPresenter.handleActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 5 && resultCode == Activity.RESULT_OK)
        {
            updateDiyState(2, selectedType);
        }
        if( requestCode == 4 )
        {
            if( resultCode == Activity.RESULT_OK )
            {
                if( data != null )
                {
                    Bundle intentBundle = data.getExtras();

                    // The bitmap is passed through BitmapCache under an id rather than in the
                    // intent. It is read and then removed so the cache does not keep it.
                    String imageId = intentBundle.getString( "KEY_IMAGE_ID" );
                    Bitmap keepBitmap = BitmapCache.getInstance().get(imageId);
                    BitmapCache.getInstance().remove(imageId);

                    diyPresenter.setBackgroundImage(keepBitmap);
                    updateDiyState(2, selectedType);

                    setBackgroundBitmap(keepBitmap);
                }
            }

            // Fullscreen flags are reapplied whenever request 4 returns, whatever its result. API
            // 16 is where both flags were introduced.
            if ( android.os.Build.VERSION.SDK_INT >= 16 ) {
                Activity activity = getActivity();
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The extra defaults to false, so a plain launch uses the panel and mode checks in
        // exitOrBack.
        exitOrBack(getIntent().getBooleanExtra("EXTRA_NEED_SET_PASSWORD", false));
    }

    @Override
    public void onClick(View v)
    {
        // Clicks that ElementLauncher.isDoubleClick reports as repeats are dropped before any
        // dispatch.
        if ( ElementLauncher.isDoubleClick() )
            return ;

        if (v == rootLayout)
        {
            dismissPanel();
        } else if (v == bottomBarIcon)
        {
            updateDiyState(4, selectedType);
        } else if (v == sizeButton)
        {
            applySizeForContent();
        } else if (v == confirmButton)
        {
            updateDiyState(1, selectedType);
        } else if( v == backButton)
        {
            exitOrBack(getIntent().getBooleanExtra("EXTRA_NEED_SET_PASSWORD", false));

        } else if( v == textModeButton )
        {
            setTextLockMode();
        }else if (v == cancelText)
        {
            updateDiyState(3, selectedType);
        }
        else if( v == moreButton )
        {
            // The album opens only while the option row is GONE, which updateVisibility ensures
            // for content type 74.
            if( optionsLayout.getVisibility() == View.GONE )
            {
                ElementLauncher.openDiyAlbum(getActivity());
            }
        } else if (v == optionOneText)
        {
            // Each option hides the option row, sets pending type 144 and dispatches action 1 with
            // selection 1, 2 or 3. That selection then overwrites the selectedType just assigned.
            optionsLayout.setVisibility(View.GONE);

            selectedType = 0;
            setPendingType(144);
            updateDiyState(1, 1);
        } else if (v == optionTwoText)
        {
            optionsLayout.setVisibility(View.GONE);

            selectedType = 1;
            setPendingType(144);
            updateDiyState(1, 2);
        } else if (v == optionThreeText)
        {
            optionsLayout.setVisibility(View.GONE);

            selectedType = 2;
            setPendingType(144);
            updateDiyState(1, 3);

        } else if (v == galleryText)
        {
            // Selection 3 marks a gallery pick. The background broadcast sets the same value
            // before it opens the album.
            selectedType = 3;
            ElementLauncher.openDiyAlbum(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pesdk_activity_essence_lock_diy);

        elementType = getIntent().getIntExtra("EXTRA_ELEMENT_TYPE_TO_DIY", -1);
        contentType = getIntent().getIntExtra("EXTRA_ELEMENT_TYPE_CONTENT", -1);
        // This starts pendingType at the same value that dismissPanel restores.
        pendingType = contentType;

        if (elementType == -1)
        {
            // Setup is skipped on this path, and onDestroy's null check on getStageView covers the
            // missing presenter.
            finish();
        } else
        {
            bindViews();

            setClickListeners();
            initDiyPresenter();
            // The receiver is registered after the presenter exists, because its handlers use
            // diyPresenter directly.
            registerActionReceiver();
            if( contentType == 74 )
            {
                moreButton.setVisibility(View.VISIBLE);
            }

            if (getIntent().getBooleanExtra("EXTRA_NEED_SET_PASSWORD", false))
            {
                new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run() {
                        // After 200 ms the editor dispatches action 8, hides the controls and
                        // switches the stage to mode 2. exitOrBack and ACTION_DISMISS_SECURE both
                        // return it to mode 0.
                        updateDiyState(8, selectedType);
                        setViewsVisible( false );
                        getStageView().setMode(2);
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (null != actionReceiver)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
            // Clearing the field prevents the receiver from being unregistered a second time.
            actionReceiver = null;
        }

        if (getStageView() != null)
        {
            getStageView().clear();
        }
        // isFinishing tells final teardown apart from a configuration recreation. The shared
        // static store is emptied only on final teardown.
        if (isFinishing())
        {
            tempFileManager.clearBitmaps();
        }
    }

    protected void registerActionReceiver()
    {
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.yy.only.ACTION_TEXTLOCK_BOTTOMTYPE_BACKGROUND");
        filter.addAction("com.yy.only.ACTION_BACKGROUND_CROP_IMAGE");
        filter.addAction("com.yy.only.ACTION_IMAGELOCK_CROP_IMAGE");
        filter.addAction("com.yy.only.ACTION_SHOW_HUD");
        filter.addAction("com.yy.only.ACTION_HIDE_HUD");
        filter.addAction("com.yy.only.ACTION_TO_MORE_ACTIVITY");
        filter.addAction("com.yy.only.ACTION_LOCK_FONT_SELECT_ACTIVITY");
        filter.addAction("ACTION_TYPEFACE_DOWNLOAD");

        filter.addAction("com.yy.only.ACTION_DISMISS_SECURE");
        filter.addAction("com.yy.only.ACTION_SAVE_LOCK_INFO_SUCCESS");
        filter.addAction("com.yy.only.ACTION_UPDATE_LOCK_INFO_SUCCESS");
        // LocalBroadcastManager delivers only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {

            // Each action is tested with a separate if. Because an action equals only one of these
            // strings, at most one branch runs per broadcast.
            final String action = intent.getAction();

            if ( action.equals( "com.yy.only.ACTION_TEXTLOCK_BOTTOMTYPE_BACKGROUND") )
            {
                selectedType = 3;
                ElementLauncher.openDiyAlbum(getActivity());
            }

            if ( action.equals( "com.yy.only.ACTION_BACKGROUND_CROP_IMAGE") )
            {
                // This is the same cache hand-off as the request 4 result: the bitmap is taken by
                // id, removed, given to the presenter, then set as the stage background.
                Bundle intentBundle = intent.getExtras();
                String imageId = intentBundle.getString("KEY_IMAGE_ID");
                Bitmap keepBitmap = BitmapCache.getInstance().get(imageId);
                BitmapCache.getInstance().remove(imageId);

                diyPresenter.setBackgroundImage(keepBitmap);
                updateDiyState(2, selectedType);

                setBackgroundBitmap(keepBitmap);
            }

            if( action.equals( "com.yy.only.ACTION_IMAGELOCK_CROP_IMAGE") )
            {
                // The presenter reads the crop result from the intent itself, and action 2
                // follows.
                diyPresenter.onIntentResult(intent);
                updateDiyState(2, selectedType);
            }

            if (action.equals("com.yy.only.ACTION_SHOW_HUD")) {
                // The HUD state is written to preferences before the dialog is shown or dismissed.
                Preferences.putBoolean("PREFERENCE_KEY_IS_SHOW_HUD", true);
                showLoadingDialog("");
            }

            if (action.equals("com.yy.only.ACTION_HIDE_HUD")) {
                Preferences.putBoolean("PREFERENCE_KEY_IS_SHOW_HUD", false);
                dismissLoadingDialog();
            }

            if (action.equals("com.yy.only.ACTION_TO_MORE_ACTIVITY")) {
                Intent moreintent = new Intent(LockDiyActivity.this, MoreFontActivity.class);
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // All extras of the broadcast are forwarded to MoreFontActivity.
                    moreintent.putExtras(bundle);
                }
                startActivity(moreintent);
            }

            if (action.equals("com.yy.only.ACTION_LOCK_FONT_SELECT_ACTIVITY")) {
                Bundle bundle = intent.getExtras();
                long typeFaceId = bundle.getLong("KEY_TYPEFACE_ID");
                // The cast expects the presenter's current mode to be an ImagePasswordPage; the
                // null check covers the case where there is no current mode.
                ImagePasswordPage page = (ImagePasswordPage) diyPresenter.getCurrentMode();
                if (page != null) {
                    page.setTypefaceId(typeFaceId);
                }
            }

            if (action.equals("ACTION_TYPEFACE_DOWNLOAD")) {
                TypefaceMaterialModel typefaceModel = (TypefaceMaterialModel) intent.getSerializableExtra("EXTRA_MATERIAL_MODEL");
                ImagePasswordPage page = (ImagePasswordPage) diyPresenter.getCurrentMode();
                if (page != null) {
                    page.setTypefaceId(typefaceModel.getTypefaceId());  // 使用下载字体并且应用新字体
                }
            }

            if (action.equals("com.yy.only.ACTION_DISMISS_SECURE")) {
                Handler handler = new Handler();
                // After 200 ms this runs the same reset as the mode 2 branch of exitOrBack: action
                // 7, controls shown and stage mode 0.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateDiyState(7, selectedType);
                        setViewsVisible( true );
                        getStageView().setMode(0);
                    }}, 200);
            }

            if (action.equals("com.yy.only.ACTION_SAVE_LOCK_INFO_SUCCESS")) {
                diyPresenter.refreshPanel();
            }

            if (action.equals("com.yy.only.ACTION_UPDATE_LOCK_INFO_SUCCESS")) {
                finish();
            }

        }
    };
    /**
     * The dialog is created lazily on first use and then reused.
     */
    private LoadingDialog loadingDialog;
    public void showLoadingDialog(String msg) {

        // Showing a dialog for an activity that is finishing or destroyed can fail because its
        // window is going away.
        if ( isDestroyed() || isFinishing() )
            return ;

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            // The user can cancel the dialog with back, but a touch outside it does nothing.
            loadingDialog.setCancelable(true);
        }
        loadingDialog.setTitle("提示");
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setViewsVisible(boolean visible)
    {
        updateVisibility(visible, false);
    }

    private void updateVisibility(boolean visible, boolean selfIncluded)
    {
        int newVisibility;
        if (!visible)
        {
            newVisibility = View.GONE;
        } else
        {
            newVisibility = View.VISIBLE;
        }
        // Content type 144 ties the option row to the visible flag, and 74 ties the more button to
        // it. Other types change only the shared controls below.
        switch (this.contentType)
        {
            case 144:
            {
                this.confirmButton.setVisibility(View.GONE);
                this.textModeButton.setVisibility( newVisibility );
                this.optionsLayout.setVisibility( visible ? View.VISIBLE : View.GONE );
                this.moreButton.setVisibility(View.GONE);
            }
            break;
            case 74:
            {
                this.confirmButton.setVisibility(View.GONE);
                this.optionsLayout.setVisibility( View.GONE );
                this.moreButton.setVisibility(visible ? View.VISIBLE : View.GONE );
            }
            break;
        }
        // These lines run after the switch. So sizeButton and textModeButton end GONE for every
        // content type, and cancelText is shown exactly when the other controls are hidden.
        sizeButton.setVisibility(View.GONE);
        textModeButton.setVisibility(View.GONE);
        bottomBarIcon.setVisibility( newVisibility );
        cancelText.setVisibility( visible ? View.GONE : View.VISIBLE);
    }

    public void setPendingType(int pendingType)
    {
        this.pendingType = pendingType;
    }

    public void setBackgroundBitmap(Bitmap bitmap)
    {
        // Null bitmaps are ignored, and nothing happens before bindViews has set rootLayout.
        if (rootLayout == null || bitmap == null )
            return ;
        getStageView().setBackground(bitmap);
    }

    public void clearBackgroundBitmap(Bitmap bitmap)
    {
        // The argument only gates the call; the stage background is always cleared to null.
        if (rootLayout == null || bitmap == null)
            return;
        getStageView().setBackground(null);
    }

    public void loadBackground( final String path )
    {
        // A non-empty path is decoded off the main thread. Otherwise the background comes from
        // saved lock info or the default drawable.
        if( rootLayout != null && !TextUtils.isEmpty( path ) )
        {
            new AsyncTask<Void, Void, Bitmap>()
            {
                @Override
                protected void onPostExecute( final Bitmap bitmap )
                {
                    // onPostExecute runs on the main thread. A failed load clears the stage
                    // background instead of keeping the old one.
                    if (bitmap == null)
                    {
                        getStageView().setBackground(null);
                    }
                    else
                    {
                        setBackgroundBitmap( bitmap );
                    }
                }

                @Override
                protected Bitmap doInBackground( Void ... voids )
                {
                    Bitmap bitmap = null;
                    try
                    {
                        // submit(360, 480).get() blocks until Glide has decoded the image, which
                        // is acceptable only because this runs in doInBackground. Any failure
                        // leaves bitmap null.
                        bitmap = Glide.with(getActivity())
                                .asBitmap()
                                .load(path).submit(360,480).get();
                    }
                    catch( Exception e )
                    {
                        e.printStackTrace();
                    }
                    return bitmap;
                }
            }.execute();
        }
        else
        {
            if( contentType == 74 ) {
                // The saved JSON for an image lock is parsed with Gson, and its background bitmap
                // is taken from BitmapCache by path and removed. A cache miss passes null, so
                // setBackgroundBitmap leaves the current background.
                if( !Preferences.getString2( "PREFERENCE_KEY_IMAGE_LOCK_INFO", "" ).isEmpty() ) {
                    Gson gson = new Gson();
                    String infoTagString = Preferences.getString2( "PREFERENCE_KEY_IMAGE_LOCK_INFO", "" );
                    if( !infoTagString.isEmpty() ) {
                        ImagePasswordLockElementModel imagePasswordLockElementModel = gson.fromJson( infoTagString, ImagePasswordLockElementModel.class );
                        setBackgroundBitmap( BitmapCache.getInstance().get( imagePasswordLockElementModel.getmBackgroundImagePath() ) );
                        BitmapCache.getInstance().remove( imagePasswordLockElementModel.getmBackgroundImagePath() );

                    } else {
                        // The bundled default drawable is used when no lock info has been saved.
                        setBackgroundBitmap( BitmapFactory.decodeResource( getResources(), R.drawable.pesdk_image_password_lock_defalut ) );
                    }
                } else {
                    setBackgroundBitmap( BitmapFactory.decodeResource( getResources(), R.drawable.pesdk_image_password_lock_defalut ) );
                }

            } else if( contentType == 144 ) {
                // This is the same lookup as for the image lock, but it reads the text lock's
                // saved info.
                if( !Preferences.getString2( "PREFERENCE_KEY_TEXT_LOCK_INFO", "" ).isEmpty() ) {
                    Gson gson = new Gson();
                    String infoTagString = Preferences.getString2( "PREFERENCE_KEY_TEXT_LOCK_INFO", "" );
                    if( !infoTagString.isEmpty() ) {
                        TextPasswordLockElementModel textPasswordLockElementModel = gson.fromJson( infoTagString, TextPasswordLockElementModel.class );
                        setBackgroundBitmap( BitmapCache.getInstance().get( textPasswordLockElementModel.getmBackgroundImagePath() ) );
                        BitmapCache.getInstance().remove( textPasswordLockElementModel.getmBackgroundImagePath() );

                    } else {
                        setBackgroundBitmap( BitmapFactory.decodeResource( getResources(), R.drawable.pesdk_image_password_lock_defalut ) );
                    }
                } else {
                    setBackgroundBitmap( BitmapFactory.decodeResource( getResources(), R.drawable.pesdk_image_password_lock_defalut ) );
                }
            } else {
                setBackgroundBitmap( BitmapFactory.decodeResource( getResources(), R.drawable.pesdk_image_password_lock_defalut ) );

            }
        }
    }

    private void setTextLockMode()
    {
        // Sets pending type 144 and dispatches action 1, keeping the current selection.
        setPendingType(144);
        updateDiyState(1, selectedType);
    }

    public Activity getActivity()
    {
        // Returns this activity, so inner classes can reach it without a qualified this.
        return this;
    }

}
