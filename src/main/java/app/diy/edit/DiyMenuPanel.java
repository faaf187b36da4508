/*
 * Runs the main menu of the DIY editing screen on top of TouchController. It inflates six menu
 * buttons, maps menu ids 0 to 5 to them, and opens a panel through createMode and startMode,
 * picked by menu id when no element is selected or by the selected element's type. activePointerId
 * tracks the one highlighted button, with -1 meaning none, and updateSelectedView keeps it in step
 * with the views. Results from the text screens and the image picker come back through
 * handleActivityResult and add or update elements on the DiyActivity's stage. onLayoutAttached
 * must run before any click handler, because the button fields stay null until then.
 */
package app.diy.edit;

import com.elrebex.note.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrebex.note.lock.com.yy.only.base.activity.DiyActivity;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementView;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementViewContainer;

import app.util.ScreenUtils;
import app.prefs.Preferences;
import app.edit.panel.BasePanel;
import app.edit.panel.BackgroundPanel;
import app.edit.panel.ImagePanel;
import app.edit.panel.StylePanel;
import app.edit.panel.TabbedPanel;
import app.diy.element.ActionListener;
import app.diy.element.BackgroundElementView;
import app.diy.element.BaseElementView;
import app.diy.element.ImageStickerView;
import app.diy.element.StageView;
import app.diy.element.TextElementController;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.ImageUtil;
import app.bitmap.cache.StickyIndexer;
import diy.theme.apply.ToastHelper;
import lock.diy.element.text.SlideTextElement;

import java.util.HashSet;
import java.util.Set;

public class DiyMenuPanel extends TouchController {

    /**
     * Typed reference to the host, used for the stage, its container and the back, wallpaper and
     * free-edit buttons.
     */
    public DiyActivity diyActivity;
    public View backgroundButton;
    public View imageButton;
    public View textButton;
    public View slideButton;
    public View lockButton;
    public View optionButton;

    /**
     * Icons inside the background and lock buttons, reset to fixed images by the flash methods.
     */
    public ImageView backgroundIcon;
    public ImageView lockIcon;

    /**
     * Runs the flash tasks; the flash methods remove any pending task from it before resetting the
     * icon.
     */
    public Handler handler = new Handler();
    public Runnable backgroundFlashTask;
    public Runnable lockFlashTask;
    // 选中的主菜单按钮, -1 为没有
    public int activePointerId = -1;
    // 精确平移(长按背景按钮切换)
    public boolean scaling;

    public DiyMenuPanel(DiyActivity activity) {
        super(activity);
        diyActivity = activity;
    }

    @Override
    public BasePanel createMode(BaseElementView element, int menuId) {
        if (element == null) {
            switch (menuId) {
                case 0:
                    return new BackgroundPanel(this);
                default:
                    return null;
            }
        }

        BasePanel mode = null;
        int type = element.getType();
        switch (type) {
            case 2:
                mode = new ImagePanel(this);
                break;
            case 4:
                mode = new StylePanel(this);
                break;
            case 16:
                mode = new BackgroundPanel(this);
                break;
            case 38:
                mode = new TabbedPanel(this);
                break;
            default:
                break;
        }

        return mode;
    }


    @Override
    public void onBeforeClose() {
        // no menu button selected
        updateSelectedView(-1);
    }

    @Override
    public boolean isElementSelectable(BaseElementView element) {
        // A null element counts as selectable, so a tap on empty stage can clear the selection.
        return element == null || element.isSelectable();
    }

    @Override
    public void onElementSelected(BaseElementView element) {
        if (element == null && getCurrentElement() == null) {
            if (currentMode != null) {
                cancelCurrentAction();
            }
            return;
        }

        if (element == null) {
            selectElement(null);
            return;
        }

        if (getCurrentElement() == element) {
            if (currentMode == null) {
                startMode(createMode(element, 0), false);
            } else {
                currentMode.onShow();
            }
        } else {
            selectElement(element);

            showFirstEnterGuide();
        }
    }

    @Override
    public void onElementAdded(BaseElementView element) {
        if (element instanceof TextElementController) {
            ((TextElementController) element).setListener(new ActionListener() {
                @Override
                public void onTriggered() {
                    ElementLauncher.openDiyTextCreate(getActivity(), element);
                }
            });
        } else if (element instanceof SlideTextElement) {
            ((SlideTextElement)element).setActionListener(new ActionListener() {
                @Override
                public void onTriggered() {
                    ElementLauncher.openDiyTextEdit(getActivity(), element);
                }
            });

        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        dispatchActivityResult(requestCode, resultCode, data);

        if (currentMode != null) {
            return currentMode.onActivityResult(requestCode, resultCode, data);
        }


        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    Bitmap bitmap = ImageUtil.decodeBitmap(getActivity().getContentResolver(), uri);
                    if (bitmap != null) {
                        final ImageStickerView view = new ImageStickerView(getActivity());
                        addElement(view);
                        view.setBitmapImage(bitmap, false);
                    }
                }
            }
            return true;
        }
        return false;
    }

    // deselects the button of the current menu and selects the button of the new one
    public final void updateSelectedView(int menuId) {
        // Ids map to buttons as 0 background, 1 slide, 2 text, 3 lock, 4 option, 5 image; any
        // other id, such as -1, matches no case and leaves no button selected.
        View oldSelectedView = null;
        switch (activePointerId) {
            case 0:
                oldSelectedView = backgroundButton;
                break;
            case 1:
                oldSelectedView = slideButton;
                break;
            case 2:
                oldSelectedView = textButton;
                break;
            case 3:
                oldSelectedView = lockButton;
                break;
            case 4:
                oldSelectedView = optionButton;
                break;
            case 5:
                oldSelectedView = imageButton;
                break;
        }

        if (oldSelectedView != null) {
            deselectView(oldSelectedView);
        }

        // Stored before the new view is looked up, so the next call deselects this button.
        activePointerId = menuId;

        View view = null;

        switch (activePointerId) {
            case 0:
                view = backgroundButton;
                break;
            case 1:
                view = slideButton;
                break;
            case 2:
                view = textButton;
                break;
            case 3:
                view = lockButton;
                break;
            case 4:
                view = optionButton;
                break;
            case 5:
                view = imageButton;
                break;
        }

        if (view != null) {
            selectView(view);
        }
    }

    public void onSlideClick() {
        // A second click on the selected button closes the open action instead of reopening it;
        // the other menu clicks follow the same rule.
        if (slideButton.isSelected()) {
            cancelCurrentAction();
            return;
        }

        selectElement(null);
        enterMenuMode(1);
    }

    public void onBackgroundClick() {
        if (backgroundButton.isSelected()) {
            cancelCurrentAction();
            return;
        }

        // The selection is cleared first so createMode sees a null element and picks its panel by
        // menu id.
        selectElement(null);

        enterMenuMode(0);

        flashBackgroundButton();
    }

    public void onImageClick() {
        if (imageButton.isSelected()) {
            cancelCurrentAction();
            return;
        }

        selectElement(null);
        enterMenuMode(5);
    }

    public void onTextButtonClick() {
        // Creates a new text element, selects it, places it 180 dp below the stage top and opens
        // the text create screen. The text comes back through dispatchActivityResult; under
        // request 256, applyTextResult removes the selected text element on RESULT_CANCELED.
        if (textButton.isSelected()) {
            cancelCurrentAction();
            return;
        }

        TextElementController element = new TextElementController(getActivity());
        addElement(element);
        selectElement(element);

        ElementLauncher.layoutElementOffset(getEditor(), element, Gravity.TOP,
                0, ScreenUtils.dpToPx(180.0F), 0);

        ElementLauncher.openDiyTextCreate(getActivity(), element);
    }

    public void onLockClick() {
        if (lockButton.isSelected()) {
            cancelCurrentAction();
            return;
        }

        selectElement(null);
        enterMenuMode(3);

        flashLockButton();
    }

    public void onOptionClick() {
        // Only clears the selection; no panel is opened and no button gets selected.
        if (optionButton.isSelected()) {
            cancelCurrentAction();
            return;
        }

        selectElement(null);
    }

    public final void selectView(View selectedView) {
        // Marks the view and its direct children selected so state-based drawables on the icon and
        // label change too; deeper descendants are not touched.
        selectedView.setSelected(true);
        if (selectedView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) selectedView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                childView.setSelected(true);
            }
        }
    }

    public final void deselectView(View unselectedView) {
        unselectedView.setSelected(false);
        if (unselectedView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) unselectedView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                childView.setSelected(false);
            }
        }
    }

    @Override
    public void onScrollChanged(int position) {
        // The scroll position is used directly as a menu id, so positions 0 to 5 highlight a
        // button and others clear the highlight.
        updateSelectedView(position);
    }

    // covers the window with an icon on every visible element, removed on the first touch
    public final void showGuideOverlay() {
        // The overlay is added to the decor view so it covers the whole window, including the
        // menu.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        StageView stageView = getEditor();
        final FrameLayout overlay = (FrameLayout) LayoutInflater.from(activity).inflate(2131493354, null);

        ElementViewContainer container = getEditor().getContainer();
        final Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), 2131232858);

        Set<Rect> rectSet = new HashSet<>();
        int count = stageView.getContainer().getChildCount();
        // Walks children from last to first, so elements drawn on top place their icons first and
        // win over lower elements that overlap them.
        for (int i = count - 1; i >= 0 ; i--) {
            ElementView childView = (ElementView) stageView.getContainer().getChildAt(i);
            BaseElementView element = childView.getElement();
            if (element.isSelectable() || element.isHorizontalTranslatable() || element.isVerticalTranslatable()) {
                View view = element.getView();
                if (view.getVisibility() != View.VISIBLE) {
                    continue;
                }

                int centerX = (view.getLeft() + view.getRight()) / 2;
                int centerY = (view.getTop() + view.getBottom()) / 2;

                // Skips elements whose centre lies outside the stage container.
                if (centerX < 0 || centerY < 0 || centerX > stageView.getContainer().getWidth()
                        || centerY > stageView.getContainer().getHeight()) {
                    continue;
                }

                Rect rect = new Rect();
                // The icon box is centred on the element centre; for example a 40x40 icon at
                // centre (100, 200) gives (80, 180, 120, 220) in container coordinates.
                rect.set(centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2,
                        centerX + bitmap.getWidth() / 2, centerY + bitmap.getHeight() / 2);
                // Converts the box to decor-view coordinates, since the overlay sits in the decor
                // view and places icons by left and top margins.
                decorView.offsetDescendantRectToMyCoords(container, rect);

                // An icon that would overlap one already placed is dropped, so icons never cover
                // each other.
                boolean intersected = false;
                for (Rect r : rectSet) {
                    if (Rect.intersects(r, rect)) {
                        intersected = true;
                        break;
                    }
                }

                if (!intersected) {
                    rectSet.add(rect);
                    ImageView iconView = new ImageView(activity);
                    iconView.setImageBitmap(bitmap);
                    iconView.setScaleType(ImageView.ScaleType.CENTER);
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    params.leftMargin = rect.left;
                    params.topMargin = rect.top;
                    overlay.addView(iconView, params);
                }
            }
        }

        ImageView arrowView = overlay.findViewById(R.id.hint);
        arrowView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), 2131232859));
       overlay.bringChildToFront(arrowView);

        FrameLayout.LayoutParams arrowLayoutParams = (FrameLayout.LayoutParams) arrowView.getLayoutParams();
        arrowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Keeps the hint arrow 20 px above the bottom menu bar.
        arrowLayoutParams.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.diy_main_menu_height) + 20;

        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                        decorView.removeView(overlay);
                        break;
                }

                // Returning false does not consume the down event, so the touch that dismisses the
                // overlay is not kept by the overlay itself.
                return false;
            }
        });

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(params);

        decorView.addView(overlay);
    }

    public final void showFirstEnterGuide() {
        // The flag is read and then cleared straight away, so the guide is shown at most once for
        // this preferences file.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("DiyActivity", Context.MODE_PRIVATE);
        boolean firstEnter = sharedPreferences.getBoolean("first_enter_diy_activity", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("first_enter_diy_activity", false);
        editor.commit();

        if (firstEnter) {
            // Waits for the next layout pass so element positions are measured before icons are
            // placed; the listener removes itself after its first call.
            diyActivity.getStageContainer().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showGuideOverlay();
                    diyActivity.getStageContainer().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void setup() {
        super.setup();

        for (BaseElementView element : getEditor().getElements()) {
            element.setSelected(false);
        }

        selectElement(null);

        boolean noTheme = !diyActivity.getStage().hasTheme();

        if (diyActivity.isNewTheme() && noTheme) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);
        }

        StickyIndexer.getInstance().release();
    }

    @Override
    public void onChanged() {
        // Sets the colour around the stage to the background image's average colour.
        diyActivity.applyBackgroundColor(getMaskColor());
    }

    @Override
    public void cancelCurrentAction() {
        super.cancelCurrentAction();
        onBeforeClose();

        diyActivity.getWallpaperButton().setVisibility(View.VISIBLE);

        diyActivity.getWallpaperButton().setVisibility(isEnabledForEdit() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onLayoutAttached(FrameLayout frameLayout) {
        // Inflating with frameLayout as root attaches the menu and returns that root, so the
        // lookups below search the whole frame.
        View view =  LayoutInflater.from(getActivity()).inflate(2131493064, frameLayout);

        backgroundButton = view.findViewById(R.id.background_menu_item);
        imageButton = view.findViewById(R.id.lock_picture_item);
        textButton = view.findViewById(R.id.text_menu_item);
        slideButton = view.findViewById(R.id.sticky_menu_item);
        lockButton = view.findViewById(R.id.lock_menu_item);
        optionButton = view.findViewById(R.id.plugin_menu_item);

        backgroundIcon = backgroundButton.findViewById(R.id.background_menu_item_image);
        lockIcon = lockButton.findViewById(R.id.lock_menu_item_image);

        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackgroundClick();
            }
        });
        backgroundButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the background button flips precise translation and reports the
                // new state in a toast.
                boolean scaling = !isScaling();
                setScaling(scaling);

                ToastHelper.getInstance().showMessage(getActivity(), scaling ? "precise translation turned on" : "precise translation turned off", Toast.LENGTH_SHORT);
                return true;
            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick();
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextButtonClick();
            }
        });
        slideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSlideClick();
            }
        });
        slideButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the slide button opens the store screen rather than the slide
                // panel.
                clearSelection();
                return true;
            }
        });
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLockClick();
            }
        });
        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClick();
            }
        });
    }

    @Override
    public void hideToolbar() {
        // Brings back the back and wallpaper buttons that startMode hides while a panel is open,
        // and hides the free-edit button.
        super.hideToolbar();

        diyActivity.getWallpaperButton().setVisibility(View.VISIBLE);
        diyActivity.getFreeEditButton().setVisibility(View.INVISIBLE);
        diyActivity.getBackButton().setVisibility(View.VISIBLE);
    }

    @Override
    public void startMode(BasePanel mode, boolean immediately) {
        super.startMode(mode, immediately);

        diyActivity.getBackButton().setVisibility(View.INVISIBLE);
        diyActivity.getWallpaperButton().setVisibility(View.INVISIBLE);
    }

    @Override
    public int getBorderSize() {
        return 0;
    }

    @Override
    public StageView getEditor() {
        return diyActivity.getStage();
    }

    @Override
    public int getContainerViewId() {
        return diyActivity.getStageContainer().getId();
    }

    // 打开主菜单第 menuId 项的面板(此时没有选中元素)并选中它的按钮
    public final void enterMenuMode(int menuId) {
        // Builds the panel for menuId from the current element, which the callers have just
        // cleared, then highlights the matching button.
        startMode(createMode(getCurrentElement(), menuId), false);
        updateSelectedView(menuId);
    }

    // 舞台处于编辑模式
    public boolean isEnabledForEdit() {
        // Stage mode 0 is treated as edit mode.
        return getEditor().getMode() == 0;
    }

    public boolean isScaling() {
        return scaling;
    }

    public void setScaling(boolean scaling) {
        this.scaling = scaling;
    }

    // 舞台背景图的平均色, 衬在舞台四周
    public int getMaskColor() {
        // Scaling the bitmap to one pixel with filtering yields roughly its average colour; black
        // is used when there is no background or bitmap. A new 1x1 bitmap is made on every call.
        BackgroundElementView background = getEditor().findBackground();
        if (background == null || background.bitmap == null) {
            return Color.BLACK;
        }
        return Bitmap.createScaledBitmap(background.bitmap, 1, 1, true).getPixel(0, 0);
    }

    public void flashBackgroundButton() {
        // Acts only while a flash task is pending: it cancels that task, puts back the fixed icon
        // and adds one to the stored counter.
        if (backgroundFlashTask != null) {
            handler.removeCallbacks(backgroundFlashTask);
            backgroundFlashTask = null;
            backgroundIcon.setImageResource(2131230861);
            int times = Preferences.getInt("PREFERENCE_KEY_FLASH_BACKGROUND_MENU_BUTTON_TIMES", 0);
            Preferences.putInt("PREFERENCE_KEY_FLASH_BACKGROUND_MENU_BUTTON_TIMES", times + 1);
        }
    }

    public void flashLockButton() {
        // Same steps as flashBackgroundButton, using the lock icon and its own counter key.
        if (lockFlashTask != null) {
            handler.removeCallbacks(lockFlashTask);
            lockFlashTask = null;
            lockIcon.setImageResource(2131232090);
            int times = Preferences.getInt("PREFERENCE_KEY_FLASH_LOCK_MENU_BUTTON_TIMES", 0);
            Preferences.putInt("PREFERENCE_KEY_FLASH_LOCK_MENU_BUTTON_TIMES", times + 1);
        }
    }

    public final void clearSelection() {
        // Opens the store screen through ElementLauncher; nothing about the selection changes
        // here.
        ElementLauncher.openStoreIntent(activity);
    }

    public final void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 257 is handled only on RESULT_OK, while request 256 is passed on with any result
        // code so a cancel can be undone.
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            applySlideText(data);
        } else if (requestCode == 256) {
            applyTextResult(resultCode, data);
        }
    }

    public final void applyTextResult(int resultCode, Intent data) {
        // Expects the current element, if any, to be a TextElementController. RESULT_OK with data
        // sets the text, reselects and aligns it; RESULT_CANCELED closes the action and removes
        // the element; other codes do nothing.
        TextElementController element = (TextElementController) getCurrentElement();
        if (element != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    element.setText3(data.getStringExtra("KEY_TEXT_LOCK_TEXT"));
                    selectElement(element, true);
                    element.alignToGravity();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                cancelCurrentAction();

                getEditor().removeElement(element);
            }
        }
    }

    public final void applySlideText(Intent data) {
        // Updates the first element of type 4 on the stage, cast to SlideTextElement, and
        // reselects it; nothing happens without data or without such an element.
        if (data != null) {
            SlideTextElement element = (SlideTextElement) getEditor()
                    .findElementByType(4);
            if (element != null) {
                element.setText(data.getStringExtra("KEY_SLIDE_LOCK_TEXT"));
                selectElement(element, true);
            }
        }
    }
}
