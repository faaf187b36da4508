/*
 * Lays out a customizable image lock of ten round image cells: nine in a 3x3 grid and a tenth
 * centred below. Each cell is an ImageView kept in an ItemHolder with its bitmap, SVG clip path,
 * tint and centre point. Construction creates the cells and the hidden action button, then
 * loadDefaults applies border, scale and saved background settings. Measuring derives the cell
 * radius and centres from the width, and layout places each view around its centre. In edition
 * mode a long press starts a drag, where a floating PopupWindow copy follows the finger and, on
 * release, the two ItemHolders swap array slots and child positions.
 */
package com.elrebex.note.lock.com.yy.only.base.diy.element.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elrebex.note.R;
import com.elrebex.note.lock.diy.model.ImagePasswordLockElementModel;
import com.google.gson.Gson;

import app.bitmap.cache.PasswordPrefs;
import app.bitmap.cache.SvgPathUtils;
import app.drawable.MaskedBitmapDrawable;
import app.prefs.Preferences;
import app.util.BitmapCache;
import app.util.BitmapUtils;
import app.bitmap.cache.ImageUtil;
import app.util.ScreenUtils;
import diy.theme.apply.ToastHelper;

public class ImagePasswordLockView extends ViewGroup implements View.OnLongClickListener {

    /**
     * Vertical margins that only enter the measured height in onMeasure; the first row itself
     * starts at radius plus half the action icon's height.
     */
    public static final int topPadding = ScreenUtils.dpToPx(18.0F);
    public static final int bottomPadding = ScreenUtils.dpToPx(18.0F);
    /**
     * Kept in 0..1, pushed into cell drawables by setOpacity and turned into an alpha of
     * opacity*255 in renderItem, so 0.5 gives 127.
     */
    public float opacity = 1.0F;
    public OnItemEventListener listener;
    /**
     * Tint applied only to SVG cells, both in their drawables and in renderItem.
     */
    public int multiColor;
    /**
     * Starts as -1 (opaque white), but loadDefaults calls setBorderColor(Color.WHITE) during
     * construction, which stores it with alpha 78.
     */
    public int borderColor = -1;
    public float borderWidth = 3.0F;
    public boolean editionMode;
    /**
     * Half a cell's side in pixels, recomputed by layoutItems on each measure as round(0.2083 *
     * width / 2), so a width of 1080 gives 112.
     */
    public int radius;//Item半径
    /**
     * Fraction of its cell the picture fills; getImageScale maps it linearly onto 0.2..1.0.
     */
    public float imageSizeRatio = 0.9f;

    public Bitmap backgroundImage = null;
    public String backgroundImagePath = null;//记录背景图片路径

    /**
     * Positioned by onLayout only while actionIndex is not -1; its click clears the cell at
     * actionIndex unless at most two cells still hold bitmaps.
     */
    public ImageView actionView;//操作按钮
    public OnMenuViewListener menuListener;//操作菜单

    /**
     * Slots 0..8 are the grid cells in row-major order and slot 9 is the extra cell under the
     * middle column; initViews fills every slot, so no slot is null after construction.
     */
    public ItemHolder items[] = new ItemHolder[10];

    /**
     * Its height also sets the top offset of the first row in layoutItems.
     */
    public Bitmap actionIcon;
    /**
     * -1 means the button is neither laid out by onLayout nor shown by setItemBitmap.
     */
    public int actionIndex = -1;//actionView按钮当前指向item索引

    /**
     * Every constructor ends in initViews, so all ten cells exist before the first measure.
     */
    public ImagePasswordLockView(Context context) {
        super(context);
        initViews();
    }

    public ImagePasswordLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImagePasswordLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 利用MaskedBitmapDrawable实际绘制值
     */
    private float getImageScale() {
        // Linear map from 0..1 to 0.2..1.0, so the default ratio 0.9 gives 0.2 + 0.72 = 0.92;
        // setImageSizeRatio repeats the same formula inline.
        return 0.2f + (imageSizeRatio * 0.8f);
    }

    private int getVisibleItemCount() {
        // Counts cells that hold a bitmap, whatever their view visibility; the action button uses
        // it to keep at least two images.
        int count = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i].bitmap != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * 设置item的SVG图片
     */
    public void setItemSvgImage(final int index, Bitmap bitmap, String svgPath) {
        // Turns a cell into an SVG cell: the bitmap is shrunk by scaleBitmap, the path text is
        // parsed into a clip Path alongside a fresh bounds rect, and the cell's own colour is
        // zeroed because SVG cells are tinted with multiColor instead.
        bitmap = scaleBitmap(bitmap);
        items[index].bitmap = bitmap;
        items[index].fromSvg = true;
        items[index].svgPath = svgPath;
        items[index].colorable = false;
        items[index].color = 0;
        items[index].bounds = new RectF();
        items[index].clipPath = SvgPathUtils.parsePath(svgPath, items[index].bounds);
        if (bitmap != null) {
            items[index].view.setImageDrawable(
                    new MaskedBitmapDrawable(
                            items[index].bitmap,
                            12.5f,
                            multiColor,
                            items[index].clipPath,
                            items[index].bounds,
                            borderWidth,
                            borderColor,
                            false,
                            getImageScale()));
        }

        // The listener is told of every change, including when the bitmap passed in was null.
        if (listener != null) {
            listener.onItemImageChanged(index);
        }
    }

    public Bitmap getItemPicture(int index) {
        return items[index].bitmap;
    }

    public int getItemType(int index) {
        // 1 marks an SVG cell and 0 a plain bitmap cell.
        return items[index].fromSvg ? 1 : 0;
    }

    public boolean hasItemBitmap(int index) {
        return items[index].bitmap != null;
    }

    public boolean isItemColorable(int index) {
        return items[index].colorable;
    }

    public void setItemsActivated(boolean activated) {
        for (ItemHolder item : items) {
            item.view.setActivated(activated);
        }
    }

    public final void resetDrag() {
        // Hides the floating copy and restores full alpha to the cell at pressedIndex, which
        // showDragPopup dimmed to 0.5; callers clear dragging and pressedIndex themselves.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setContentView(null);
            popupWindow.dismiss();
        }
        if (pressedIndex >= 0) {
            items[pressedIndex].view.setAlpha(1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Clearing here covers gestures that end while the children still receive events, such as
        // a release right after the long press with no move in between; no swap happens on this
        // path.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resetDrag();
            dragging = false;
            pressedIndex = -1;
            return false;
        }

        // Once onLongClick has set dragging, returning true routes the rest of the gesture to
        // onTouchEvent, where moves drive the popup and the release performs the swap.
        return dragging;
    }

    public void onItemReset(int index) {

    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (ItemHolder item : items) {
            // Each cell is a 2*radius square centred on the holder's x,y, which layoutItems set
            // during measure.
            item.view.layout(item.x - radius, item.y - radius, item.x + radius, item.y + radius);
        }
        if (actionIndex != -1) {
            // The action button is centred on the top-right corner of the target cell's square:
            // with radius 112 and a cell centre of (242, y), its centre is (354, y - 112).
            int x = items[actionIndex].x + radius;
            int y = items[actionIndex].y - radius;
            actionView.layout(x - actionView.getMeasuredWidth() / 2,
                    y - actionView.getMeasuredHeight() / 2,
                    x + actionView.getMeasuredWidth() / 2,
                    y + actionView.getMeasuredHeight() / 2);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A drag starts only when a menu listener is set, its canShowMenu returns false and the
        // view is in edition mode. The slot comes from the tag kept in step by
        // rebindItemListeners, and returning true consumes the long press.
        if (menuListener != null && !menuListener.canShowMenu()) {
            if (!editionMode) {
                return false;
            }
            int index = (int) v.getTag();
            dragging = true;
            pressedIndex = index;
            showDragPopup(v, index);
            return true;
        }

        return false;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // This must run first because the cell measure spec and the height below both depend on
        // the radius it derives from this width.
        layoutItems(w);

        // Every cell is measured to an exact 2*radius square.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(radius * 2, MeasureSpec.EXACTLY);
        for (ItemHolder item : items) {
            item.view.measure(widthMeasureSpec, widthMeasureSpec);
        }
        // Four rows of cells, three row gaps and both paddings: with radius 112 that is 896 + 35 *
        // 3 = 1001 px plus the paddings, because (int) truncates the 35.84 px gap to 35.
        int h = radius * 2 * 4 + (int) (0.16F * radius * 2) * 3 + topPadding + bottomPadding;

        // Measured unconstrained, so the action button's size follows its icon.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        actionView.measure(widthMeasureSpec, widthMeasureSpec);

        setMeasuredDimension(w, h);
    }

    /**
     * True from a successful long press until the gesture ends; pressedIndex is the dragged slot,
     * or -1 when there is none.
     */
    public boolean dragging = false;
    public int pressedIndex = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                resetDrag();
                dragging = false;
                pressedIndex = -1;
                break;
            case MotionEvent.ACTION_UP:
                // A release over a different cell swaps the two holders; a release outside every
                // cell (index -1) or over the same cell only ends the drag.
                if (dragging) {
                    int index = itemIndexAt(event.getX(), event.getY());
                    if (index != pressedIndex && index >= 0 && index < items.length) {
                        ItemHolder pressedItem = items[pressedIndex];
                        ItemHolder targetItem = items[index];

                        items[pressedIndex] = targetItem;
                        items[index] = pressedItem;

                        // The views are removed and reinserted so child order follows the array.
                        // Adding views requests a new layout, in which layoutItems reassigns x,y
                        // by array index, moving each swapped holder to its new cell.
                        removeView(pressedItem.view);
                        removeView(targetItem.view);
                        addViewAt(targetItem.view, pressedIndex);
                        addViewAt(pressedItem.view, index);

                        // The click callbacks and tags still hold the old slots, so they are
                        // rebuilt to match the new ones.
                        rebindItemListeners();

                        // The dimmed dragged cell now sits at index and gets its alpha back here,
                        // because resetDrag below restores the cell at pressedIndex, which is now
                        // the target.
                        items[index].view.setAlpha(1f);
                    }

                    resetDrag();
                    dragging = false;
                    pressedIndex = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The popup follows the finger in raw coordinates; updatePopupPosition centres
                    // it on that point.
                    updatePopupPosition((int) event.getRawX(), (int) event.getRawY());
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Worked example for w = 1080: sx = 130, radius = round(112.48) = 112, column gap dx = 72, row
     * gap dy = round(35.84) = 36. Column centres are then 242, 538 and 834, and rows step by 260
     * from sy = 112 + half the action icon's height.
     */
    public final void layoutItems(int w) {
        int sx = Math.round(w * 0.12F);
        int dx = Math.round(0.2083F * w / 2.0F);
        if (radius != dx) {
            radius = dx;
        }
        dx = Math.round(w * 0.067F);

        int dy = Math.round(0.16F * radius * 2);

        sx += radius;
        int sy = radius + actionIcon.getHeight() / 2;
        // The loop also places slot 9 at row 3, column 0, which the two lines after it override.
        for (int i = 0; i < items.length; i++) {
            int r = i / 3;
            int c = i % 3;
            items[i].x = sx + c * (dx + radius * 2);
            items[i].y = sy + r * (dy + radius * 2);
        }
        // Slot 9 goes under the middle column, one row below the grid; for w = 1080 that is x =
        // 538, y = sy + 780.
        items[9].x = sx + radius * 2 + dx;
        items[9].y = sy + radius * 2 * 3 + dy * 3;
    }

    public final Bitmap scaleBitmap(Bitmap bitmap) {
        // Only shrinks. The target side is round(0.2083 * screen width), 225 px on a 1080 px
        // screen, so a 450x300 bitmap is scaled by min(0.5, 0.75) = 0.5 to 225x150; smaller
        // bitmaps and null pass through unchanged.
        int size = Math.round(ScreenUtils.getScreenWidth() * 0.2083F);
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w > size || h > size) {
                float si = Math.min(size / (float) w, size / (float) h);
                bitmap = BitmapUtils.scale(bitmap, si);
            }
        }

        return bitmap;
    }

    public final void initViews() {

        // The icon is decoded first because layoutItems needs its height, and the cells must exist
        // before loadDefaults, whose setters and loop walk every slot.
        actionIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_more_setting);
        for (int i = 0; i < 10; i++) {
            items[i] = new ItemHolder();
            items[i].view = new ImageView(getContext());
            addView(items[i].view);
            // The slot is copied into a final local so each callback reports its own slot; after a
            // swap rebindItemListeners replaces these callbacks.
            final int index = i;
            items[i].view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
            // The tag carries the slot number read back by onLongClick.
            items[i].view.setTag(i);
            items[i].view.setOnLongClickListener(this);
        }

        actionView = new ImageView(getContext());
        actionView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        actionView.setScaleType(ImageView.ScaleType.CENTER);
        actionView.setImageBitmap(actionIcon);
        // The button starts hidden; setItemBitmap shows it when a bitmap lands while actionIndex
        // is set, and its own click hides it again.
        actionView.setVisibility(View.INVISIBLE);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two or fewer images left, deletion is refused with a toast, so this button
                // never takes the count below two.
                if (getVisibleItemCount() <= 2) {
                    ToastHelper.getInstance().showResource(getContext(), R.string.text_disable_delete_image_lock, Toast.LENGTH_SHORT);
                } else {
                    setItemBitmap(actionIndex, null, false);
                    actionView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Taps that fall between cells reach this view and go to onBackgroundClick.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackgroundClick();
                }
            }
        });

        // 148 skips the default-image branch of loadDefaults, so the cells start without bitmaps.
        loadDefaults(148);
    }

    public void setSvgPathString(String pathString) {
        // Only stores the text on cell 0; its clip path and drawable are left as they are.
        items[0].svgPath = pathString;
    }

    public String getSvgPathString() {
        return items[0].svgPath;
    }

    public void setmPassword(String password) {
    }

    public String getmPassword() {
        // The password is read from PasswordPrefs, not from any state of this view.
        return PasswordPrefs.getPassword();
    }

    public void setmBackgroundImagePath(String path) {
        this.backgroundImagePath = path;
    }

    public String getmBackgroundImagePath() {
        return this.backgroundImagePath;
    }

    public void setmBackgroundImage(Bitmap backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public Bitmap getBackgroundImage() {
        return this.backgroundImage;
    }

    public boolean isInDeleteArea(int x, int y) {
        // Hit-tests screen coordinates against two boxes: one from cell 0's top-left to cell 8's
        // bottom-right, covering the whole 3x3 grid, and one over cell 9.
        Rect leftRegion, rightRegion;
        int[] location0 = new int[2];
        items[0].view.getLocationOnScreen(location0);
        int[] location8 = new int[2];
        items[8].view.getLocationOnScreen(location8);
        leftRegion = new Rect(location0[0], location0[1], location8[0] + radius * 2, location8[1] + radius * 2);
        int[] location9 = new int[2];
        items[9].view.getLocationOnScreen(location9);
        rightRegion = new Rect(location9[0], location9[1], location9[0] + radius * 2, location9[1] + radius * 2);
        return leftRegion.contains(x, y) || rightRegion.contains(x, y);
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        // Only drawables of type MaskedBitmapDrawable are updated, so cells showing the edit
        // placeholder keep their look; renderItem reads the field directly.
        this.opacity = opacity;
        for (ItemHolder item : items) {
            Drawable drawable = item.view.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setOpacity(opacity);
            }
        }
    }

    public int getRadius() {
        return radius;
    }

    public float getImageSizeRatio() {
        return imageSizeRatio;
    }

    public void setImageSizeRatio(float imageSizeRatio) {
        this.imageSizeRatio = imageSizeRatio;
        // Same mapping as getImageScale, so a ratio of 0.5 gives 0.6.
        float imageScale = 0.2f + imageSizeRatio * 0.8f;
        for (ItemHolder item : items) {
            Drawable drawable = item.view.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setImageScale(imageScale);
            }
        }
    }

    public int getMultiColor() {
        return multiColor;
    }

    public void setMultiColor(int multiColor) {
        // Only SVG cells take the shared tint; plain bitmap cells keep the colour set through
        // setItemColor.
        this.multiColor = multiColor;
        for (ItemHolder item : items) {
            if (item.fromSvg) {
                Drawable drawable = item.view.getDrawable();
                if (drawable instanceof MaskedBitmapDrawable) {
                    ((MaskedBitmapDrawable) drawable).setMultiColor(multiColor);
                }
            }
        }
    }

    public int getBorderColor() {
        // Strips the alpha that setBorderColor adds, so white reads back as opaque white.
        return Color.rgb(Color.red(borderColor), Color.green(borderColor), Color.blue(borderColor));
    }

    public void setBorderColor(int borderColor) {
        // Alpha is forced to 78 whatever the caller passes, so Color.WHITE is stored as
        // 0x4EFFFFFF. Only SVG cells' drawables are refreshed, though renderItem uses this value
        // for every cell.
        this.borderColor = Color.argb(78, Color.red(borderColor), Color.green(borderColor), Color.blue(borderColor));
        for (ItemHolder item : items) {
            if (item.fromSvg) {
                Drawable drawable = item.view.getDrawable();
                if (drawable instanceof MaskedBitmapDrawable) {
                    ((MaskedBitmapDrawable) drawable).setBorderColor(this.borderColor);
                }
            }
        }
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        // As with the border colour, only SVG cells' drawables are refreshed.
        this.borderWidth = borderWidth;
        for (ItemHolder item : items) {
            if (item.fromSvg) {
                Drawable drawable = item.view.getDrawable();
                if (drawable instanceof MaskedBitmapDrawable) {
                    ((MaskedBitmapDrawable) drawable).setBorderWidth(borderWidth);
                }
            }
        }
    }

    public void setEditionMode(boolean editionMode) {
        // Every cell redraws for the new mode; while edition mode is on, setItemEnabled also stops
        // changing cell visibility.
        this.editionMode = editionMode;
        for (ItemHolder item : items) {
            item.view.invalidate();
        }
    }

    public final void rebindItemListeners() {
        // This must run after any reordering of items; the long-press handler for every cell stays
        // this view.
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            items[i].view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });

            items[i].view.setTag(i);
            items[i].view.setOnLongClickListener(this);
        }
    }

    public PopupWindow popupWindow;
    public int popupWidth = 0;
    public int popupHeight = 0;

    public final void initPopupWindow(View v) {
        // Created once and sized to the first long-pressed cell, so later drags reuse that size;
        // the inflated layout must contain iv_img for showDragPopup.
        popupWindow = new PopupWindow();
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_animation_delay, null);
        popupWidth = v.getWidth();
        popupHeight = v.getHeight();
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        popupWindow.setContentView(popupView);
    }

    public final void showDragPopup(View v, int index) {
        if (popupWindow == null) {
            initPopupWindow(v);
        }

        // The source cell is dimmed while its copy floats; resetDrag restores it.
        items[index].view.setAlpha(0.5F);

        ImageView iv = popupWindow.getContentView().findViewById(R.id.iv_img);
        // The copy is drawn as the cell looks and enlarged 1.1 times; for an empty cell renderItem
        // returns null and the image is cleared.
        iv.setImageBitmap(renderItem(index));
        iv.setScaleX(1.1f);
        iv.setScaleY(1.1f);

        int[] out = new int[2];
        v.getLocationInWindow(out);
        // The popup first appears over the cell's window position, then follows the finger.
        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, out[0], out[1]);
    }

    public final void updatePopupPosition(int x, int y) {
        if (popupWindow != null) {
            // Centres the popup on the point: a 224 px popup at (500, 900) goes to (388, 788).
            popupWindow.update(x - popupWidth / 2, y - popupHeight / 2, popupWidth, popupHeight);
        }
    }

    public void loadDefaults(int business_type) {
        // Resets border width to 3, the border to white and the size ratio to 0.9, loads the saved
        // background from BitmapCache using the path in the stored JSON, and then prepares each
        // cell's padding, scale type, layer type and selector background.
        setBorderWidth(3);
        setBorderColor(Color.WHITE);
        setImageSizeRatio(0.9f);
        if (!Preferences.getString2("PREFERENCE_KEY_IMAGE_LOCK_INFO", "").isEmpty()) {
            Gson gson = new Gson();
            String json = Preferences.getString2("PREFERENCE_KEY_IMAGE_LOCK_INFO", "");
            if (!json.isEmpty()) {
                ImagePasswordLockElementModel elementModel = (gson.fromJson(json, ImagePasswordLockElementModel.class));
                setmBackgroundImage(BitmapCache.getInstance().get(elementModel.getmBackgroundImagePath()));
            }
        }

        for (int i = 0; i < 10; i++) {
            setItemEnabled(i, true);
            int padding = getResources().getDimensionPixelSize(R.dimen.lock_image_edge_space);
            items[i].view.setPadding(padding, padding, padding, padding);
            items[i].view.setScaleType(ImageView.ScaleType.FIT_XY);
            items[i].view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            items[i].view.setBackgroundResource(R.drawable.img_password_item_background_selector);

            // 业务类型为74时，填充默认图片
            if (business_type == 74) {
                // The saved model decides for each slot. With no URL and no path, the slot gets
                // the default round icon. With a path, it takes the cached bitmap, which is then
                // removed from the cache, or the default icon if the cache has none. A URL without
                // a path leaves the slot unchanged.
                if (!Preferences.getString2("PREFERENCE_KEY_IMAGE_LOCK_INFO", "").isEmpty()) {
                    Gson gson = new Gson();
                    ImagePasswordLockElementModel elementModel = null;
                    elementModel = (gson.fromJson(Preferences.getString2("PREFERENCE_KEY_IMAGE_LOCK_INFO", ""), ImagePasswordLockElementModel.class));
                    if (elementModel.getImageUrl(i).isEmpty() && elementModel.getImagePath(i).isEmpty()) {
                        setItemSvgImage(i, BitmapFactory.decodeResource(getResources(), R.drawable.ic_unlocking_round), "0 0 200 200\n\tR100,100,100z");
                    } else if (!elementModel.getImagePath(i).isEmpty()) {
                        Bitmap bitmap = BitmapCache.getInstance().get(elementModel.getImagePath(i));
                        BitmapCache.getInstance().remove(elementModel.getImagePath(i));
                        if (bitmap != null) {
                            setItemSvgImage(i, bitmap, "0 0 200 200\n\tR100,100,100z");
                        } else {
                            setItemSvgImage(i, BitmapFactory.decodeResource(getResources(), R.drawable.ic_unlocking_round), "0 0 200 200\n\tR100,100,100z");
                        }
                    }
                } else {
                    setItemSvgImage(i, BitmapFactory.decodeResource(getResources(), R.drawable.ic_unlocking_round), "0 0 200 200\n\tR100,100,100z");
                }
            }
        }
    }

    public final Bitmap renderItem(int index) {
        // Builds the drag copy by fitting the source by its smaller ratio into the cell size minus
        // the padding on both sides, times getImageScale, with each side at least 10 px. Example:
        // a 224 px cell with 32 px padding and a scale of 0.92 allows 147.2 px, so a 200x100
        // bitmap scales by 0.736 to 147x73.
        if (items[index].bitmap == null) {
            return null;
        }
        Bitmap bitmap = items[index].bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Adds the 12.5 inset that is also passed to MaskedBitmapDrawable to the cell's edge-space
        // padding.
        int padding = (int) (12.5f + getResources().getDimensionPixelSize(R.dimen.lock_image_edge_space));
        float validWidth = items[index].view.getWidth() - (padding * 2);
        float validHeight = items[index].view.getHeight() - (padding * 2);
        validWidth = validWidth * getImageScale();
        validHeight = validHeight * getImageScale();

        float scale = Math.min(validWidth / (float) width, validHeight / (float) height);
        int newWidth = (int) Math.max(width * scale, 10);
        int newHeight = (int) Math.max(height * scale, 10);
        bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // SVG cells are clipped to their path and tinted with multiColor; other cells use their
        // own colour only when colorable, else 0.
        Path clipPath = items[index].fromSvg ? items[index].clipPath : null;
        RectF bounds = items[index].fromSvg ? items[index].bounds : null;
        int color = items[index].fromSvg ? multiColor :
                (items[index].colorable ? items[index].color : 0);
        ImageUtil.drawClipped(canvas, items[index].bitmap,
                new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                1, color,
                clipPath, bounds,
                borderWidth, borderColor, false, (int) (opacity * 255));
        // Detaches the canvas from the bitmap before handing it out.
        canvas.setBitmap(null);
        return bitmap;
    }

    public final void addViewAt(View v, int index) {
        // Appends when the index is past the current child count, because addView with such an
        // index throws during the remove-and-reinsert swap.
        if (index > getChildCount()) {
            addView(v);
        } else {
            addView(v, index);
        }
    }

    public final int itemIndexAt(float x, float y) {
        // Hit-tests in this view's coordinates against each cell's laid-out bounds, with the edges
        // excluded, and returns -1 when no cell contains the point.
        for (int i = 0; i < items.length; i++) {
            ItemHolder item = items[i];
            int l = item.view.getLeft();
            int r = item.view.getRight();
            int t = item.view.getTop();
            int b = item.view.getBottom();
            if (x > l && x < r && y > t && y < b) {
                return i;
            }
        }
        return -1;
    }

    public void setListener(OnItemEventListener l) {
        this.listener = l;
    }

    public void setItemColor(int index, int color) {
        // Ignored unless the cell is colorable and holds a bitmap; the colour then becomes the
        // drawable's tint.
        if (items[index].colorable && items[index].bitmap != null) {
            items[index].color = color;
            Drawable drawable = items[index].view.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setMultiColor(color);
            }
        }
    }

    public int getItemColor(int index) {
        return items[index].color;
    }

    public Bitmap getItemBitmap(int index) {
        return items[index].bitmap;
    }

    public void setItemBitmap(final int index, Bitmap bitmap, boolean colorable) {
        // Turns a cell into a plain bitmap cell and drops its SVG data. A null bitmap shows the
        // edit placeholder; a non-colorable cell loses its colour while a colorable one keeps its
        // previous one.
        bitmap = scaleBitmap(bitmap);
        items[index].bitmap = bitmap;
        items[index].fromSvg = false;
        items[index].colorable = colorable;
        if (!items[index].colorable) {
            items[index].color = 0;
        }
        items[index].svgPath = "";
        items[index].bounds = new RectF();
        items[index].clipPath = null;
        if (bitmap != null) {
            items[index].view.setImageDrawable(
                    new MaskedBitmapDrawable(
                            items[index].bitmap,
                            12.5f,
                            items[index].color,
                            false,
                            getImageScale()));
        } else {
            items[index].view.setImageDrawable(getResources().getDrawable(R.drawable.bg_img_password_edit));
        }
        // Any non-null bitmap shows the action button while actionIndex is set, whichever slot
        // changed.
        if (bitmap != null && actionIndex != -1) {
            actionView.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            listener.onItemImageChanged(index);
        }
    }

    public void setEmptyItemIcons(boolean isEdit) {
        // Empty cells show the edit placeholder in edit mode and nothing otherwise.
        for (ItemHolder item : items) {
            if (item.bitmap == null) {
                item.view.setImageDrawable(isEdit ? getResources().getDrawable(R.drawable.bg_img_password_edit) : null);
            }
        }
    }

    public void deselectAll() {
        for (ItemHolder item : items) {
            item.view.setSelected(false);
        }
    }

    public void setItemEnabled(final int index, boolean enabled) {
        // Disabling clears the cell's image first; visibility follows enabled only outside edition
        // mode, so in edition mode the cell keeps its current visibility.
        if (!enabled) {
            setItemBitmap(index, null, false);
        }
        if (!editionMode) {
            items[index].view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Callback indexes are array slots, which belong to different holders after a drag swap.
     */
    public interface OnItemEventListener {
        void onItemClick(int index);

        void onBackgroundClick();

        void onItemImageChanged(int index);
    }

    public void setOnMenuViewListener(OnMenuViewListener listener) {
        this.menuListener = listener;
    }

    public interface OnMenuViewListener {
        /**
         * @return true表示不可以弹出菜单
         */
        boolean canShowMenu();
    }

    /**
     * x and y are the cell centre in this view's coordinates; clipPath and bounds come from the
     * path only for SVG cells.
     */
    public class ItemHolder {
        public ImageView view;
        public Bitmap bitmap;
        public int color;
        public Path clipPath;
        public RectF bounds;
        public String svgPath;
        public boolean fromSvg;
        public boolean colorable;
        public int x;
        public int y;
    }
}
