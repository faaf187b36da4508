/*
 * Lets the user set or confirm the unlock input of a theme's lock element. onCreate loads the
 * theme named by the intent, builds a StageView and starts an AsyncTask that creates a
 * BitmapLoader for the theme folder off the main thread. onPostExecute then fills the stage, adds
 * the mask pad, finds the lock element and places a hint label next to it. Input arrives through
 * the PasswordListener callbacks, where the mode field drives a two-step cycle: enter the value,
 * then confirm it. onDestroy nulls the editor, which stops a still-pending load task before it
 * touches any views.
 */
package com.elrebex.note.lock.com.yy.only.base.activity;

import com.elrebex.note.R;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrebex.note.lock.com.yy.only.base.diy.ElementView;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementViewContainer;
import com.elrebex.note.lock.diy.model.StageModel;
import com.elrebex.note.lock.diy.model.ThemeModel;

import app.util.ScreenUtils;
import app.diy.element.MaskElementView;
import app.diy.element.StageView;
import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.StoragePaths;
import app.ui.widget.LoadingDialog;
import diy.theme.apply.ThemeManager;
import d.f.b.p.a.b.a.a.m.ThemeEventTracker;
import lock.diy.element.text.DragLockElementView;
import lock.diy.element.text.LockElement;
import lock.diy.element.text.PasswordListener;
import lock.diy.element.text.PasswordLockElement;
import lock.diy.element.text.PatternLockLayout;
import lock.diy.element.text.SlideTextElement;
import lock.diy.element.text.TextPasswordElementLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置密码界面
 */
public class PasswordSettingActivity extends BasicActivity implements PasswordListener
{
    /**
     * Created by showProgress in onCreate and dismissed once the stage has been built.
     */
    public LoadingDialog progressDialog;
    // 0 = first entry, 1 = confirmation
    public int mode = -1;
    /**
     * Theme id from the KEY_THEME_ID extra; it also names the folder the bitmaps are read from.
     */
    public String themeId;
    public FrameLayout container;
    /**
     * Holds the value captured on the first entry (mode 0), which the confirmation is compared
     * against; it stays empty until then.
     */
    public String password = "";
    public StageView editor;
    public MaskElementView passwordPad;
    public TextView hintText;
    /**
     * The stage's password element; null until setupHintView runs, and null again after onDestroy.
     */
    public LockElement elementController;
    public ThemeModel theme;
    public boolean resumeFlag = false;
    /**
     * Set once the confirmation step succeeds; after that, further completed inputs are ignored.
     */
    public boolean confirmed = false;
    public PasswordSettingActivity()
    {
        new Handler();
    }

    /**
     * Returns a new task that has not been started, so the caller must execute it. Only the
     * BitmapLoader is built in doInBackground; the stage model and every view change are applied
     * in onPostExecute on the main thread.
     */
    public final AsyncTask<StageModel, Void, BitmapLoader> createStageLoadTask()
    {
        StageModel stage = theme.getStageModel();
        List<String> imagePathList = new ArrayList<String>();
        imagePathList.addAll(stage.getImagePaths());
        return new AsyncTask<StageModel, Void, BitmapLoader>(){
            @Override
            public BitmapLoader doInBackground(StageModel... params) {
                return new BitmapLoader(StoragePaths.getThemeFolderFor(themeId));
            }
            @Override
            public void onPostExecute(BitmapLoader loader) {
                long start = System.currentTimeMillis();
                // editor is nulled in onDestroy, so a task that finishes after the activity is
                // gone skips the stage build.
                if(editor != null)
                {
                    editor.loadElementsFromModel(stage, loader);
                    String s = "" + (System.currentTimeMillis() - start);
                    container.addView(editor.getContainer(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // Stops here when the activity was destroyed, leaving the pad, the hint and the
                // dialog untouched.
                if(editor == null)
                    return;
                // The pad must be added before setupHintView, which searches the editor for the
                // password element and finishes the activity if it finds none.
                showPasswordPad();
                setupHintView();
                dismissProgress();
            }
        };
    }

    public final void dismissProgress()
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Until another result is set, the caller receives RESULT_CANCELED with its own intent,
        // including when the theme cannot be loaded below.
        setResult(RESULT_CANCELED, intent);
        container = new FrameLayout(this);
        container.setBackgroundColor(Color.argb(200, 0, 0, 0));
        setContentView(container);
        Bundle extras = intent.getExtras();
        themeId = extras.getString("KEY_THEME_ID");
        String reason = intent.getExtras().getString("REASON");
        theme = ThemeManager.getInstance().loadTheme(themeId);
        // A missing theme or stage closes the activity at once, and no load task is started.
        if(theme == null ||theme.getStageModel() == null)
        {
            finish();
            return;
        }
        StageModel stage = theme.getStageModel();
        editor = new StageView(this, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        editor.setStageId(themeId);
        editor.setMode(2);
        AsyncTask<StageModel, Void, BitmapLoader> task = createStageLoadTask();
        // The dialog is shown right after the task starts and stays up until onPostExecute
        // dismisses it.
        task.execute(new StageModel[]{stage});
        String message = getString(R.string.loading_theme_resources);
        showProgress(message);
        // Apply tracking is reported for every reason except REASON_RESET, including a null
        // reason.
        if(!"REASON_RESET".equals(reason))
            ThemeEventTracker.getInstance().reportThemeApply(this, themeId);
    }

    /**
     * Connects the lock element found on the stage to this activity and builds the hint label. The
     * order matters: elementController and hintText must exist before setMode, which writes to
     * both, and before the apply calls, which read the element type.
     */
    public final void setupHintView()
    {
        LockElement controller = (LockElement)editor.findPasswordElement();
        elementController = controller;
        if(controller== null)
        {
            finish();
            return;
        }
        controller.setPasswordListener(this);
        hintText = new TextView(this);
        hintText.setTextColor(Color.rgb(0xfe, 0xfe, 0xfe));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.password_text_hint_size));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        container.addView(hintText, params);
        hintText.setText(getHintText());
        // The element's position is known only after layout, so the hint is placed from a one-shot
        // global layout listener.
        controller.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ElementView view = elementController.getView();
                ElementViewContainer list = editor.getContainer();
                // Converts the element's bounds from the stage container's coordinates into the
                // outer FrameLayout's, so toTop and toBottom are the gaps to the container edges.
                Rect rect = list.getViewRect(view);
                container.offsetDescendantRectToMyCoords(list, rect);
                int toTop = rect.top;
                int toBottom = container.getHeight() - rect.bottom;
                FrameLayout.LayoutParams hintLayoutParams = (FrameLayout.LayoutParams) hintText.getLayoutParams();
                // For type 4 the hint goes above the element when it fits there. Example: a
                // container height of 1920 and rect.top of 1200 give a bottomMargin of 710, so the
                // hint's bottom edge sits at y 1210, 10 px into the element. Otherwise the hint
                // hangs from rect.bottom with top gravity.
                if(elementController.getType() == 4)
                {
                    if(toTop >= hintText.getHeight())
                    {
                        hintLayoutParams.bottomMargin = container.getHeight() - rect.top - 10;
                        hintLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    } else
                    {
                        hintLayoutParams.topMargin = rect.bottom;
                        hintLayoutParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.TOP;
                    }
                }
                else
                {
                    // When the element leaves less than 10 px free both above and below, the hint
                    // is simply centered.
                    if(toTop < 10 && toBottom < 10)
                    {
                        hintLayoutParams.bottomMargin = 0;
                        hintLayoutParams.gravity = Gravity.CENTER;
                    } else
                    if(toTop > toBottom)
                    {
                        // The larger free side wins. Above the element, bottomMargin = height -
                        // rect.top + 100 leaves a 100 px gap: 1920 - 1200 + 100 = 820 puts the
                        // hint's bottom at y 1100.
                        hintLayoutParams.bottomMargin = container.getHeight() - rect.top + 100;
                        hintLayoutParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;
                    } else
                    {
                        hintLayoutParams.bottomMargin = rect.bottom + 100;
                        hintLayoutParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.TOP;
                    }
                }
                hintText.setLayoutParams(hintLayoutParams);
                // Removed after the first pass, so later layouts do not move the hint again.
                elementController.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // An editable element starts with a fresh entry; a non-editable one goes straight to the
        // confirmation step.
        if(controller.isPasswordEditable())
            setMode(0);
        else
            setMode(1);
        // -1 is the color int 0xFFFFFFFF (opaque white) for the color setters these calls reach;
        // for type 37 the value goes to setItemOffset instead.
        applyLayerValue(-1);
        applyStageValue(-1);
    }

    /**
     * Sends the value, by element type, to the setter of the class that type is cast to; types
     * with no case are left unchanged. If a type code and its class did not match, the cast would
     * throw ClassCastException.
     */
    public final void applyStageValue(int value)
    {
        // element type codes
        int type = elementController.getType();
        switch (type)
        {
            case 32:
                PatternLockLayout controller = (PatternLockLayout)elementController;
                controller.setShaderColor(value);
                break;
            case 37:
                PasswordLockElement controller4 = (PasswordLockElement)elementController;
                // Applied to item indexes 0 through 9.
                for(int i = 0; i < 10; i++)
                {
                    controller4.setItemOffset(i, value);
                }
                break;
            case 38:
                DragLockElementView controller3 = (DragLockElementView)elementController;
                controller3.setSourceShaderColor(value);
                controller3.setDestShaderColor(value);
                break;
        }
    }

    /**
     * Uses the same dispatch as applyStageValue, but for text colors, and covers types 4 and 36
     * only.
     */
    public final void applyLayerValue(int value)
    {
        // element type codes
        int type = elementController.getType();
        switch (type)
        {
            case 4:
                TextPasswordElementLayout controller2 = (TextPasswordElementLayout)elementController;
                controller2.setTextColor2(value);
                break;
            case 36:
                SlideTextElement controller1 = (SlideTextElement)elementController;
                controller1.setTextColor(value);
                break;
        }
    }

    /**
     * Reuses the pad if one was already created, so repeated calls add the same MaskElementView
     * instance.
     */
    public final void showPasswordPad()
    {
        if(passwordPad == null)
            passwordPad = new MaskElementView(this);
        editor.addElement(passwordPad);
    }

    /**
     * Picks the label from the element type and, for types 32, 36 and 37, also from mode: 0 gives
     * the set prompt and any other value the confirm prompt. Returns an empty string when there is
     * no controller or the type has no case.
     */
    public final String getHintText()
    {
        String hint = "";
        // element type codes
        if(elementController  != null)
        switch (elementController.getType())
        {
            case 4:
                hint = getString(R.string.slide_to_unlock_tips);
                break;
            case 32:
                if(mode == 0)
                    hint = getString(R.string.set_pattern_lock_tips);
                else
                    hint = getString(R.string.confirm_pattern_lock_tips);
                break;
            case 35:
                hint = getString(R.string.free_slide_to_unlock_tips);
                break;
            case 36:
            case 37:
               if(mode == 0)
                    hint = getString(R.string.set_password_lock_password_tips);
                else
                    hint = getString(R.string.comfirm_password_lock_password_tips);
                break;
            case 38:
                hint = getString(R.string.drag_to_unlock_screen);
                break;
        }
        return hint;
    }

    /**
     * Requires elementController and hintText to be non-null; passes the mode to the element
     * before refreshing the hint for it.
     */
    public final void setMode(int newMode)
    {
        mode = newMode;
        elementController.setState3(newMode);
        hintText.setText(getHintText());
    }

    public final void showProgress(String msg)
    {
        // Non-cancelable, so the user cannot dismiss it while the stage loads.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener and nulling editor keep late callbacks and the pending load task
        // from acting on a destroyed activity.
        if(elementController != null)
        {
            elementController.setPasswordListener(null);
            elementController = null;
        }
        if(editor != null)
        {
            editor.clear();
            editor = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(resumeFlag)
            resumeFlag = false;
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public  void onPasswordComplete(String pass)
    {
        // Modes other than 0 and 1, including the initial -1, ignore input.
        switch(mode)
        {
            default:
                break;
            case 0:
                // First entry: remember the value, clear the element and ask for the value again.
                password = pass;
                elementController.showWrongTip();
                elementController.resetInput();
                setMode(1);
                break;
            case 1:
                if(!confirmed) {
                    // The comparison ignores case, so a first entry of "abc" and a confirmation of
                    // "ABC" count as equal. A mismatch on an editable element restarts from the
                    // first entry; a match, or any input on a non-editable element, is accepted.
                    if (elementController.isPasswordEditable() && pass.compareToIgnoreCase(password) != 0) {
                        elementController.showInputTip();
                        elementController.resetInput();
                        setMode(0);
                    }
                    else
                    {
                        elementController.onEnter();
                        elementController.showSetTip();
                        // Latches the acceptance so a later completion on this screen does
                        // nothing.
                        confirmed = true;
                    }
                }
                break;
        }
    }

    @Override
    public void onPasswordCleared()
    {
    }
}
